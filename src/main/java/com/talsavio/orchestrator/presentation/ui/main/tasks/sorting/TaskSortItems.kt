/*
 * Builds the three sort options in a fixed order and marks as selected the one whose TaskSortType
 * ordinal equals index. An index outside the enum's range throws instead of selecting nothing.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.sorting

import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortItem
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType

fun createTaskSortItems(index: Int): List<TaskSortItem> {
    val taskSortType = TaskSortType.values()[index]
    return listOf(
        TaskSortItem(TaskSortType.NEWEST, TaskSortType.NEWEST == taskSortType),
        TaskSortItem(TaskSortType.OLDEST, TaskSortType.OLDEST == taskSortType),
        TaskSortItem(TaskSortType.PRIORITY, TaskSortType.PRIORITY == taskSortType)
    )
}
