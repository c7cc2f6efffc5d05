/*
 * Relays task list search text, status filter, reset requests and screen mode through
 * PublishSubjects, each observed on the Android main thread. PublishSubjects replay nothing, so a
 * subscriber only sees values sent after it subscribes.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class TaskListState : TaskSearchState {
    private val taskSearchTerm: PublishSubject<String> = PublishSubject.create()
    private val filterUpdate: PublishSubject<Unit> = PublishSubject.create()
    private val taskSortUpdate: PublishSubject<TaskSortItem> = PublishSubject.create()

    /**
     * Kept alongside the mode subject so getMode can return the current mode, starting at
     * TASK_STATUS_MODE, to callers that subscribed too late to see it.
     */
    private var screenMode: TaskListMode = TaskListMode.TASK_STATUS_MODE
    private val taskScreenModeUpdate: PublishSubject<TaskListMode> = PublishSubject.create()

    override fun observeStatusFilter(): Observable<TaskSortItem> = taskSortUpdate.observeOn(AndroidSchedulers.mainThread())

    override fun setStatusFilter(taskSortItem: TaskSortItem) = taskSortUpdate.onNext(taskSortItem)
    override fun getMode(): TaskListMode = screenMode
    override fun setMode(screenMode: TaskListMode) {
        this.screenMode = screenMode
        taskScreenModeUpdate.onNext(screenMode)
    }

    override fun observeMode(): Observable<TaskListMode> = taskScreenModeUpdate.observeOn(AndroidSchedulers.mainThread())

    /**
     * Null text is sent as an empty string so observers never receive null.
     */
    override fun setSearchText(text: String?) = taskSearchTerm.onNext(text ?: "")
    override fun observeSearchText(): Observable<String> = taskSearchTerm.observeOn(AndroidSchedulers.mainThread())

    override fun observeReset(): Observable<Unit> = filterUpdate.observeOn(AndroidSchedulers.mainThread())

    override fun clearSearch() = filterUpdate.onNext(Unit)
}
