/*
 * Runs task operations (save, forward, complete, delete, assign, unassign and count) against the
 * orchestrator services. Each request runs on Dispatchers.IO and is reduced by
 * performAndHandleApiRequest to an ApiResult, which is then converted to the orchestrator result
 * type and tagged with a TaskApi value. After several successful writes, fetchTaskResponse reloads
 * the task and hands it to tasksListStorage.selectTask, the same storage that observeTasks reads
 * from. Successful completions also increment a device action counter. Counts are fetched
 * concurrently, one query per TaskAssignmentStatus, using filters shaped by the feature manager's
 * flags.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.core.logging.Logger
import com.talsavio.orchestrator.api.callback.ApiResult
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorService
import com.talsavio.orchestrator.network.result.ApiResult as OrchestratorApiDataResponse
import com.talsavio.orchestrator.network.result.toOrchestratorApiDataResponse
import com.talsavio.orchestrator.network.result.toOrchestratorApiResponse
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.data.model.CompleteExternalTaskRequest
import com.talsavio.orchestrator.data.model.CompleteFormRequest
import com.talsavio.orchestrator.data.model.DeleteActionRequest
import com.talsavio.orchestrator.data.model.ForwardTaskRequest
import com.talsavio.orchestrator.data.model.SaveTaskRequest
import com.talsavio.orchestrator.data.model.response.AssignTaskRequest
import com.talsavio.orchestrator.data.model.response.DeleteActionResponse
import com.talsavio.orchestrator.data.model.response.TaskAssignmentResponse
import com.talsavio.orchestrator.data.model.response.TaskCounts
import com.talsavio.orchestrator.data.model.response.TaskRequest
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.data.model.response.TasksResponse
import io.reactivex.rxjava3.core.Observable
import com.talsavio.orchestrator.data.model.response.UnassignTaskRequest
import com.talsavio.orchestrator.state.TaskActions
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus
import com.talsavio.realm.favorite.DeviceActionCountStore
import com.talsavio.realm.models.DeviceActionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * pagingService is used only by the count queries, and tasksService by every other call. The
 * feature manager is consulted only when counts are built.
 */
