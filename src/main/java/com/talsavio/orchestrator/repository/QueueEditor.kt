/*
 * Creates and edits queue definitions through the queue API and reports each outcome on three
 * LiveData streams, each value tagged with the action that produced it. After a successful edit it
 * re-reads the queue's processing status and, when the feature set allows, its SLA. It then writes
 * the result into the shared queue store, or removes the queue if the server no longer returns it.
 * Add results are only reported and are not written to the store. Failures in the follow-up reads
 * are logged and leave the store unchanged.
 */
package com.talsavio.orchestrator.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.callback.AuthRetryCallBase
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.QueueProcessingApi
import com.talsavio.orchestrator.api.endpoints.ReleaseQueueApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.state.QueuesStore
import com.talsavio.orchestrator.data.model.AddQueueRequest
import com.talsavio.orchestrator.data.model.QueueValue
import com.talsavio.orchestrator.data.model.response.QueueDefinitionsResponse
import com.talsavio.orchestrator.data.model.response.QueuesResponse
import com.talsavio.orchestrator.misc.extensions.formatQuery

class QueueEditor(private val pagingService: OrchestratorODataApi,
                  private val queueService: ReleaseQueueApi,
                  private val queuesDetailsService: QueueProcessingApi,
                  private val queuesListStorage: QueuesStore,
                  private val orchestratorSupportFeatureManager: FeatureSet2) {

    enum class QueueAction {
        ADD_QUEUE,
        EDIT_QUEUE
    }

    /**
     * Results carry successes, errors carry retryable errors with a retry action, and failures
     * carry API failure responses. Because setValue is used, the callbacks must run on the main
     * thread.
     */
    private val resultLiveData = MutableLiveData<ValueHolder<QueueAction>>()
    private val errorLiveData = MutableLiveData<RetryableError<QueueAction>>()
    private val failureLiveData = MutableLiveData<ApiFailureWithValue<QueueAction>>()

    val errors: LiveData<RetryableError<QueueAction>>
        get() = errorLiveData

    val failures: LiveData<ApiFailureWithValue<QueueAction>>
        get() = failureLiveData

    val results: LiveData<ValueHolder<QueueAction>>
        get() = resultLiveData

    /**
     * Fire-and-forget: the outcome arrives only through the LiveData streams.
     */
    fun addQueue(addQueueRequest: AddQueueRequest) {
        queueService.createQueueDefinition(addQueueRequest).enqueue(AddQueueCallback(addQueueRequest))
    }

    /**
     * queueId selects the definition to update; add and edit use the same request body type.
     */
    fun editQueue(addQueueRequest: AddQueueRequest, queueId: Int?) {
        queueService.updateQueueDefinition(queueId, addQueueRequest).enqueue(EditQueueCallback(queueId, addQueueRequest))
    }

    /**
     * The SLA read asks only for the Id and SlaInMinutes fields of definitions matching the id
     * filter, and its callback takes the first match.
     */
    private fun fetchSlaAfterUpdate(queue: QueueValue) {
        val filter = String.formatQuery("(Id eq %s)", queue.id)

        if (!orchestratorSupportFeatureManager.isSupported()) {
            // store the queue as it is, without its SLA
            queuesListStorage.updateQueue(queue)
        } else {
            // fetch the queue's SLA in minutes before storing it
            pagingService.getQueueDefinitions(1, 0, "Id,SlaInMinutes",
                filter, null).enqueue(QueueDefinitionFetchCallback(queue))
        }
    }

    /**
     * The re-read uses the processing-status endpoint, filtered on the edited id. Its callback
     * decides whether to remove or refresh the stored queue.
     */
    private fun fetchQueueAfterUpdate(queueId: Int?) {
        val filter = String.formatQuery("(Id eq %s)", queueId)
        queuesDetailsService.getQueueProcessingStatus(filter).enqueue(QueueFetchCallback(queueId))
    }

    private inner class AddQueueCallback(private val request: AddQueueRequest) : AuthRetryCallBase() {

        public override fun onError(errorType: ApiCallback.ErrorType) {
            // The retry lambda captures the original request, so calling it re-sends the identical
            // add.
            errorLiveData.setValue(RetryableError(errorType, QueueAction.ADD_QUEUE) { addQueue(request) })
        }

        public override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
            failureLiveData.setValue(ApiFailureWithValue(apiFailureResponse, QueueAction.ADD_QUEUE))
        }

        public override fun onSuccess() {
            resultLiveData.setValue(ApiTypeRequest(QueueAction.ADD_QUEUE))
        }
    }

    /**
     * Unlike the add callback, this one passes allowNoContent = false to the base class.
     */
    private inner class EditQueueCallback(private val queueId: Int?, private val request: AddQueueRequest) : AuthRetryCallBase(allowNoContent = false) {

        public override fun onError(errorType: ApiCallback.ErrorType) {
            errorLiveData.setValue(RetryableError(errorType, QueueAction.EDIT_QUEUE) { editQueue(request, queueId) })
        }

        public override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
            failureLiveData.setValue(ApiFailureWithValue(apiFailureResponse, QueueAction.EDIT_QUEUE))
        }

        public override fun onSuccess() {
            // The result is posted before the follow-up reads start, so observers see success even
            // if the refresh later fails.
            resultLiveData.setValue(ApiTypeRequest(QueueAction.EDIT_QUEUE))
            fetchQueueAfterUpdate(queueId)
        }
    }

    private inner class QueueDefinitionFetchCallback(val queue: QueueValue) : AuthRetryCall<QueueDefinitionsResponse>() {
        override fun onSuccess(responseData: QueueDefinitionsResponse) {
            // An empty or null list leaves slaInMinutes null. The passed queue object is changed
            // in place before it is stored.
            queue.slaInMinutes = responseData.value?.firstOrNull()?.slaInMinutes
            queuesListStorage.updateQueue(queue)
        }

        override fun onError(errorType: ApiCallback.ErrorType) {
            val TAG: String = QueueDefinitionFetchCallback::class.java.simpleName
            Logger2.instance.error(TAG, "Error while fetching queue definition after update")
        }

        override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
            val TAG: String = QueueDefinitionFetchCallback::class.java.simpleName
            Logger2.instance.error(TAG, "Failed to fetch queue definition after update")
        }
    }

    private inner class QueueFetchCallback(private val queueId: Int?) : AuthRetryCall<QueuesResponse>() {
        override fun onSuccess(responseData: QueuesResponse) {
            val queue = responseData.value?.firstOrNull()

            // No matching row means the queue is gone, so the store drops queues with that
            // definition id instead of updating one.
            if (queue == null) {
                queuesListStorage.removeQueuesByDefinitionId(queueId)
            } else {
                fetchSlaAfterUpdate(queue)
            }
        }

        /**
         * Errors are only logged and no LiveData is updated, so observers are not told that the
         * refresh failed.
         */
        override fun onError(errorType: ApiCallback.ErrorType) {
            val TAG: String = QueueFetchCallback::class.java.simpleName
            Logger2.instance.error(TAG, "Error while fetching queue after update")
        }

        override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
            val TAG: String = QueueFetchCallback::class.java.simpleName
            Logger2.instance.error(TAG, "Failed to fetch queue after update")
        }
    }
}
