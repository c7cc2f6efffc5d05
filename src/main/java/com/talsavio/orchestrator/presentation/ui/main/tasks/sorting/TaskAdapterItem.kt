/*
 * Immutable row model pairing a task page action with action-support and delete-support flags.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.sorting

import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskPageAction

data class TaskAdapterItem(
        val taskAdapterItemType: TaskPageAction,
        val hasActionsSupport: Boolean,
        val hasDeleteActionSupport: Boolean)
