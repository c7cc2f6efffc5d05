/*
 * Keeps an accumulated task list and two BehaviorSubjects that announce the first list and each
 * appended list. Unlike the job version, it has no full-snapshot stream. removeTaskById and
 * replaceTask change the backing list in place and emit nothing, so current observers are not told
 * of those changes.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.misc.extensions.replaceOrAdd
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class TasksListSubjects {
    // Pushed on reset; filtered out so subscribers never receive it
    private val _unit = Unit

    /**
     * Backing list that this class changes but never emits whole.
     */
    private val tasksList: TasksList = TasksList()

    private val initialTasksListUpdated: BehaviorSubject<Any> = BehaviorSubject.create()
    private val loadMoreTasksListUpdated: BehaviorSubject<Any> = BehaviorSubject.create()

    /**
     * Makes the marker each subject's latest value, so a later subscriber gets no stale list; the
     * filters below drop it.
     */
    fun resetUpdates() {
        initialTasksListUpdated.onNext(_unit)
        loadMoreTasksListUpdated.onNext(_unit)
    }

    fun observeInitialTasks(): Observable<TasksList> {
        return initialTasksListUpdated
            .filter { it != _unit }
            .ofType(TasksList::class.java)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun observeLoadMoreTasks(): Observable<TasksList> {
        return loadMoreTasksListUpdated
            .filter { it != _unit }
            .ofType(TasksList::class.java)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun removeTaskById(taskId: Int?) {
        // Removes every task whose id equals taskId; a null taskId removes only tasks whose id is
        // also null.
        tasksList.values.removeAll { it.id == taskId }
    }

    fun replaceTask(updatedTaskValue: TaskValue) {
        tasksList.values.replaceOrAdd(updatedTaskValue)
    }

    fun setInitialTasks(initialList: List<TaskValue>) {
        tasksList.values.clear()
        tasksList.values.addAll(initialList)
        // Emits a copy of initialList, not the backing list, so later removals or replacements do
        // not reach this value.
        initialTasksListUpdated.onNext(TasksList(ArrayList(initialList)))
    }

    fun appendLoadMoreTasks(loadMoreList: List<TaskValue>) {
        tasksList.values.addAll(loadMoreList)
        // Example: after 20 initial tasks and this call with 10, the backing list holds 30 while
        // load-more observers get only the 10.
        loadMoreTasksListUpdated.onNext(TasksList(ArrayList(loadMoreList)))
    }
}
