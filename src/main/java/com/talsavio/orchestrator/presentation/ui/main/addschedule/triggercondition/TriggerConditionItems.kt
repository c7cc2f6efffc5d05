/*
 * Builds the three trigger condition rows from a TriggerConditions value in a fixed order, marking
 * a row as in error when its count falls outside the accepted range.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.triggercondition

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.addschedule.activation.TriggerConditions

@Suppress("detekt:MagicNumber")
fun createTriggerConditionItems(triggerConditions: TriggerConditions): List<TriggerConditionItem> {
    // The activation target row is enabled only when maxJobsForActivation exceeds 1; for example,
    // a max of 1 disables it but still flags an out-of-range count. Only this third row carries a
    // subtitle.
    return listOf(
        TriggerConditionItem(
            TriggerConditionItem.TriggerConditionType.ACTIVATION_THRESHOLD,
            R.string.add_queue_schedule_activation_threshold,
            R.string.add_queue_schedule_activate_jobs_waiting_in_the_queue,
            isEnabled = true,
            hasError = triggerConditions.activationThreshold.isCountOutOfRange(),
            itemCount = triggerConditions.activationThreshold,
        ),
        TriggerConditionItem(
            TriggerConditionItem.TriggerConditionType.MAX_JOBS_FOR_ACTIVATION,
            R.string.add_queue_schedule_max_jobs_for_activation,
            R.string.add_queue_schedule_max_jobs_for_activation_subtitle,
            isEnabled = true,
            hasError = triggerConditions.maxJobsForActivation.isCountOutOfRange(),
            itemCount = triggerConditions.maxJobsForActivation,
        ),
        TriggerConditionItem(
            TriggerConditionItem.TriggerConditionType.ACTIVATION_TARGET,
            R.string.add_queue_schedule_activation_target,
            R.string.add_queue_schedule_activate_predicted_number_of_jobs,
            isEnabled = triggerConditions.maxJobsForActivation > 1,
            hasError = triggerConditions.activationTarget.isCountOutOfRange(),
            itemCount = triggerConditions.activationTarget,
            subtitleResId = R.string.add_queue_schedule_activation_target_subtitle,
        ),
    )
}

// Valid counts range from 1 to 10000
fun Int.isCountOutOfRange(): Boolean {
    // An empty field's count of -1 is below 1, so it is reported as an error, as is 10001; both 1
    // and 10000 pass.
    return this < 1 || this > 10000
}
