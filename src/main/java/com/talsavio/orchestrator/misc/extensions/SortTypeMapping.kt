/*
 * Maps the task list's sort type one-to-one onto the analytics enum of the same name, for
 * reporting the chosen sort order.
 */
package com.talsavio.orchestrator.misc.extensions

import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType

internal fun TaskSortType.toAnalyticsSortType(): com.talsavio.analytics.tasks.sort.TaskSortType {
    return when (this) {
        TaskSortType.NEWEST -> com.talsavio.analytics.tasks.sort.TaskSortType.NEWEST
        TaskSortType.OLDEST -> com.talsavio.analytics.tasks.sort.TaskSortType.OLDEST
        TaskSortType.PRIORITY -> com.talsavio.analytics.tasks.sort.TaskSortType.PRIORITY
    }
}
