/*
 * Builds view data for task list rows. getPriorityBadge chooses a priority badge from a priority
 * label. createPagingItem builds an adapter item that pairs a task action with its click type and
 * feature flags. getPriorityBadge relies on TaskPriority.fromLabel, so the same exact-match and
 * LOW fallback rules apply here.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.tasks.sorting.TaskAdapterItem
import com.talsavio.orchestrator.presentation.ui.main.taskitems.TaskPriority

object TaskItemFactory {

    @JvmStatic
    fun getPriorityBadge(priority: String): TaskPriorityInfoView {
        // Each branch bundles a color, the level's description resource and an icon. An
        // unrecognized label such as "Urgent" lands in the LOW branch and gets the brand_green
        // badge.
        return when (TaskPriority.fromLabel(priority)) {
            TaskPriority.CRITICAL -> {
                TaskPriorityInfoView(
                    R.color.task_high_priority_color,
                    TaskPriority.CRITICAL.getDescriptionResId(),
                    R.drawable.ic_priority_critical
                )
            }
            TaskPriority.HIGH -> {
                TaskPriorityInfoView(
                    R.color.brand_yellow,
                    TaskPriority.HIGH.getDescriptionResId(),
                    R.drawable.ic_priority_high
                )
            }
            TaskPriority.MEDIUM -> {
                TaskPriorityInfoView(
                    R.color.task_medium_priority_color,
                    TaskPriority.MEDIUM.getDescriptionResId(),
                    R.drawable.ic_priority_medium
                )
            }
            TaskPriority.LOW -> {
                TaskPriorityInfoView(
                    R.color.brand_green,
                    TaskPriority.LOW.getDescriptionResId(),
                    R.drawable.ic_priority_low
                )
            }
        }
    }

    @JvmStatic
    fun createPagingItem(taskPagingItemType: TaskPageAction.TaskItemAction, taskClickType: TaskActionType, hasActionsSupport: Boolean, hasDeleteActionSupport: Boolean): TaskAdapterItem {
        // Builds a new action from the incoming task value and user type with the given click
        // type, and leaves the incoming action object unchanged.
        val taskItemWithClickType =  TaskPageAction.TaskItemAction(
            taskPagingItemType.taskValue, taskPagingItemType.userType, action = taskClickType)
        return TaskAdapterItem(
            taskAdapterItemType = taskItemWithClickType,
            hasActionsSupport = hasActionsSupport,
            hasDeleteActionSupport = hasDeleteActionSupport
        )
    }
}
