package com.talsavio.orchestrator.misc

import com.cronutils.builder.CronBuilder
import com.cronutils.model.CronType
import com.cronutils.model.definition.CronDefinitionBuilder
import com.cronutils.model.field.expression.FieldExpression
import com.cronutils.model.field.expression.FieldExpressionFactory
import com.talsavio.orchestrator.misc.extensions.parseDayOfWeeks

/**
 * Creates cron string format for everyday schedule pattern
 * @param hour of day at 0-23
 * @param minute of hour 0-59
 */
fun dailyAt(hour: Int, minute: Int): String {
    // Quartz cron has seven fields. The second is fixed at 0 so the trigger fires once in the
    // matched minute. Day-of-month steps by 1 from day 1, which is every day. Day-of-week is "?"
    // because Quartz requires one of the two day fields to be "?".
    return CronBuilder.cron(CronDefinitionBuilder.instanceDefinitionFor(CronType.QUARTZ))
        .withSecond(FieldExpressionFactory.on(0))
        .withMinute(FieldExpressionFactory.on(minute))
        .withHour(FieldExpressionFactory.on(hour))
        .withDoM(FieldExpressionFactory.every(FieldExpressionFactory.on(1), 1))
        .withMonth(FieldExpressionFactory.always())
        .withDoW(FieldExpressionFactory.questionMark())
        .withYear(FieldExpressionFactory.always())
        .instance().asString()
}

/**
 * Creates cron string format for hourly schedule pattern
 * @param frequencyInHours (0-23) frequency in hours
 * @param minute of hour (0-59)
 */
fun hourlyStepAt(frequencyInHours: Int, minute: Int): String {
    // The hour steps from 0 by frequencyInHours. For example, frequencyInHours 6 with minute 15
    // fires at 00:15, 06:15, 12:15 and 18:15 every day.
    return CronBuilder.cron(CronDefinitionBuilder.instanceDefinitionFor(CronType.QUARTZ))
        .withSecond(FieldExpressionFactory.on(0))
        .withMinute(FieldExpressionFactory.on(minute))
        .withHour(FieldExpressionFactory.every(FieldExpressionFactory.on(0), frequencyInHours))
        .withDoM(FieldExpressionFactory.every(FieldExpressionFactory.on(1), 1))
        .withMonth(FieldExpressionFactory.always())
        .withDoW(FieldExpressionFactory.questionMark())
        .withYear(FieldExpressionFactory.always())
        .instance().asString()
}

/**
 * Creates cron string format for repetitive schedule pattern
 * @param minuteStep (0-59) frequency in minutes
 */
fun everyMinutes(minuteStep: Int): String {
    // The minute steps from 0 by minuteStep in every hour. For example, 15 fires at :00, :15, :30
    // and :45.
    return CronBuilder.cron(CronDefinitionBuilder.instanceDefinitionFor(CronType.QUARTZ))
        .withSecond(FieldExpressionFactory.on(0))
        .withMinute(FieldExpressionFactory.every(FieldExpressionFactory.on(0), minuteStep))
        .withHour(FieldExpressionFactory.always())
        .withDoM(FieldExpressionFactory.every(FieldExpressionFactory.on(1), 1))
        .withMonth(FieldExpressionFactory.always())
        .withDoW(FieldExpressionFactory.questionMark())
        .withYear(FieldExpressionFactory.always())
        .instance().asString()
}

/**
 * Creates cron string format for weekly and monthly schedule pattern
 * @param hour of day at 0-23
 * @param minute of hour (0-59)
 * @param dayList list of weekdays
 * @param monthStep frequency in months
 */
fun weeklyOrMonthlyCron(
    hour: Int,
    minute: Int,
    dayList: List<DayOfWeek>,
    monthStep: Int
): String {
    // Each weekday becomes its dayNumber, and the days are chained with and() into one list
    // expression. An empty dayList leaves dw null, so the trigger falls back to every weekday.
    val iterableDayList = dayList.map { FieldExpressionFactory.on(it.dayNumber) }
    var dw: FieldExpression? = null
    if (iterableDayList.isNotEmpty()) {
        dw = iterableDayList[0]
        for (i in 1 until iterableDayList.size) {
            dw = (dw)?.and(iterableDayList[i])
        }
    }
    // Day-of-month is "?" because day-of-week carries the days. The month steps from January by
    // monthStep, so 3 gives January, April, July and October. The rendered string is always passed
    // through parseDayOfWeeks last.
    return CronBuilder.cron(CronDefinitionBuilder.instanceDefinitionFor(CronType.QUARTZ))
        .withSecond(FieldExpressionFactory.on(0))
        .withMinute(FieldExpressionFactory.on(minute))
        .withHour(FieldExpressionFactory.on(hour))
        .withDoM(FieldExpressionFactory.questionMark())
        .withMonth(FieldExpressionFactory.every(FieldExpressionFactory.on(1), monthStep))
        .withDoW(dw ?: FieldExpressionFactory.always())
        .withYear(FieldExpressionFactory.always())
        .instance().asString().parseDayOfWeeks()
}

/**
 * Creates cron string format for weekly schedule pattern
 * @param hour of day at 0-23
 * @param minute of hour (0-59)
 * @param dayList list of weekdays
 */
fun weeklyCron(
    hour: Int,
    minute: Int,
    dayList: List<DayOfWeek>
): String {
    // Same day-list handling as weeklyOrMonthlyCron, but the trigger runs in every month.
    val iterableDayList = dayList.map { FieldExpressionFactory.on(it.dayNumber) }
    var dw: FieldExpression? = null
    if (iterableDayList.isNotEmpty()) {
        dw = iterableDayList[0]
        for (i in 1 until iterableDayList.size) {
            dw = (dw)?.and(iterableDayList[i])
        }
    }
    return CronBuilder.cron(CronDefinitionBuilder.instanceDefinitionFor(CronType.QUARTZ))
        .withSecond(FieldExpressionFactory.on(0))
        .withMinute(FieldExpressionFactory.on(minute))
        .withHour(FieldExpressionFactory.on(hour))
        .withDoM(FieldExpressionFactory.questionMark())
        .withMonth(FieldExpressionFactory.always())
        .withDoW(dw ?: FieldExpressionFactory.always())
        .withYear(FieldExpressionFactory.always())
        .instance().asString().parseDayOfWeeks()
}
