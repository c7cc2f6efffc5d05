/*
 * Builds the ordered row list for the disable-schedule screen from a DisableSchedule. The toggle
 * row always comes first. Date and time rows follow only when the schedule is enabled, and an
 * error row is added after them when an enabled schedule is not in the future. Example: an enabled
 * schedule in the past gives four rows, and a disabled one gives one row.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items

import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.DisableSchedule
import com.talsavio.orchestrator.presentation.ui.main.schedule.getEditTextRes
import com.talsavio.orchestrator.R

class DisableScheduleItemFactory(
    private val disableSchedule: DisableSchedule,
    private val enabled: Boolean
) {

    fun buildItems(): List<DisableScheduleItem> = mutableListOf<DisableScheduleItem>().apply {
        add(createToggleItem())
        if (disableSchedule.isEnabled) {
            add(createDateItem())
            add(createTimeItem())
            if (!disableSchedule.isScheduledInFuture) {
                add(createErrorItem())
            }
        }
    }

    /**
     * The title comes from the constructor's enabled flag, while the switch state comes from
     * disableSchedule.isEnabled; the two inputs are independent.
     */
    private fun createToggleItem(): DisableScheduleItem = DisableScheduleItem
        .ToggleItem(ItemType.DISABLE_SCHEDULE_TOGGLE, localizedString(getEditTextRes(enabled)), disableSchedule.isEnabled)

    private fun createDateItem(): DisableScheduleItem = DisableScheduleItem
        .LabelWithValueItem(ItemType.DATE_SELECT, localizedString(R.string.disable_schedule_date), disableSchedule.dateString)

    private fun createTimeItem(): DisableScheduleItem = DisableScheduleItem
        .LabelWithValueItem(ItemType.TIME_SELECT, localizedString(R.string.disable_schedule_time), disableSchedule.timeString)

    private fun createErrorItem(): DisableScheduleItem = DisableScheduleItem
        .TextItem(ItemType.ERROR_TEXT, localizedString(R.string.disable_schedule_past_error))
}
