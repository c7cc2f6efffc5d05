package com.talsavio.orchestrator.data.model

/**
 * View model for schedule item display. Wraps [ScheduleValue] together with UI support flags.
 */
data class ScheduleItemViewModel(
    var scheduleValue: ScheduleValue,
    val hasTriggerSupport: Boolean,
    val hasJobPrioritySupport: Boolean,
    val hasModernJobSupport: Boolean,
    val hasSettableProcessNameSupport: Boolean,
    val shouldShowTriggerEmptyStopAfterValue: Boolean
)
