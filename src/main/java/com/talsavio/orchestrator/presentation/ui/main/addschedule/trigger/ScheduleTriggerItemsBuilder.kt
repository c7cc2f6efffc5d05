/*
 * Turns a ScheduleJobTrigger into the ordered list of rows for the trigger screen, reading the
 * trigger without changing it. buildTriggerItems appends groups in a fixed order: the optional
 * non-working-days toggle, the trigger-type selector, the rows for the trigger's frequency, and
 * then the timezone field. Every add helper appends to the one list passed down, and spacer rows
 * from emptySpaceItem separate the groups. Row objects come from the injected
 * ScheduleTriggerItemFactory, which defaults to a new instance.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger

import com.talsavio.orchestrator.data.model.TimezoneValue
import com.talsavio.orchestrator.data.model.trigger.ScheduleTriggerItem
import com.talsavio.orchestrator.misc.ScheduleFrequency
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleTriggerItemFactory.ScheduleItemType

internal class ScheduleTriggerItemsBuilder(private val scheduleJobTrigger: ScheduleJobTrigger,
                                           private val timezone: TimezoneValue?,
                                           private val hideNonWorkingDays: Boolean,
                                           private val orchestratorTimeZone: String,
                                           private val triggerItemListCreator: ScheduleTriggerItemFactory = ScheduleTriggerItemFactory()) {

    /**
     * Weekly and monthly layouts pass false for showDivider. The standalone daily layout keeps the
     * default divider.
     */
    private fun addTimeRow(triggerItems: ArrayList<ScheduleTriggerItem<ScheduleItemType>>, showDivider: Boolean = true) {
        triggerItems.add(triggerItemListCreator.dailyItem(showDivider, scheduleJobTrigger.daily.hours, scheduleJobTrigger.daily.minutes))
    }

    /**
     * Hourly mode shows two rows, one for the hour value and one for the minute value, both taken
     * from the trigger's hourly model.
     */
    private fun addHourlyItems(triggerItems: ArrayList<ScheduleTriggerItem<ScheduleItemType>>) {
        triggerItems.apply {
            add(triggerItemListCreator.hourlyHourItem(scheduleJobTrigger.hourly.hours))
            add(triggerItemListCreator.minuteItem(true, false, scheduleJobTrigger.hourly.minutes))
        }
    }

    private fun addMinutelyItems(triggerItems: ArrayList<ScheduleTriggerItem<ScheduleItemType>>) {
        triggerItems.add(triggerItemListCreator.minuteItem(minutes = scheduleJobTrigger.numberOfMinutes))
    }

    /**
     * Monthly reuses the whole weekly block, so its rows are: month count, spacer, week days,
     * spacer, time row without a divider.
     */
    private fun addMonthlyItems(triggerItems: ArrayList<ScheduleTriggerItem<ScheduleItemType>>) {
        triggerItems.apply {
            add(triggerItemListCreator.monthlyItem(scheduleJobTrigger.numberOfMonths))
            add(triggerItemListCreator.emptySpaceItem())
        }
        addWeeklyItems(triggerItems)
    }

    private fun addTimezoneItems(triggerItems: ArrayList<ScheduleTriggerItem<ScheduleItemType>>) {
        triggerItems.add(triggerItemListCreator.emptySpaceItem())
        // The toggle is enabled only when the given orchestratorTimeZone equals the selected
        // timezone value. A null timezone gives null here, which never equals the non-null string,
        // so the toggle is disabled.
        val isEnabled = orchestratorTimeZone == timezone?.value
        triggerItems.add(triggerItemListCreator.nonWorkingDaysToggle(isEnabled, scheduleJobTrigger.applyNonWorkingDayRestrictions))
    }

    private fun addTimezoneField(triggerItems: ArrayList<ScheduleTriggerItem<ScheduleItemType>>)
    {
        triggerItems.add(triggerItemListCreator.emptySpaceItem())
        // With no timezone selected, the row gets an empty value.
        triggerItems.add(triggerItemListCreator.timezoneItem(timezone?.value ?: ""))
        triggerItems.add(triggerItemListCreator.emptySpaceItem())
    }

    private fun addTriggerTypeItems(triggerItems: ArrayList<ScheduleTriggerItem<ScheduleItemType>>) {
        triggerItems.apply {
            add(triggerItemListCreator.emptySpaceItem())
            add(triggerItemListCreator.triggerTypeItem(triggerTypes(scheduleJobTrigger.triggerType)))
            add(triggerItemListCreator.emptySpaceItem())
        }
    }

    private fun addWeeklyItems(triggerItems: ArrayList<ScheduleTriggerItem<ScheduleItemType>>) {
        triggerItems.apply {
            add(triggerItemListCreator.weekDaysItem(createWeekDayList(scheduleJobTrigger.daysOfWeek)))
            add(triggerItemListCreator.emptySpaceItem())
        }
        addTimeRow(triggerItems, false)
    }

    /**
     * A DAILY trigger with the toggle shown yields 9 rows: spacer and toggle (2), spacer, type and
     * spacer (3), time (1), then spacer, timezone and spacer (3).
     */
    fun buildTriggerItems(): ArrayList<ScheduleTriggerItem<ScheduleItemType>> {
        val triggerItems = arrayListOf<ScheduleTriggerItem<ScheduleItemType>>()

        // The non-working days toggle is only listed when it is not hidden
        if (!hideNonWorkingDays)
        {
            addTimezoneItems(triggerItems)
        }
        addTriggerTypeItems(triggerItems)

        // Frequencies not listed here add no rows of their own, so only the type selector and
        // timezone field appear.
        when (scheduleJobTrigger.triggerType) {
            ScheduleFrequency.MINUTELY -> {
                addMinutelyItems(triggerItems)
            }
            ScheduleFrequency.HOURLY -> {
                addHourlyItems(triggerItems)
            }
            ScheduleFrequency.DAILY -> {
                addTimeRow(triggerItems)
            }
            ScheduleFrequency.WEEKLY -> {
                addWeeklyItems(triggerItems)
            }
            ScheduleFrequency.MONTHLY -> {
                addMonthlyItems(triggerItems)
            }
            else -> { }
        }

        addTimezoneField(triggerItems)

        return triggerItems
    }
}
