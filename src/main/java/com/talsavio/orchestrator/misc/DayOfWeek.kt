/*
 * Sealed hierarchy giving each weekday a number, a three-letter code and a display name as
 * constructor defaults, plus an Unknown case.
 */
package com.talsavio.orchestrator.misc

/**
 * The numbers 1 to 7 (Monday to Sunday) and -1 for Unknown hold only when callers pass no
 * arguments. These are plain classes without equals, so two Monday() instances are not equal;
 * compare by type or dayNumber.
 */
sealed class DayOfWeek(val dayNumber: Int, val dayCode: String, val dayName: String) {
    class Monday(dayNumber: Int = 1, id: String = "MON", name: String = "Monday") :
        DayOfWeek(dayNumber, id, name)

    class Tuesday(dayNumber: Int = 2, id: String = "TUE", name: String = "Tuesday") :
        DayOfWeek(dayNumber, id, name)

    class Wednesday(dayNumber: Int = 3, id: String = "WED", name: String = "Wednesday") :
        DayOfWeek(dayNumber, id, name)

    class Thursday(dayNumber: Int = 4, id: String = "THU", name: String = "Thursday") :
        DayOfWeek(dayNumber, id, name)

    class Friday(dayNumber: Int = 5, id: String = "FRI", name: String = "Friday") :
        DayOfWeek(dayNumber, id, name)

    class Saturday(dayNumber: Int = 6, id: String = "SAT", name: String = "Saturday") :
        DayOfWeek(dayNumber, id, name)

    class Sunday(dayNumber: Int = 7, id: String = "SUN", name: String = "Sunday") :
        DayOfWeek(dayNumber, id, name)

    class Unknown(dayNumber: Int = -1, id: String = "UNKNOWN", name: String = "Unknown") :
        DayOfWeek(dayNumber, id, name)
}
