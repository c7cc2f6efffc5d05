/*
 * Closed set of selection cases for the queue detail screen, so a when over it can cover every
 * case without an else.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues.detail

import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.ScheduleValue

sealed class QueueDetailSelection {
    class TriggerSelection(val id: Int) : QueueDetailSelection()

    /**
     * The schedule defaults to null, but queueDefinition has no default and must always be passed,
     * even when it is null.
     */
    class ScheduleSelection(
        val schedule: ScheduleValue? = null,
        val queueDefinition: QueueDefinitionValue?
    ) : QueueDetailSelection()

    class ProcessSelection(val id: Int) : QueueDetailSelection()
}
