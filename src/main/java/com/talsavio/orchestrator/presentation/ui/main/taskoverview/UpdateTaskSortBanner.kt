/*
 * Sort type for the banner; the banner is hidden unless shouldHideBanner is false.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskoverview

import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType

data class UpdateTaskSortBanner(
    val sortType: TaskSortType,
    val shouldHideBanner: Boolean = true
)
