/*
 * Builds the frequency choices for the trigger type list in a fixed order from minutely to
 * monthly, and marks the entry matching the given frequency as selected.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.trigger.SelectableTriggerType
import com.talsavio.orchestrator.misc.ScheduleFrequency
import com.talsavio.orchestrator.misc.localizedString

fun triggerTypes(triggerType: ScheduleFrequency): List<SelectableTriggerType> {
    val triggerTypes = mutableListOf(
        SelectableTriggerType(ScheduleFrequency.MINUTELY, localizedString(R.string.text_radio_option_minutely)),
        SelectableTriggerType(ScheduleFrequency.HOURLY, localizedString(R.string.every_hh_mm_text)),
        SelectableTriggerType(ScheduleFrequency.DAILY, localizedString(R.string.text_radio_option_daily)),
        SelectableTriggerType(ScheduleFrequency.WEEKLY, localizedString(R.string.text_radio_option_weekly)),
        SelectableTriggerType(ScheduleFrequency.MONTHLY, localizedString(R.string.text_radio_option_monthly))
    )

    // Advanced cron has no entry, so passing it leaves every option unselected; the list is built
    // on each call, so setting isSelected changes only this call's list.
    for (selectableTriggerType in triggerTypes) {
        if (selectableTriggerType.triggerType == triggerType) {
            selectableTriggerType.isSelected = true
        }
    }

    return triggerTypes
}
