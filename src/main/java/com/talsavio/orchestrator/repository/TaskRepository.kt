/*
 * Sends task completion and task assignment requests and reports their outcomes through four
 * single-event LiveData streams. completeExternalTask enqueues a request whose callback, on a
 * no-content response, counts the completion, posts a success and then calls assignTaskToUser.
 * That call's callback posts the fetched task together with the user id. Network errors from
 * either call post a RetryableError whose lambda repeats that same call, and API failures go to
 * the failure stream. The callbacks are inner classes so they can write to the enclosing
 * repository's streams.
 */
package com.talsavio.orchestrator.repository

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.ApiCallback.ApiFailure
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.OrchestratorService
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.data.model.CompleteExternalTaskRequest
import com.talsavio.orchestrator.data.model.TriggerTaskDataModel
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.realm.favorite.DeviceActionCountStore
import com.talsavio.realm.models.DeviceActionType

class TaskRepository(
    private val tasksService: OrchestratorService,
    private val deviceActionCountsDao: DeviceActionCountStore,
) {
    private val successStates = SingleLiveEvent<ValueHolder<TaskAction>>()
    private val failureStates = SingleLiveEvent<ApiFailureWithValue<TaskAction>>()
    private val fetchErrorStates = SingleLiveEvent<RetryableError<TaskAction>>()
    private val errorInfoStates = SingleLiveEvent<FetchErrorInfo>()

    /**
     * The task key is sent as a string, or as null when absent, and the body status is fixed to
     * Completed. The callback keeps all three arguments so a retry can resend the same request.
     */
    fun completeExternalTask(taskKey: Int?, taskId: Int, userId: Int) =
        tasksService.completeGenericTask(
            taskKey?.toString(),
            CompleteExternalTaskRequest(taskId, "Completed"),
        ).enqueue(TaskCompleteCallback(taskId, userId, taskKey))

    /**
     * Requests the task with the AssignedToUser value. The callback takes the user id first and
     * the task id second.
     */
    fun assignTaskToUser(taskId: Int, userId: Int) =
        tasksService.getTask(
            taskId,
            "AssignedToUser",
        ).enqueue(TaskAssignCallback(userId, taskId))

    enum class TaskAction {
        FETCH_TASK,
        COMPLETE_EXTERNAL_TASK,
    }

    class TaskSuccess(val triggerTaskDataModel: TriggerTaskDataModel, apiType: TaskAction) :
        ValueHolder<TaskAction>(apiType)

    class TaskFailure(
        val taskId: Int,
        apiFailureResponse: ApiFailure,
        apiType: TaskAction,
    ) :
        ApiFailureWithValue<TaskAction>(apiFailureResponse, apiType)

    class FetchErrorInfo(val fetchTaskErrorResponse: RetryableError<TaskAction>, val taskId: Int)

    inner class TaskCompleteCallback(
        private val taskId: Int,
        private val userId: Int,
        private val taskKey: Int?,
    ) : AuthRetryCall<Void>() {
        /**
         * Posts only to fetchErrorStates. The retry lambda rebuilds the request from the stored
         * key, task id and user id.
         */
        override fun onError(errorType: ApiCallback.ErrorType) {
            this@TaskRepository.fetchErrorStates.setValue(
                RetryableError(
                    errorType,
                    TaskAction.COMPLETE_EXTERNAL_TASK,
                ) {
                    completeExternalTask(this.taskKey, this.taskId, this.userId)
                },
            )
        }

        override fun onApiFailure(apiFailureResponse: ApiFailure) {
            // A response without content is registered as a failure, so this case is treated
            // as a success. Proceed with a task assign and fetch up to date task details.

            if (apiFailureResponse.failureType == FailureType.NO_CONTENT_FAILURE) {
                this@TaskRepository.deviceActionCountsDao.incrementCount(DeviceActionType.COMPLETED_TASK)
                this@TaskRepository.successStates.setValue(
                    ValueHolder(
                        TaskAction.COMPLETE_EXTERNAL_TASK,
                    ),
                )
                // Only this no-content path chains the assign call. onSuccess below counts the
                // completion and posts the success but does not fetch the task.
                assignTaskToUser(this.taskId, this.userId)
            } else {
                this@TaskRepository.failureStates.setValue(
                    ApiFailureWithValue(
                        apiFailureResponse,
                        TaskAction.COMPLETE_EXTERNAL_TASK,
                    ),
                )
            }
        }

        override fun onSuccess(responseData: Void) {
            this@TaskRepository.deviceActionCountsDao.incrementCount(DeviceActionType.COMPLETED_TASK)

            this@TaskRepository.successStates.setValue(
                ValueHolder(
                    TaskAction.COMPLETE_EXTERNAL_TASK,
                ),
            )
        }
    }

    inner class TaskAssignCallback(private val userId: Int, private val taskId: Int) :
        AuthRetryCall<TaskValue>() {
        override fun onError(errorType: ApiCallback.ErrorType) {
            val retryable = RetryableError(errorType, TaskAction.FETCH_TASK) {
                assignTaskToUser(this.taskId, this.userId)
            }
            this@TaskRepository.fetchErrorStates.setValue(retryable)
            // Unlike the completion callback, a fetch error is posted both as a retryable error
            // and wrapped in FetchErrorInfo, and both carry the same retry lambda.
            this@TaskRepository.errorInfoStates.setValue(FetchErrorInfo(retryable, this.userId))
        }

        override fun onApiFailure(apiFailureResponse: ApiFailure) {
            // Any failure of the fetch is reported as RESOURCE_NOT_FOUND.
            this@TaskRepository.failureStates.setValue(
                TaskFailure(
                    this.userId,
                    ApiFailure(failureType = FailureType.RESOURCE_NOT_FOUND),
                    TaskAction.FETCH_TASK,
                ),
            )
        }

        /**
         * Wraps the fetched task with the user id and tags it FETCH_TASK, so observers can tell it
         * apart from a completion success, which carries no data.
         */
        override fun onSuccess(responseData: TaskValue) {
            this@TaskRepository.successStates.setValue(
                TaskSuccess(
                    TriggerTaskDataModel(
                        responseData,
                        this.userId,
                    ),
                    TaskAction.FETCH_TASK,
                ),
            )
        }
    }

    fun observeSuccesses(): LiveData<ValueHolder<TaskAction>> {
        return this.successStates
    }

    /**
     * Returns the stream fed by both callbacks' onError, holding retryable errors.
     */
    fun observeFailures(): LiveData<RetryableError<TaskAction>> {
        return this.fetchErrorStates
    }

    fun observeErrorInfo(): LiveData<FetchErrorInfo> {
        return this.errorInfoStates
    }

    /**
     * Returns the stream of API failures from both callbacks, including the RESOURCE_NOT_FOUND
     * failures of the fetch.
     */
    fun observeFetchErrors(): LiveData<ApiFailureWithValue<TaskAction>> {
        return this.failureStates
    }
}
