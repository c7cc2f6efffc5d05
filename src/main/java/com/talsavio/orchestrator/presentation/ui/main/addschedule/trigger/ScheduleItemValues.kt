/*
 * Supplies the string choices a value picker offers for each schedule item type, building numeric
 * ranges as strings; other types get an empty array.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger

fun valuesFor(triggerItemType: ScheduleTriggerItemFactory.ScheduleItemType): Array<String> = when (triggerItemType) {
    ScheduleTriggerItemFactory.ScheduleItemType.EVERY_MINUTE -> arrayOf("1", "5", "10", "15", "30")
    // End bounds are exclusive, so hours run "1" to "23", minutes "0" to "59" and months "1" to
    // "12".
    ScheduleTriggerItemFactory.ScheduleItemType.HOURLY_HOUR -> numbersInRange(1, 24)
    ScheduleTriggerItemFactory.ScheduleItemType.HOURLY_MINUTE -> numbersInRange(0, 60)
    ScheduleTriggerItemFactory.ScheduleItemType.EVERY_MONTH -> numbersInRange(1, 13)
    else -> emptyArray<String>()
}

// Numbers from start (inclusive) to end (exclusive) as strings.
private fun numbersInRange(start: Int, end: Int): Array<String> {
    val arrayListOfNumbers = ArrayList<String>()
    for (i in start until end) {
        arrayListOfNumbers.add(i.toString())
    }
    return arrayListOfNumbers.toTypedArray()
}
