/*
 * Pairs an optional queue definition with an optional schedule; both default to null, so either
 * may be omitted.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.ScheduleValue

data class QueueTriggerResponse(
    val queueDefinitionValue: QueueDefinitionValue? = null,
    val triggerValue: ScheduleValue? = null
)