class TasksRepositoryImpl(
    private val tasksService: OrchestratorService,
    private val pagingService: OrchestratorODataApi,
    private val tasksListStorage: TaskActions,
    private val deviceActionCountsDao: DeviceActionCountStore,
    private val orchestratorSupportFeatureManager: FeatureSet2,
) : TaskApi {

    /**
     * isDeleted means the server accepts an IsDeleted clause, which then excludes deleted tasks. A
     * null or empty filter counts as absent, and any other filter is ANDed on verbatim. Example:
     * filter "A eq 1", status Done, isDeleted true gives "((IsDeleted eq false) and (Status eq
     * 'Done')) and A eq 1".
     */
    private fun buildFilter(filter: String?, status: String, isDeleted: Boolean): String = when {
        filter.isNullOrEmpty() && isDeleted -> "((IsDeleted eq false) and (Status eq '$status'))"
        filter.isNullOrEmpty() && !isDeleted -> "((Status eq '$status'))"
        isDeleted -> "((IsDeleted eq false) and (Status eq '$status')) and $filter"
        else -> "((Status eq '$status')) and $filter"
    }

    /**
     * Only writes each error entry to the log and never changes the result, so assignment errors
     * in a successful response do not make the call fail. A null response or null value logs
     * nothing.
     */
    private fun logAssignmentErrors(response: TaskAssignmentResponse?) {
        response?.value?.forEach { error ->
            Logger.e("TasksRepository", "Received error ${error.errorCode} with message: ${error.errorMessage}")
        }
    }

    override suspend fun saveTask(
        organizationUnitId: Int?, taskId: Int?, fields: Map<String, Any>
    ): OrchestratorApiDataResponse<Unit> {
        // With noDataIsFailure = false, a successful save with no response body still counts as
        // success.
        val response = withContext(Dispatchers.IO) {
            // A null organization unit id stays null instead of becoming the text "null".
            tasksService.saveTaskData(
                organizationUnitId = organizationUnitId?.toString(),
                request = SaveTaskRequest(
                    taskId = taskId,
                    data = fields,
                )
            ).performAndHandleApiRequest(noDataIsFailure = false)
        }
        // The Unit result carries only success or failure, tagged TaskLocked.
        return response.toOrchestratorApiResponse(apiType = TaskApi.TaskLocked)
    }

    override suspend fun unAssignTask(task: TaskValue): OrchestratorApiDataResponse<TaskValue> {
        // Unassign, then reload the task so the stored copy is up to date.
        val unassignedResponse = withContext(Dispatchers.IO) {
            // listOfNotNull means a task without an id sends an empty id list.
            tasksService.unassignTasks(
                request = UnassignTaskRequest(
                    taskIds = listOfNotNull(task.id),
                )
            ).performAndHandleApiRequest()
        }

        val taskUnassigned = unassignedResponse.isSuccess
        // On success the reload's result replaces the unassign result. A failed reload is
        // therefore reported as a failure even though the unassign went through.
        return if (taskUnassigned) {
            logAssignmentErrors(unassignedResponse.getData())
            fetchTaskResponse(task.id).toOrchestratorApiDataResponse(apiType = TaskApi.TaskClosed)
        } else {
            unassignedResponse.toOrchestratorApiDataResponse(apiType = TaskApi.TaskClosed)
        }
    }

    /**
     * Reads local storage only and makes no network request.
     */
    override fun observeTasks(): Observable<TaskValue> = tasksListStorage.observeSelectedTask()

    override suspend fun forwardTask(
        organizationUnitId: Int?,
        taskId: Int?,
        saveData: Boolean,
        userId: Int?,
        comment: String?,
        data: Map<String, Any>,
    ): OrchestratorApiDataResponse<Unit> = withContext(Dispatchers.IO) {
        // The whole body runs on Dispatchers.IO, and a null comment is sent as an empty note.
        val response = tasksService.saveAndReassignTask(
            organizationUnitId = organizationUnitId?.toString(),
            request = ForwardTaskRequest(
                taskId = taskId,
                saveData = saveData,
                userId = userId,
                noteText = comment.orEmpty(),
                data = data
            )
        ).performAndHandleApiRequest(noDataIsFailure = false)
        response.toOrchestratorApiResponse(apiType = TaskApi.TaskDone)
    }

    override suspend fun fetchTask(id: Int?): OrchestratorApiDataResponse<TaskValue> {
        // Goes through fetchTaskResponse, so a successful fetch also replaces the selected task in
        // storage.
        return fetchTaskResponse(id).toOrchestratorApiDataResponse(apiType = TaskApi.TaskFailed)
    }

    override suspend fun completeForm(
        organizationUnitId: Int?,
        taskId: Int?,
        action: String,
        fields: Map<String, Any>,
    ): OrchestratorApiDataResponse<Unit> {
        val response = withContext(Dispatchers.IO) {
            tasksService.completeTaskForm(
                organizationUnitId = organizationUnitId?.toString(),
                request = CompleteFormRequest(
                    taskId = taskId,
                    action = action,
                    data = fields,
                )
            ).performAndHandleApiRequest(noDataIsFailure = false)
        }
        // The completed-task counter is bumped only after a successful response, before the result
        // is converted.
        if (response.isSuccess) {
            deviceActionCountsDao.incrementCount(DeviceActionType.COMPLETED_TASK)
        }
        return response.toOrchestratorApiResponse(apiType = TaskApi.TaskRetry)
    }

    override suspend fun completeExternalTask(folderId: Int?, taskId: Int?): OrchestratorApiDataResponse<Unit> {
        val response = withContext(Dispatchers.IO) {
            // The folder id is passed as the organization unit, and the action is always
            // "Completed".
            tasksService.completeGenericTask(
                organizationUnitId = folderId?.toString(),
                request = CompleteExternalTaskRequest(
                    taskId = taskId,
                    action = "Completed",
                )
            ).performAndHandleApiRequest(noDataIsFailure = false)
        }

        // Both branches return the same conversion and differ only in their side effects. Because
        // the reload's result is discarded, a failed reload does not change what is returned.
        return if (response.isSuccess) {
            deviceActionCountsDao.incrementCount(DeviceActionType.COMPLETED_TASK)
            taskId?.let { fetchTask(it) } // refreshes the stored task
            response.toOrchestratorApiResponse(apiType = TaskApi.TaskOpen)
        } else {
            response.toOrchestratorApiResponse(apiType = TaskApi.TaskOpen)
        }
    }

    override suspend fun deleteAction(
        folderId: Int?,
        taskId: Int?,
    ): OrchestratorApiDataResponse<DeleteActionResponse> {
        val actionRequest = DeleteActionRequest(
            taskIds = listOf(taskId)
        )
        val response = withContext(Dispatchers.IO) {
            tasksService.deleteTasks(
                organizationUnitId = folderId?.toString(),
                request = actionRequest
            ).performAndHandleApiRequest()
        }

        // The reload's outcome is ignored, and the returned value is always the delete response.
        if (response.isSuccess && taskId != null) {
            fetchTask(taskId)
        }

        return response.toOrchestratorApiDataResponse(apiType = TaskApi.TaskUnknown)
    }

    override suspend fun fetchTaskCounts(userType: TaskUserType, filter: String?): OrchestratorApiDataResponse<TaskCounts> {
        val isDeletedFilterSupported = orchestratorSupportFeatureManager.isDeletedFilterSupported()
        val isFolderFilterSupported = orchestratorSupportFeatureManager.isFolderFilterSupported()
        val countResponsesMap = fetchCountsByStatus(
            userType = userType,
            customFilters = filter,
            isDeletedFilterSupported = isDeletedFilterSupported,
            isFolderFilterSupported = isFolderFilterSupported
        )

        // A status whose result has no data, including one that failed, counts as 0. The totals
        // are therefore always filled in, even when some queries failed.
        val unassignedCount = countResponsesMap[TaskAssignmentStatus.UNASSIGNED]?.getData<TasksResponse>()?.count ?: 0
        val pendingCount = countResponsesMap[TaskAssignmentStatus.PENDING]?.getData<TasksResponse>()?.count ?: 0
        val completedCount = countResponsesMap[TaskAssignmentStatus.COMPLETED]?.getData<TasksResponse>()?.count ?: 0

        val counts = TaskCounts(
            unassignedTasks = unassignedCount,
            pendingTasks = pendingCount,
            completedTasks = completedCount
        )
        // The reported outcome is the first result that is not Success. If all succeeded, it is
        // the last one, which is the last enum constant, since toMap keeps insertion order.
        // Example: if only PENDING fails, the returned result carries that failure together with
        // counts where pending is 0.
        val apiResponse = countResponsesMap.values.find {
            it !is ApiResult.Success<*>
        } ?: countResponsesMap.values.last()
        return apiResponse.toOrchestratorApiDataResponse(
            apiType = TaskApi.TaskSkipped,
            data = counts,
        )
    }

    override suspend fun assignOrReassignTask(
        task: TaskValue,
        userId: Int?,
    ): OrchestratorApiDataResponse<TaskValue> {
        val assignedTasksRequest = AssignTaskRequest(
            taskAssignments = listOf(
                TaskRequest(
                    taskId = task.id,
                    userId = userId
                )
            )
        )
        // A task with no assigned user is assigned, and one that already has a user is reassigned.
        // The choice also picks the TaskApi tag used for both the success and failure results.
        val (apiType, networkCall) = if (task.assignedToUser == null) {
            TaskApi.TaskPending to tasksService.assignTasks(assignedTasksRequest)
        } else {
            TaskApi.TaskNone to tasksService.reassignTasks(assignedTasksRequest)
        }
        // Only performAndHandleApiRequest runs on Dispatchers.IO here. The service call object is
        // created beforehand on the caller's dispatcher.
        val response = withContext(Dispatchers.IO) {
            networkCall.performAndHandleApiRequest()
        }

        // As in unAssignTask, a successful assignment returns the reloaded task, so a failed
        // reload turns the whole result into a failure.
        return if (response.isSuccess) {
            logAssignmentErrors(response.getData())
            fetchTaskResponse(task.id).toOrchestratorApiDataResponse(apiType = apiType)
        } else {
            response.toOrchestratorApiDataResponse(apiType = apiType)
        }
    }

    private suspend fun fetchCountsByStatus(
        userType: TaskUserType,
        customFilters: String?,
        isDeletedFilterSupported: Boolean,
        isFolderFilterSupported: Boolean,
    ): Map<TaskAssignmentStatus, ApiResult> {
        return withContext(Dispatchers.IO) {
            // Every status gets its own async query, and all are started before any is awaited, so
            // the requests overlap. awaitAll fails as soon as any of them throws. The map has one
            // entry per enum constant.
            TaskAssignmentStatus.values().map { status ->
                val filterQuery = buildFilter(customFilters, status.getDisplayName(), isDeletedFilterSupported)
                // buildFilter runs outside async, so every filter string is built before its
                // request starts.
                async {
                    status to fetchTasks(
                        pagingService,
                        userType,
                        isFolderFilterSupported,
                        1, // only the total count is read
                        0,
                        null,
                        null,
                        filterQuery,
                    ).performAndHandleApiRequest()
                }
            }.awaitAll().toMap()
        }
    }

    private suspend fun fetchTaskResponse(id: Int?): ApiResult {
        val getTaskResponse =
            withContext(Dispatchers.IO) {
                // AssignedToUser is expanded so the stored task includes its assignee, which
                // assignOrReassignTask relies on when choosing between assign and reassign.
                tasksService.getTask(taskId = id, expand = "AssignedToUser").performAndHandleApiRequest()
            }

        // Storage is updated only when the request succeeded and returned a task. The raw result
        // is returned either way, so callers can convert it with their own tag.
        if (getTaskResponse.isSuccess) {
            getTaskResponse.getData<TaskValue>()?.let { tasksListStorage.selectTask(it) }
        }

        return getTaskResponse
    }

}
