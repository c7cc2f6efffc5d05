/*
 * Turns a cron trigger stored as JSON into a ScheduleJobTrigger. getTriggerFromCronJson is the
 * entry point: it skips empty input and parses the rest with Moshi into a Trigger. convertTrigger
 * then picks a per-frequency builder from the trigger's type string. Each builder starts from a
 * fresh ScheduleJobTrigger, sets its triggerType, then copies the matching nested section, using 0
 * for any absent number and an empty day list for absent weekdays. Malformed JSON is logged and
 * reported, and the caller gets null, as it does for an empty string or an unknown type.
 */
package com.talsavio.orchestrator.misc

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.data.model.trigger.Trigger
import com.talsavio.orchestrator.data.model.trigger.WeekdayTrigger
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleJobTrigger

/**
 * Copies the expression verbatim; nothing here checks its cron syntax.
 */
private fun advancedCronToSchedule(trigger: Trigger): ScheduleJobTrigger {
    val scheduleTrigger = ScheduleJobTrigger()
    scheduleTrigger.triggerType = ScheduleFrequency.ADVANCE_CRON_EXPRESSION
    scheduleTrigger.advanceCronExpression = trigger.advancedCronExpression
    return scheduleTrigger
}

/**
 * A new Moshi instance and adapter are built on every call. Parse errors are not caught here; they
 * propagate to getTriggerFromCronJson, which handles two kinds of them.
 */
private fun parseCronJson(cronJsonString: String): ScheduleJobTrigger? {
    val moshi = Moshi.Builder().build()
    val adapter: JsonAdapter<Trigger> = moshi.adapter(Trigger::class.java)
    val trigger = adapter.fromJson(cronJsonString)
    return convertTrigger(trigger)
}

private fun convertTrigger(trigger: Trigger?): ScheduleJobTrigger? {
    if (trigger == null) {
        return null
    }
    // A trigger without a type, or with a type that matches none of the branches below, yields
    // null rather than a default schedule.
    val triggerType = trigger.type ?: return null
    // Matching is by equality with each ScheduleFrequency's value, so a type equal to
    // ScheduleFrequency.WEEKLY.value goes to weeklyToSchedule.
    return when (triggerType) {
        ScheduleFrequency.MINUTELY.value -> {
            minutelyToSchedule(trigger)
        }
        ScheduleFrequency.HOURLY.value -> {
            hourlyToSchedule(trigger)
        }
        ScheduleFrequency.DAILY.value -> {
            dailyToSchedule(trigger)
        }
        ScheduleFrequency.WEEKLY.value -> {
            weeklyToSchedule(trigger)
        }
        ScheduleFrequency.MONTHLY.value -> {
            monthlyToSchedule(trigger)
        }
        ScheduleFrequency.ADVANCE_CRON_EXPRESSION.value -> {
            advancedCronToSchedule(trigger)
        }
        else -> {
            null
        }
    }
}

private fun dailyToSchedule(trigger: Trigger): ScheduleJobTrigger {
    val scheduleTrigger = ScheduleJobTrigger()
    scheduleTrigger.triggerType = ScheduleFrequency.DAILY
    // A missing daily section gives 00:00, since both parts default to 0.
    val hours = trigger.daily?.atHour ?: 0
    val minutes = trigger.daily?.atMinute ?: 0
    scheduleTrigger.setDailyTime(hours, minutes)
    return scheduleTrigger
}

/**
 * Returns null for an empty string without parsing, and also for triggers whose type is missing or
 * unknown.
 */
fun getTriggerFromCronJson(cronJsonString: String): ScheduleJobTrigger? {
    var triggerType: ScheduleJobTrigger? = null
    if (!cronJsonString.isEmpty()) {
        try {
            triggerType = parseCronJson(cronJsonString)
        } catch (ex: JsonDataException) {
            Logger2.logMessageAndReport(
                "CronJsonParser",
                "getTriggerFromCronJson",
                "JsonDataException when parsing cron json: $cronJsonString",
                ex
            )
        } catch (ex: JsonEncodingException) {
            Logger2.logMessageAndReport(
                "CronJsonParser",
                "getTriggerFromCronJson",
                "JsonEncodingException when parsing cron json: $cronJsonString",
                ex
            )
        }
    }
    return triggerType
}

