/*
 * Declares selecting and deselecting list entries by position, and reading back a TaskSortType
 * through two getters.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType

interface ListSelectionController {
    fun selectItem(taskPosition: Int)
    fun deselectItem(taskPosition: Int)
    fun getDetails(): TaskSortType
    fun getSortType(): TaskSortType
}
