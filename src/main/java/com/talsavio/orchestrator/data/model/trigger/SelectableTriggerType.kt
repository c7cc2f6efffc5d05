/*
 * Pairs a schedule frequency with its label and a mutable selection flag.
 */
package com.talsavio.orchestrator.data.model.trigger

import com.talsavio.orchestrator.misc.ScheduleFrequency

data class SelectableTriggerType(
    val triggerType: ScheduleFrequency,
    val label: String,
    var isSelected: Boolean = false
)
