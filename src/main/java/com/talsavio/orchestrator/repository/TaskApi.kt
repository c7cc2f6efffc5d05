package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.response.DeleteActionResponse
import com.talsavio.orchestrator.data.model.response.TaskCounts
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType

/**
 * Task requests report their outcome through ApiResult. Ids and folder ids are nullable and are
 * handed on as given.
 */
interface TaskApi {
    fun observeTasks(): io.reactivex.rxjava3.core.Observable<TaskValue>
    suspend fun createTask(task: TaskValue): ApiResult<TaskValue>
    suspend fun getTask(id: Int?): ApiResult<TaskValue>
    suspend fun getTaskCounts(taskType: TaskUserType, dateVal: String): ApiResult<TaskCounts>
    suspend fun saveTask(data: TaskValue, id: Int?): ApiResult<TaskValue>
    suspend fun completeTask(taskId: Int?, folderId: Int?): ApiResult<Unit>
    suspend fun deleteTaskAction(taskId: Int?, folderId: Int?): ApiResult<DeleteActionResponse>
    suspend fun assignTask(id: Int?, userId: Int?, isGroup: Boolean, folderId: Int?, groupName: String, params: Map<String, Any?>): ApiResult<Unit>
    suspend fun updateTask(id: Int?, folderId: Int?, params: Map<String, Any?>): ApiResult<Unit>
    suspend fun updateTaskField(taskId: Int?, folderId: Int?, field: String, fields: Map<String, Any?>): ApiResult<Unit>

    /**
     * Singleton ApiType markers, one per task state. Being objects, each has exactly one instance
     * and is compared by identity.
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
