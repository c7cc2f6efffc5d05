/*
 * Declares the task operations: an RxJava stream of tasks plus suspend calls that each return an
 * ApiResult, with ids passed as nullable Ints. It also nests a set of ApiType singletons that name
 * task states and outcomes.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.response.DeleteActionResponse
import com.talsavio.orchestrator.data.model.response.TaskCounts
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType

interface TaskApi {
    /**
     * A stream of TaskValue items rather than a suspend call, using the fully qualified RxJava 3
     * Observable.
     */
    fun observeTasks(): io.reactivex.rxjava3.core.Observable<TaskValue>
    suspend fun unAssignTask(task: TaskValue): ApiResult<TaskValue>
    suspend fun fetchTask(id: Int?): ApiResult<TaskValue>
    suspend fun fetchTaskCounts(userType: TaskUserType, filter: String?): ApiResult<TaskCounts>
    suspend fun assignOrReassignTask(task: TaskValue, userId: Int?): ApiResult<TaskValue>
    suspend fun completeExternalTask(folderId: Int?, taskId: Int?): ApiResult<Unit>
    suspend fun deleteAction(folderId: Int?, taskId: Int?): ApiResult<DeleteActionResponse>
    /**
     * saveData and data travel with the forward, alongside the target user and an optional
     * comment.
     */
    suspend fun forwardTask(organizationUnitId: Int?, taskId: Int?, saveData: Boolean, userId: Int?, comment: String?, data: Map<String, Any>): ApiResult<Unit>
    suspend fun saveTask(organizationUnitId: Int?, taskId: Int?, fields: Map<String, Any>): ApiResult<Unit>
    suspend fun completeForm(organizationUnitId: Int?, taskId: Int?, action: String, fields: Map<String, Any>): ApiResult<Unit>

    /**
     * These are stateless singletons, so callers compare them by identity when matching an
     * ApiType.
     */
    object TaskDone : ApiType()
    object TaskLocked : ApiType()
    object TaskFailed : ApiType()
    object TaskSkipped : ApiType()
    object TaskOpen : ApiType()
    object TaskRetry : ApiType()
    object TaskPending : ApiType()
    object TaskClosed : ApiType()
    object TaskNone : ApiType()
    object TaskUnknown : ApiType()
}
