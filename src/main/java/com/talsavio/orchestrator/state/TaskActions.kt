/*
 * Declares task lists kept per TaskAssignmentStatus, which can be appended to, replaced, observed
 * and cleared, plus one selected task that can be set and observed.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus
import io.reactivex.rxjava3.core.Observable

interface TaskActions {
    fun appendTasks(status: TaskAssignmentStatus, tasks: List<TaskValue>)
    fun replaceTasks(status: TaskAssignmentStatus, tasks: List<TaskValue>)
    fun observeTasksList(status: TaskAssignmentStatus): Observable<TasksList>
    /**
     * Separate from observeTasksList, so appended lists can be told apart from full replacements.
     */
    fun observeLoadMoreTasks(status: TaskAssignmentStatus): Observable<TasksList>
    fun clearTasks(status: TaskAssignmentStatus)
    /**
     * Takes a nullable task, while observeSelectedTask emits a non-null TaskValue.
     */
    fun selectTask(task: TaskValue?)
    fun observeSelectedTask(): Observable<TaskValue>
}
