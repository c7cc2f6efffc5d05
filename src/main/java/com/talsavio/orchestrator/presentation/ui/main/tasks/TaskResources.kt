/*
 * Maps task screen state to string resource ids. Two lookups turn a TaskEmptyState into a matching
 * title and description. A set of Boolean extensions each pick between two strings: the first when
 * the receiver is true, the second when it is false.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks

import androidx.annotation.StringRes
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.TaskEmptyState

/**
 * Each of the nine listed states has a title. A null state, or any value not listed, returns null,
 * so callers must handle a missing title.
 */
internal fun getTaskActionTitleRes(state: TaskEmptyState?): Int? {
    return when (state) {
        TaskEmptyState.EMPTY_UNASSIGNED_FILTER -> R.string.app_tutorial_assign_task_title
        TaskEmptyState.EMPTY_PENDING_FILTER -> R.string.app_tutorial_run_process_title
        TaskEmptyState.EMPTY_COMPLETED_FILTER -> R.string.app_tutorial_delete_action_title
        TaskEmptyState.EMPTY_UNASSIGNED_SEARCH -> R.string.app_tutorial_assign_quick_access_title
        TaskEmptyState.EMPTY_PENDING_SEARCH -> R.string.app_tutorial_share_action_title
        TaskEmptyState.EMPTY_COMPLETED_SEARCH -> R.string.app_tutorial_share_quick_access_title
        TaskEmptyState.EMPTY_UNASSIGNED -> R.string.app_tutorial_form_tasks_title
        TaskEmptyState.EMPTY_PENDING -> R.string.app_tutorial_create_action_title
        TaskEmptyState.EMPTY_COMPLETED -> R.string.app_tutorial_create_quick_access_title
        else -> null
    }
}

/**
 * Lists the same nine states as getTaskActionTitleRes, with each message paired to its title. A
 * state added to only one of the two lookups would give a title without a message, or the reverse.
 */
internal fun getTaskActionDescriptionRes(state: TaskEmptyState?): Int? {
    return when (state) {
        TaskEmptyState.EMPTY_UNASSIGNED_FILTER -> R.string.app_tutorial_assign_task_message
        TaskEmptyState.EMPTY_PENDING_FILTER -> R.string.app_tutorial_run_process_message
        TaskEmptyState.EMPTY_COMPLETED_FILTER -> R.string.app_tutorial_delete_action_message
        TaskEmptyState.EMPTY_UNASSIGNED_SEARCH -> R.string.app_tutorial_assign_quick_access_message
        TaskEmptyState.EMPTY_PENDING_SEARCH -> R.string.app_tutorial_share_action_message
        TaskEmptyState.EMPTY_COMPLETED_SEARCH -> R.string.app_tutorial_share_quick_access_message
        TaskEmptyState.EMPTY_UNASSIGNED -> R.string.app_tutorial_form_tasks_message
        TaskEmptyState.EMPTY_PENDING -> R.string.app_tutorial_create_action_message
        TaskEmptyState.EMPTY_COMPLETED -> R.string.app_tutorial_create_quick_access_message
        else -> null
    }
}

/**
 * For example, true gives the tasks toggle label and false gives the actions label.
 */
@StringRes
internal fun Boolean.getToggleTextRes() = if (this) R.string.task_toggle_type_tasks else R.string.task_toggle_type_actions

@StringRes
internal fun Boolean.getToggleIconRes() = if (this) R.string.assigning_action_message else R.string.assigning_task_message

@StringRes
internal fun Boolean.getFilterIconRes() = if (this) R.string.view_action_button else R.string.view_task_button

@StringRes
internal fun Boolean.getSortTextRes() = if (this) R.string.tasks_sort else R.string.action_sort

/**
 * When true this gives the select label. When false it gives the cancel label.
 */
@StringRes
internal fun Boolean.getSelectionTextRes() = if (this) R.string.tasks_select else R.string.cancel

@StringRes
internal fun Boolean.getStatusTextRes() = if (this) R.string.quick_actions_status_supported else R.string.quick_actions_status_unsupported

@StringRes
internal fun Boolean.getVisibilityIconRes() = if (this) R.string.task_visibility_shown else R.string.task_visibility_hidden

@StringRes
internal fun Boolean.getDetailsTextRes() = if (this) R.string.quick_access_show_details_text else R.string.quick_access_hide_details_text

@StringRes
internal fun Boolean.getDetailsIconRes() = if (this) R.string.task_owned_by_me_details else R.string.task_owned_by_other_details

@StringRes
internal fun Boolean.getDescriptionTextRes() = if (this) R.string.quick_access_description_text else R.string.task_assign_description_text

/**
 * When false, the hint is the generic label string.
 */
@StringRes
internal fun Boolean.getHintTextRes() = if (this) R.string.quick_access_filter_hint_text else R.string.label

@StringRes
internal fun Boolean.getLabelTextRes() = if (this) R.string.quick_actions_label else R.string.tasks_label

/**
 * When true this gives the no-favourites title. When false it gives the quick access toolbar
 * title.
 */
@StringRes
internal fun Boolean.getTitleTextRes() = if (this) R.string.quick_access_no_favourites_title else R.string.toolbar_menu_quick_access

@StringRes
internal fun Boolean.getSubtitleTextRes() = if (this) R.string.quick_access_no_favourites_subtitle else R.string.quick_access_no_filter_result_subtitle
