/*
 * Builds the rows of the trigger configuration list, each a ScheduleTriggerItem tagged with a
 * ScheduleItemType so later code can tell rows apart. Label-and-value rows pair a localized prefix
 * with a value text whose resource is picked by count. Toggle, list, spacer and timezone rows wrap
 * their inputs with a fixed type tag. The methods keep no state, so they can be called in any
 * order.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.trigger.ScheduleTriggerItem
import com.talsavio.orchestrator.data.model.trigger.SelectableTriggerType
import com.talsavio.orchestrator.data.model.trigger.SelectableWeekDay
import com.talsavio.orchestrator.misc.DimensionResources
import com.talsavio.orchestrator.misc.localizedString

/**
 * Factory that creates [ScheduleTriggerItem] instances for the trigger configuration screen.
 */
class ScheduleTriggerItemFactory {

    /**
     * valuesFor reads EVERY_MINUTE, HOURLY_HOUR, HOURLY_MINUTE and EVERY_MONTH to choose picker
     * options and gives an empty array for every other value.
     */
    enum class ScheduleItemType {
        NON_WORKING_DAYS, TRIGGER_FREQUENCY, WEEK_DAYS,
        EVERY_MONTH, EVERY_DAY, HOURLY_HOUR, HOURLY_MINUTE,
        EVERY_MINUTE, TIMEZONE, EMPTY_SPACE
    }

    fun nonWorkingDaysToggle(checked: Boolean, showCheckbox: Boolean): ScheduleTriggerItem<ScheduleItemType> =
        ScheduleTriggerItem.Toggle(
            ScheduleItemType.NON_WORKING_DAYS,
            localizedString(R.string.text_item_cron_holiday_config),
            checked, showCheckbox
        )

    fun triggerTypeItem(types: List<SelectableTriggerType>): ScheduleTriggerItem<ScheduleItemType> =
        ScheduleTriggerItem.TriggerTypeList(ScheduleItemType.TRIGGER_FREQUENCY, types)

    fun weekDaysItem(weekdayList: List<SelectableWeekDay>): ScheduleTriggerItem<ScheduleItemType> =
        ScheduleTriggerItem.WeekDayList(ScheduleItemType.WEEK_DAYS, weekdayList)

    fun monthlyItem(numberOfMonths: Int): ScheduleTriggerItem<ScheduleItemType> =
        ScheduleTriggerItem.LabelValueButton(
            ScheduleItemType.EVERY_MONTH,
            localizedString(R.string.all_text_at), monthLabel(numberOfMonths)
        )

    /**
     * The prefix is the weekdays text when isWeekdays is set, else the every text; the value joins
     * the hour and minute labels with one space, so hours 1 and minutes 30 give the singular hour
     * label, a space, then the plural minute label.
     */
    fun dailyItem(isWeekdays: Boolean, hours: Int, minutes: Int): ScheduleTriggerItem<ScheduleItemType> =
        ScheduleTriggerItem.LabelValueButton(
            ScheduleItemType.EVERY_DAY,
            if (isWeekdays) localizedString(R.string.text_dialog_schedule_type_weekdays)
            else localizedString(R.string.all_text_every),
            String.format("%s %s", hourLabel(hours), minuteLabel(minutes))
        )

    fun hourlyHourItem(hours: Int): ScheduleTriggerItem<ScheduleItemType> =
        ScheduleTriggerItem.LabelValueButton(
            ScheduleItemType.HOURLY_HOUR,
            localizedString(R.string.all_text_at), hourLabel(hours)
        )

    /**
     * isHourly picks the tag, and with it the picker list from valuesFor: 0 to 59 for
     * HOURLY_MINUTE, or the fixed 1, 5, 10, 15, 30 for EVERY_MINUTE. useAtLabel false swaps the at
     * prefix for every. minutes has no default, so callers relying on the defaults must pass it by
     * name.
     */
    fun minuteItem(isHourly: Boolean = false, useAtLabel: Boolean = true, minutes: Int): ScheduleTriggerItem<ScheduleItemType> =
        ScheduleTriggerItem.LabelValueButton(
            if (isHourly) ScheduleItemType.HOURLY_MINUTE else ScheduleItemType.EVERY_MINUTE,
            if (!useAtLabel) localizedString(R.string.all_text_every) else localizedString(R.string.all_text_at),
            minuteLabel(minutes)
        )

    /**
     * The spacer height comes from a dimension resource converted to pixels when the item is
     * created.
     */
    fun emptySpaceItem(): ScheduleTriggerItem<ScheduleItemType> =
        ScheduleTriggerItem.EmptySpace(
            ScheduleItemType.EMPTY_SPACE,
            DimensionResources.toPixel(R.dimen.size_12_five)
        )

    fun timezoneItem(currentSelectedTimezone: String): ScheduleTriggerItem<ScheduleItemType> =
        ScheduleTriggerItem.Text(
            ScheduleItemType.TIMEZONE,
            localizedString(R.string.text_select_timeszone, currentSelectedTimezone)
        )

    /**
     * In each label helper only a count of exactly 1 takes the first resource; zero, negatives and
     * larger counts take the second.
     */
    private fun hourLabel(hours: Int): String =
        if (hours == 1) localizedString(R.string.all_text_hour, hours)
        else localizedString(R.string.all_text_hour_plural, hours)

    private fun minuteLabel(minutes: Int): String =
        if (minutes == 1) localizedString(R.string.text_minute_plural, minutes)
        else localizedString(R.string.text_minutes_plural, minutes)

    private fun monthLabel(months: Int): String =
        if (months == 1) localizedString(R.string.text_month_plural, months)
        else localizedString(R.string.text_months_plural, months)
}
