/*
 * Declares search text, list mode and status filter state, each of which can be set and observed.
 * getMode returns the current mode at once, and observeReset signals resets.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortItem
import io.reactivex.rxjava3.core.Observable

interface TaskSearchState {
    /**
     * Takes nullable text, while observeSearchText emits non-null strings.
     */
    fun setSearchText(searchText: String?)
    fun observeSearchText(): Observable<String>
    fun clearSearch()

    fun setMode(mode: TaskListMode)
    fun observeMode(): Observable<TaskListMode>
    fun getMode(): TaskListMode

    fun observeReset(): Observable<Unit>

    fun setStatusFilter(statusFilter: TaskSortItem)
    fun observeStatusFilter(): Observable<TaskSortItem>
}
