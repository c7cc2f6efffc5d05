package com.talsavio.orchestrator.presentation.ui.main.tasks

import androidx.annotation.StringRes
import com.talsavio.orchestrator.R

/**
 * The text shown when a search on the task overview finds nothing; actions wording when the
 * server has actions support, task wording otherwise.
 */
@StringRes
fun determineSearchEmptyStateText(hasActionsSupport: Boolean): Int =
    if (hasActionsSupport) R.string.search_no_actions_found else R.string.search_no_tasks_found

/**
 * The same for an admin searching among assigned (pending or completed) tasks.
 */
@StringRes
fun determineSearchAssignedEmptyStateText(hasActionsSupport: Boolean): Int =
    if (hasActionsSupport) R.string.search_no_assigned_actions_found else R.string.search_no_assigned_tasks_found
