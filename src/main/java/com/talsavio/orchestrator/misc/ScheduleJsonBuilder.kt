/*
 * Builds the JSON trigger object for one schedule frequency. A default object holds every
 * frequency key with null or an empty weekday list. buildScheduleJson writes the chosen
 * frequency's value under the type key, then one private helper replaces just that frequency's
 * slot with its settings and leaves the other slots at their defaults.
 */
package com.talsavio.orchestrator.misc

import org.json.JSONArray
import org.json.JSONObject

private const val TYPE = "type"
private const val MINUTELY = "minutely"
private const val HOURLY = "hourly"
private const val DAILY = "daily"
private const val WEEKLY = "weekly"
/**
 * The weekly and monthly names also serve as the day-name keys inside each weekday entry.
 */
private const val MONTHLY = "monthly"
private const val ADVANCE_CRON_EXPRESSION = "advancedCronExpression"
private const val WEEKDAYS = "weekdays"
private const val AT_MINUTE = "atMinute"
private const val AT_HOUR = "atHour"
private const val FREQUENCY_HOUR = "frequencyInHours"
private const val FREQUENCY_MONTH = "frequencyInMonths"
private const val ID = "id"

object ScheduleJsonBuilder {

    fun buildScheduleJson(
        type: ScheduleFrequency,
        minute: Int? = null,
        hour: Int? = null,
        frequencyInHours: Int? = null,
        frequencyInMonths: Int? = null,
        dayList: List<DayOfWeek> = arrayListOf()
    ): JSONObject {
        var scheduleJson = createDefaultJson()
        scheduleJson.remove(TYPE)
        scheduleJson.put(TYPE, type.value)
        // Weekly and monthly use the same helper and differ only in which slot they fill, so
        // frequencyInMonths is written for weekly too.
        when (type) {
            ScheduleFrequency.MINUTELY -> scheduleJson =
                putMinutelySchedule(minute, scheduleJson)
            ScheduleFrequency.HOURLY -> scheduleJson =
                putHourlySchedule(minute, frequencyInHours, scheduleJson)
            ScheduleFrequency.DAILY -> scheduleJson =
                putDailySchedule(minute, hour, scheduleJson)
            ScheduleFrequency.WEEKLY -> scheduleJson =
                putWeekdaySchedule(minute, hour, frequencyInMonths, dayList, scheduleJson, WEEKLY)
            ScheduleFrequency.MONTHLY -> scheduleJson =
                putWeekdaySchedule(minute, hour, frequencyInMonths, dayList, scheduleJson, MONTHLY)
            // An advanced cron expression discards the defaults and the type just set, and returns
            // an empty object.
            ScheduleFrequency.ADVANCE_CRON_EXPRESSION -> scheduleJson = JSONObject()
        }
        return scheduleJson
    }

    private fun createDefaultJson(): JSONObject {
        val nullWeekdaysValue = JSONObject()
        nullWeekdaysValue.put(WEEKDAYS, org.json.JSONArray())
        val trigger = JSONObject()
        trigger.put(TYPE, 0)
        trigger.put(MINUTELY, JSONObject.NULL)
        trigger.put(HOURLY, JSONObject.NULL)
        trigger.put(DAILY, JSONObject.NULL)
        // Weekly and monthly point at the same default object; the helpers replace the slot rather
        // than editing it, so filling one leaves the other with an empty weekdays array.
        trigger.put(WEEKLY, nullWeekdaysValue)
        trigger.put(MONTHLY, nullWeekdaysValue)
        trigger.put(ADVANCE_CRON_EXPRESSION, "")
        return trigger
    }

    private fun putDailySchedule(minute: Int?, hour: Int?, trigger: JSONObject): JSONObject{
        return trigger.apply {
            val dailyScheduleJson = JSONObject()
            // A null Int reaches JSONObject.put as an object, and put removes the key for null, so
            // a missing minute or hour is left out of the slot rather than stored as null.
            dailyScheduleJson.put(AT_MINUTE, minute)
            dailyScheduleJson.put(AT_HOUR, hour)
            remove(DAILY)
            put(DAILY, dailyScheduleJson)
        }
    }

    private fun putHourlySchedule(minute: Int?, frequencyInHours: Int?, trigger: JSONObject): JSONObject{
        return trigger.apply {
            val hourScheduleJson = JSONObject()
            hourScheduleJson.put(AT_MINUTE, minute)
            hourScheduleJson.put(FREQUENCY_HOUR, frequencyInHours)
            remove(HOURLY)
            put(HOURLY, hourScheduleJson)
        }
    }

    private fun putMinutelySchedule(minute: Int?, trigger: JSONObject): JSONObject{
        return trigger.apply {
            val minuteScheduleJson = JSONObject()
            minuteScheduleJson.put(AT_MINUTE, minute)
            remove(MINUTELY)
            put(MINUTELY, minuteScheduleJson)
        }
    }


    private fun putWeekdaySchedule(
        minute: Int?,
        hour: Int?,
        frequencyInMonths: Int?,
        dayList: List<DayOfWeek>,
        trigger: JSONObject,
        type: String
    ): JSONObject {
        return trigger.apply {
            val scheduleJson = JSONObject()
            scheduleJson.put(AT_MINUTE, minute)
            scheduleJson.put(AT_HOUR, hour)
            scheduleJson.put(FREQUENCY_MONTH, frequencyInMonths)
            val array = JSONArray()
            // An empty day list yields an empty weekdays array. Each entry keeps the day's code as
            // id and repeats its name under both the weekly and monthly keys, as in {id, weekly:
            // name, monthly: name}.
            dayList.forEach {
                val json = JSONObject()
                json.put(ID, it.dayCode)
                json.put(WEEKLY, it.dayName)
                json.put(MONTHLY, it.dayName)
                array.put(json)
            }
            scheduleJson.put(WEEKDAYS, array)
            remove(type)
            put(type, scheduleJson)
        }
    }
}
