/*
 * Tracks tasks in three TasksListSubjects buckets chosen by assignment status and publishes the
 * most recently selected task. PENDING maps to activeTasks, COMPLETED to completedTasks and
 * UNASSIGNED to failedTasks, and every routing method uses that same mapping. selectTask moves a
 * task into its status bucket, takes its id out of the other two, then announces it. replaceTasks
 * and appendTasks feed the initial and load-more streams that observeTasksList and
 * observeLoadMoreTasks expose.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class TaskStateStore : TaskActions {
    private val activeTasks = TasksListSubjects()
    private val completedTasks = TasksListSubjects()
    private val failedTasks = TasksListSubjects()

    private val void = Unit
    /**
     * Starts with the Unit placeholder, so a new subscriber first receives a value that
     * observeSelectedTask filters out instead of a task.
     */
    private val taskValueUpdated = BehaviorSubject.createDefault<Any>(void)

    /**
     * Puts the task in the active bucket and removes its id from the failed and completed buckets;
     * markCompleted and markFailed do the same for their own bucket.
     */
    private fun markActive(value: TaskValue): Unit {
        activeTasks.replaceTask(value)
        failedTasks.removeTaskById(value.id)
        completedTasks.removeTaskById(value.id)
    }

    private fun markCompleted(value: TaskValue): Unit {
        completedTasks.replaceTask(value)
        failedTasks.removeTaskById(value.id)
        activeTasks.removeTaskById(value.id)
    }

    private fun markFailed(value: TaskValue): Unit {
        failedTasks.replaceTask(value)
        activeTasks.removeTaskById(value.id)
        completedTasks.removeTaskById(value.id)
    }

    override fun selectTask(updatedTaskValue: TaskValue?) {
        // A null task is ignored: no bucket changes and nothing is emitted.
        updatedTaskValue ?: return
        // For example, a task with id 7 and status COMPLETED goes to completedTasks via
        // markCompleted, and id 7 is removed from failedTasks and activeTasks.
        when (updatedTaskValue.taskStatus) {
            TaskAssignmentStatus.UNASSIGNED -> markFailed(updatedTaskValue)
            TaskAssignmentStatus.PENDING -> markActive(updatedTaskValue)
            TaskAssignmentStatus.COMPLETED -> markCompleted(updatedTaskValue)
        }
        // Emits the updated value, then the placeholder so later subscribers don't receive the value again
        taskValueUpdated.onNext(updatedTaskValue)
        taskValueUpdated.onNext(void)
    }

    override fun appendTasks(taskStatus: TaskAssignmentStatus, loadMoreList: List<TaskValue>) {
        when (taskStatus) {
            TaskAssignmentStatus.PENDING -> activeTasks.appendLoadMoreTasks(loadMoreList)
            TaskAssignmentStatus.COMPLETED -> completedTasks.appendLoadMoreTasks(loadMoreList)
            TaskAssignmentStatus.UNASSIGNED -> failedTasks.appendLoadMoreTasks(loadMoreList)
        }
    }

    override fun replaceTasks(taskStatus: TaskAssignmentStatus, initialList: List<TaskValue>) {
        when (taskStatus) {
            TaskAssignmentStatus.PENDING -> activeTasks.setInitialTasks(initialList)
            TaskAssignmentStatus.COMPLETED -> completedTasks.setInitialTasks(initialList)
            TaskAssignmentStatus.UNASSIGNED -> failedTasks.setInitialTasks(initialList)
        }
    }

    /**
     * replaceTasks feeds this stream through setInitialTasks, while appendTasks feeds
     * observeLoadMoreTasks, so initial pages and later pages arrive on separate streams.
     */
    override fun observeTasksList(taskStatus: TaskAssignmentStatus): Observable<TasksList> =
            when (taskStatus) {
                TaskAssignmentStatus.PENDING -> activeTasks.observeInitialTasks()
                TaskAssignmentStatus.COMPLETED -> completedTasks.observeInitialTasks()
                TaskAssignmentStatus.UNASSIGNED -> failedTasks.observeInitialTasks()
            }

    override fun observeLoadMoreTasks(taskStatus: TaskAssignmentStatus): Observable<TasksList> =
            when (taskStatus) {
                TaskAssignmentStatus.PENDING -> activeTasks.observeLoadMoreTasks()
                TaskAssignmentStatus.COMPLETED -> completedTasks.observeLoadMoreTasks()
                TaskAssignmentStatus.UNASSIGNED -> failedTasks.observeLoadMoreTasks()
            }

    override fun clearTasks(taskStatus: TaskAssignmentStatus) {
        when (taskStatus) {
            TaskAssignmentStatus.UNASSIGNED -> failedTasks.resetUpdates()
            TaskAssignmentStatus.COMPLETED -> completedTasks.resetUpdates()
            TaskAssignmentStatus.PENDING -> activeTasks.resetUpdates()
        }
    }

    /**
     * Drops the placeholder and anything that is not a TaskValue, so only tasks announced while
     * subscribed reach the main thread.
     */
    override fun observeSelectedTask(): Observable<TaskValue> = taskValueUpdated.filter { it != void }
            .ofType(TaskValue::class.java)
            .observeOn(AndroidSchedulers.mainThread())
}
