/*
 * Holds the editable settings of a schedule trigger and turns them into a text description and a
 * schedule string for the chosen ScheduleFrequency. The setters change fields in place. Day lists
 * are kept sorted by dayNumber through addDay and setDaysOfWeek. getDescription and
 * getCronExpression read only the fields that matter for triggerType: the weekly and monthly cases
 * reuse daily's hours and minutes along with the day list. equals and hashCode are written by hand
 * so that days are matched by dayCode in order.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger

import com.talsavio.orchestrator.misc.DayOfWeek
import com.talsavio.orchestrator.misc.ScheduleFrequency
import com.talsavio.orchestrator.misc.ScheduleJsonBuilder
import com.talsavio.orchestrator.misc.dailyAt
import com.talsavio.orchestrator.misc.everyMinutes
import com.talsavio.orchestrator.misc.hourlyStepAt
import com.talsavio.orchestrator.misc.weeklyCron
import com.talsavio.orchestrator.misc.weeklyOrMonthlyCron

/**
 * Weekly and monthly triggers have no time of their own and read it from daily. hourly.hours is
 * the step in hours, not an hour of the day.
 */
data class ScheduleJobTrigger(
    var applyNonWorkingDayRestrictions: Boolean = false,
    var triggerType: ScheduleFrequency = ScheduleFrequency.MINUTELY,
    var numberOfMinutes: Int = 1,
    var numberOfMonths: Int = 1,
    val daysOfWeek: ArrayList<DayOfWeek> = arrayListOf(),
    var daily: HourMinuteModel = HourMinuteModel(),
    var hourly: HourMinuteModel = HourMinuteModel(hours = 1, minutes = 0),
    var advanceCronExpression: String? = null,
) {

    /**
     * Orders days by dayNumber, so the list order does not depend on the order in which days were
     * added.
     */
    private object DaysOfWeekComparator : Comparator<DayOfWeek> {
        override fun compare(day1: DayOfWeek, day2: DayOfWeek) =
            day1.dayNumber.compareTo(day2.dayNumber)
    }

    private fun sortDaysOfWeek() {
        daysOfWeek.sortWith(DaysOfWeekComparator)
    }

    fun setHourlyMinutes(minutes: Int) {
        hourly.minutes = minutes
    }

    fun setDailyTime(hours: Int, minutes: Int) {
        daily.minutes = minutes
        daily.hours = hours
    }

    fun setHourlyHours(hours: Int) {
        hourly.hours = hours
    }

    /**
     * Adding does not check for duplicates. The list is sorted again after each add.
     */
    fun addDay(day: DayOfWeek) {
        daysOfWeek.add(day)
        sortDaysOfWeek()
    }

    /**
     * Removes only the first day whose dayCode matches. Because forEachIndexed is inline, return
     * leaves removeDay at once, so the loop does not go on after the list has changed. If nothing
     * matches, the list is left as it is.
     */
    fun removeDay(day: DayOfWeek) {
        daysOfWeek.forEachIndexed { index, dayOfWeek ->
            if (dayOfWeek.dayCode == day.dayCode) {
                daysOfWeek.removeAt(index)
                return
            }
        }
    }

    /**
     * The existing list is refilled rather than replaced, because daysOfWeek is a val and may
     * already be shared.
     */
    fun setDaysOfWeek(days: List<DayOfWeek>) {
        daysOfWeek.clear()
        daysOfWeek += days
        sortDaysOfWeek()
    }

    private fun describeDaily(): String = dailyAt(daily.hours, daily.minutes)

    private fun describeHourly(): String {
        return hourlyStepAt(frequencyInHours = hourly.hours, minute = hourly.minutes)
    }

    private fun describeMinutely(): String {
        return everyMinutes(minuteStep = numberOfMinutes)
    }

    private fun describeWeekly(): String {
        return weeklyCron(daily.hours, daily.minutes, daysOfWeek)
    }

    private fun describeMonthly(): String {
        return weeklyOrMonthlyCron(daily.hours, daily.minutes, daysOfWeek, numberOfMonths)
    }

    /**
     * Any ScheduleFrequency value not listed here gives an empty string.
     */
    fun getDescription(): String {
        return when (triggerType) {
            ScheduleFrequency.MINUTELY -> describeMinutely()
            ScheduleFrequency.HOURLY -> describeHourly()
            ScheduleFrequency.DAILY -> describeDaily()
            ScheduleFrequency.WEEKLY -> describeWeekly()
            ScheduleFrequency.MONTHLY -> describeMonthly()
            else -> ""
        }
    }

    /**
     * Returns the string form of the object built by ScheduleJsonBuilder. advanceCronExpression is
     * not read here. HOURLY passes hour = null with hourly.hours as frequencyInHours, and WEEKLY
     * passes frequencyInMonths = null.
     */
    fun getCronExpression(): String {
        return when (triggerType) {
            ScheduleFrequency.MINUTELY -> {
                ScheduleJsonBuilder
                    .buildScheduleJson(
                        type = ScheduleFrequency.MINUTELY,
                        minute = numberOfMinutes,
                    )
                    .toString()
            }
            ScheduleFrequency.HOURLY -> {
                ScheduleJsonBuilder
                    .buildScheduleJson(
                        type = ScheduleFrequency.HOURLY,
                        minute = hourly.minutes,
                        hour = null,
                        frequencyInHours = hourly.hours,
                    )
                    .toString()
            }
            ScheduleFrequency.DAILY -> {
                ScheduleJsonBuilder
                    .buildScheduleJson(
                        type = ScheduleFrequency.DAILY,
                        minute = daily.minutes,
                        hour = daily.hours,
                    )
                    .toString()
            }
            ScheduleFrequency.WEEKLY -> {
                ScheduleJsonBuilder
                    .buildScheduleJson(
                        type = ScheduleFrequency.WEEKLY,
                        minute = daily.minutes,
                        hour = daily.hours,
                        frequencyInMonths = null,
                        dayList = daysOfWeek
                    )
                    .toString()
            }
            ScheduleFrequency.MONTHLY -> {
                ScheduleJsonBuilder
                    .buildScheduleJson(
                        type = ScheduleFrequency.MONTHLY,
                        minute = daily.minutes,
                        hour = daily.hours,
                                                frequencyInMonths = numberOfMonths,
                        dayList = daysOfWeek
                    )
                    .toString()
            }
            else -> ""
        }
    }

    /**
     * Matches the constructor defaults but ignores advanceCronExpression. A fresh instance gives
     * true, and after setDailyTime(9, 30) it gives false because daily.hours is 9.
     */
    fun isDefault(): Boolean =
        applyNonWorkingDayRestrictions == false &&
                triggerType == ScheduleFrequency.MINUTELY &&
                numberOfMinutes == 1 &&
                numberOfMonths == 1 &&
                daysOfWeek.isEmpty() &&
                daily.hours == 0 &&
                daily.minutes == 0 &&
                hourly.hours == 1 &&
                hourly.minutes == 0

    // Compares the day codes position by position; both lists must have the same size.
    private fun daysMatch(days: List<DayOfWeek>, otherDays: List<DayOfWeek>): Boolean =
        days.foldIndexed(true) {index, equals, day ->
            equals && day.dayCode == otherDays[index].dayCode
        }

    /**
     * The runtime class must be exactly ScheduleJobTrigger, and null fails this check. Days are
     * compared by dayCode in order, and the sizes are compared first so that daysMatch never
     * indexes past the end of the other list. For example, [MON, WED] against [MON, WED] is equal,
     * but against [WED, MON] it is not.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other?.javaClass != ScheduleJobTrigger::class.java) {
            false
        } else {
            // The javaClass test does not smart-cast, so an explicit cast is needed.
            other as ScheduleJobTrigger
            applyNonWorkingDayRestrictions == other.applyNonWorkingDayRestrictions &&
                    triggerType == other.triggerType &&
                    numberOfMinutes == other.numberOfMinutes &&
                    numberOfMonths == other.numberOfMonths &&
                    daily.hours == other.daily.hours &&
                    daily.minutes == other.daily.minutes &&
                    hourly.hours == other.hourly.hours &&
                    hourly.minutes == other.hourly.minutes &&
                    advanceCronExpression == other.advanceCronExpression &&
                    applyNonWorkingDayRestrictions == other.applyNonWorkingDayRestrictions &&
                    daysOfWeek.size == other.daysOfWeek.size && daysMatch(daysOfWeek, other.daysOfWeek)
        }
    }

    /**
     * Combines the fields with the usual multiplier of 31, and a null advanceCronExpression adds
     * 0. daysOfWeek, daily and hourly add their own hashCode values.
     */
    override fun hashCode(): Int {
        var result = applyNonWorkingDayRestrictions.hashCode()
        result = 31 * result + triggerType.hashCode()
        result = 31 * result + numberOfMinutes
        result = 31 * result + numberOfMonths
        result = 31 * result + daysOfWeek.hashCode()
        result = 31 * result + daily.hashCode()
        result = 31 * result + hourly.hashCode()
        result = 31 * result + (advanceCronExpression?.hashCode() ?: 0)
        return result
    }
}
