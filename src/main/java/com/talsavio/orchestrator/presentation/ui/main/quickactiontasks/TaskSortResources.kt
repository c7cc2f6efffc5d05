/*
 * Maps UI conditions to string resource ids for the task screens. The two top-level properties
 * look up FeatureSet2 through Koin each time they are read and pick wording from its full-wording
 * flag. Every function below takes its flag from the caller instead, so those need no Koin context
 * and share no state. Each one is a plain two-way choice between two resource ids.
 */
package com.talsavio.orchestrator.presentation.ui.main.quickactiontasks

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.feature.FeatureSet2
import org.koin.core.context.GlobalContext

/**
 * Injects FeatureSet2 from the global Koin context on every read, so Koin must be started
 * before first access. The result can change if the feature flag changes.
 */
val tasksTitleRes: Int
    get() {
        // The inject delegate is lazy, so the Koin lookup happens on the next line when the flag
        // is read.
        val featureSetService: FeatureSet2 by GlobalContext.get().inject()
        return if (featureSetService.isFullWordingFeatureEnabled()) R.string.label_tasks else R.string.label_my_tasks
    }

/**
 * Uses the same per-read lookup as tasksTitleRes; with full wording enabled it gives
 * label_new_tasks, otherwise label_my_new_tasks.
 */
val tasksSubtitleRes: Int
    get() {
        val featureSetService: FeatureSet2 by GlobalContext.get().inject()
        return if (featureSetService.isFullWordingFeatureEnabled()) R.string.label_new_tasks else R.string.label_my_new_tasks
    }

/**
 * The ascending flag picks the ascending or descending label; the three functions after it do the
 * same for the assigned, pending and completed sort labels.
 */
fun getAscendingLabelRes(ascending: Boolean): Int = if (ascending) {
    R.string.label_sort_ascending
} else {
    R.string.label_sort_descending
}

fun getAssignedLabelRes(isAscending: Boolean): Int = if (isAscending) {
    R.string.label_sort_assigned_ascending
} else {
    R.string.label_sort_assigned_descending
}

fun getPendingLabelRes(isAscending: Boolean): Int = if (isAscending) {
    R.string.label_sort_pending_ascending
} else {
    R.string.label_sort_pending_descending
}

fun getCompletedLabelRes(isAscending: Boolean): Int = if (isAscending) {
    R.string.label_sort_completed_ascending
} else {
    R.string.label_sort_completed_descending
}

/**
 * From here the full-wording flag is a parameter, so the caller decides it; true selects the
 * general wording, false the task-specific or personal one.
 */
fun getBannerRes(isFullWording: Boolean): Int = if (isFullWording) {
    R.string.message_sort_banner
} else {
    R.string.message_sort_banner_task
}

fun getHeaderRes(isFullWording: Boolean): Int = if (isFullWording) {
    R.string.label_no_task_selected
} else {
    R.string.label_no_task_selected_task
}

fun getEmptyTitleRes(isFullWording: Boolean): Int = if (isFullWording) {
    R.string.label_no_new_tasks
} else {
    R.string.label_no_tasks
}

fun getEmptySubtitleRes(isFullWording: Boolean): Int = if (isFullWording) {
    R.string.message_no_new_tasks
} else {
    R.string.message_no_tasks
}


fun getFilterLabelRes(isFullWording: Boolean): Int = if (isFullWording) {
    R.string.label_filter
} else {
    R.string.label_my_filters
}

fun getCancelLabelRes(isAndroid4: Boolean): Int = if (isAndroid4) {
    R.string.label_cancel
} else {
    R.string.label_cancel
}

/**
 * These functions switch on a clear-state flag; for example false gives the freemium delete label
 * and the restore-task label instead of retry.
 */
fun getDeleteRes(isClearState: Boolean): Int = if (isClearState) {
    R.string.label_delete_task
} else {
    R.string.label_delete_task_freemium
}

fun getRetryRes(isClearState: Boolean): Int = if (isClearState) {
    R.string.label_retry
} else {
    R.string.label_restore_task
}

fun getSaveLabelRes(isClearState: Boolean): Int = if (isClearState) {
    R.string.label_save
} else {
    R.string.label_ok
}

fun getCloseLabelRes(isClearState: Boolean): Int = if (isClearState) {
    R.string.label_close_fullword
} else {
    R.string.label_close
}

/**
 * The toast shown once an external task or action has been completed.
 */
fun determineExternalTaskCompletedSuccessStringRes(hasActionsSupport: Boolean): Int = if (hasActionsSupport) {
    // With actions support the message speaks of an action; otherwise it speaks of a task.
    R.string.external_action_completion_success_message
} else {
    R.string.external_task_completion_success_message
}
