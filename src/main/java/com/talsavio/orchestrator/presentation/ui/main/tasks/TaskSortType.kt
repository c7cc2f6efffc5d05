/*
 * Defines the three task sort orders, each with a title string.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks

import androidx.annotation.StringRes
import com.talsavio.orchestrator.R

enum class TaskSortType {
    NEWEST,
    OLDEST,
    PRIORITY;

    @StringRes
    fun getTitleResId(): Int {
        return when (this) {
            NEWEST -> R.string.task_sort_newest
            OLDEST -> R.string.task_sort_oldest
            PRIORITY -> R.string.task_sort_priority
        }
    }
}
