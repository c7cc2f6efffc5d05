/*
 * Groups a queue detail action with five boolean permission flags in one data class, which gives
 * value equality and copy.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues.detail

import com.talsavio.orchestrator.data.model.QueueDetailAction

data class QueueDetailMenuActions(
    val queueDetailAction: QueueDetailAction,
    val hasTriggersOptionAvailable: Boolean,
    val canAddTrigger: Boolean,
    val canEditTrigger: Boolean,
    val canEditQueue: Boolean,
    val canRemoveQueue: Boolean
)