/**
 * Maps each weekday id to a DayOfWeek by comparing it with the dayCode of a freshly built instance
 * of each day in turn; a null list gives an empty list.
 */
private fun toWeekdayOptions(weekdays: List<WeekdayTrigger>?): List<DayOfWeek> {
    return if (weekdays == null) {
        listOf()
    } else {
        // Ids that match no weekday fall back to Other
        weekdays.map { weekday ->
            when (weekday.id) {
                // The output keeps the input order and length, duplicates included; for example,
                // ids matching Monday and then no day give [Monday, Unknown].
                DayOfWeek.Monday().dayCode -> DayOfWeek.Monday()
                DayOfWeek.Tuesday().dayCode -> DayOfWeek.Tuesday()
                DayOfWeek.Wednesday().dayCode -> DayOfWeek.Wednesday()
                DayOfWeek.Thursday().dayCode -> DayOfWeek.Thursday()
                DayOfWeek.Friday().dayCode -> DayOfWeek.Friday()
                DayOfWeek.Saturday().dayCode -> DayOfWeek.Saturday()
                DayOfWeek.Sunday().dayCode -> DayOfWeek.Sunday()
                else -> DayOfWeek.Unknown()
            }
        }
    }
}

/**
 * The minute offset and the hour interval come from the hourly section; if that section is absent,
 * both are set to 0.
 */
private fun hourlyToSchedule(trigger: Trigger): ScheduleJobTrigger {
    val scheduleTrigger = ScheduleJobTrigger()
    scheduleTrigger.triggerType = ScheduleFrequency.HOURLY
    val atMinute = trigger.hourly?.atMinute ?: 0
    scheduleTrigger.setHourlyMinutes(atMinute)
    val frequencyInHours = trigger.hourly?.frequencyInHours ?: 0
    scheduleTrigger.setHourlyHours(frequencyInHours)
    return scheduleTrigger
}

/**
 * Only minutely.atMinute is read, and it is stored as numberOfMinutes; an absent section gives 0.
 */
private fun minutelyToSchedule(trigger: Trigger): ScheduleJobTrigger {
    val scheduleTrigger = ScheduleJobTrigger()
    scheduleTrigger.triggerType = ScheduleFrequency.MINUTELY
    val atMinute = trigger.minutely?.atMinute ?: 0
    scheduleTrigger.numberOfMinutes = atMinute
    return scheduleTrigger
}

/**
 * Combines the weekday list, the month interval and a time of day; an absent monthly section gives
 * an empty day list, a 0 interval and 00:00.
 */
private fun monthlyToSchedule(trigger: Trigger): ScheduleJobTrigger {
    val scheduleTrigger = ScheduleJobTrigger()
    scheduleTrigger.triggerType = ScheduleFrequency.MONTHLY
    scheduleTrigger.setDaysOfWeek(toWeekdayOptions(trigger.monthly?.weekdays))
    val frequencyInMonth = trigger.monthly?.frequencyInMonths ?: 0
    scheduleTrigger.numberOfMonths = frequencyInMonth
    val hours = trigger.monthly?.atHour ?: 0
    val minutes = trigger.monthly?.atMinute ?: 0
    scheduleTrigger.setDailyTime(hours, minutes)
    return scheduleTrigger
}

/**
 * Same as the monthly case without the month interval: weekdays plus a time of day, defaulting to
 * an empty list and 00:00.
 */
private fun weeklyToSchedule(trigger: Trigger): ScheduleJobTrigger {
    val scheduleTrigger = ScheduleJobTrigger()
    scheduleTrigger.triggerType = ScheduleFrequency.WEEKLY
    scheduleTrigger.setDaysOfWeek(toWeekdayOptions(trigger.weekly?.weekdays))
    val hours = trigger.weekly?.atHour ?: 0
    val minutes = trigger.weekly?.atMinute ?: 0
    scheduleTrigger.setDailyTime(hours, minutes)
    return scheduleTrigger
}
