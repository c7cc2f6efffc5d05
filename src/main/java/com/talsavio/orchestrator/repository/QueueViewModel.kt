/*
 * Loads a queue definition and, when it names a release, that release as well, and collects both
 * into one shared EditQueueInfo that is published through processDetail. fetchQueue starts the
 * chain. QueueFetchCallback stores the queue, clears any old process, and then either publishes at
 * once or calls fetchProcess. ProcessFetchCallback then fills in the process and publishes. Each
 * step reports success, API failure or error to LiveData tagged with FetchType, so observers can
 * tell which request it was.
 */
package com.talsavio.orchestrator.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.ReleaseQueueApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.network.result.ValueHolder

class QueueViewModel(private val queueService: ReleaseQueueApi) {

    enum class FetchType {
        FETCH_QUEUE, FETCH_PROCESS
    }

    /**
     * One instance is reused for every load, and the same object is posted each time, so observers
     * see it change in place.
     */
    private val state = EditQueueInfo()
    private val processDetail = MutableLiveData<EditQueueInfo>()
    private val loadSuccess = MutableLiveData<ValueHolder<FetchType>>()
    private val apiFailure = MutableLiveData<ApiFailureWithValue<FetchType>>()
    private val errorState = MutableLiveData<RetryableError<FetchType>>()

    private fun fetchProcess(releaseId: Int?) {
        queueService.getRelease(releaseId).enqueue(ProcessFetchCallback(releaseId))
    }

    fun getErrorState(): LiveData<RetryableError<FetchType>> {
        return errorState
    }

    fun getApiFailure(): LiveData<ApiFailureWithValue<FetchType>> {
        return apiFailure
    }

    fun fetchQueue(queueId: Int) {
        queueService.getQueueDefinition(queueId).enqueue(QueueFetchCallback(queueId))
    }

    fun getProcessDetail(): LiveData<EditQueueInfo> {
        return processDetail
    }

    fun clearState() {
        // Posts null instead of a fresh object, while state itself keeps its last queue and
        // process.
        processDetail.setValue(null)
    }

    fun getLoadSuccess(): LiveData<ValueHolder<FetchType>> {
        return loadSuccess
    }

    inner class QueueFetchCallback(private val queueId: Int) : AuthRetryCall<QueueDefinitionValue>() {
        override fun onSuccess(responseData: QueueDefinitionValue) {
            // The callbacks use setValue, so they must run on the main thread.
            loadSuccess.setValue(TaggedValue(responseData, FetchType.FETCH_QUEUE))
            state.queueDefinition = responseData
            // Cleared so that a process from an earlier queue does not stay attached while the new
            // release loads, or when the new queue has none.
            state.process = null
            if (responseData.releaseId == null) {
                processDetail.setValue(state)
            } else {
                fetchProcess(responseData.releaseId)
            }
        }

        override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
            apiFailure.setValue(
                ApiFailureWithValue(apiFailureResponse, FetchType.FETCH_QUEUE)
            )
        }

        override fun onError(errorType: ApiCallback.ErrorType) {
            // The retry reruns the whole chain for the same queue id.
            errorState.setValue(RetryableError(errorType, FetchType.FETCH_QUEUE) { fetchQueue(queueId) })
        }
    }

    inner class ProcessFetchCallback(private val releaseId: Int?) : AuthRetryCall<ReleaseValue>() {
        override fun onSuccess(responseData: ReleaseValue) {
            loadSuccess.setValue(TaggedValue(responseData, FetchType.FETCH_PROCESS))
            // Publishes only after the release arrives, so a queue with a releaseId is never
            // published without its process.
            processDetail.setValue(state.apply { process = responseData })
        }

        override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
            apiFailure.setValue(
                ApiFailureWithValue(apiFailureResponse, FetchType.FETCH_PROCESS)
            )
        }

        override fun onError(errorType: ApiCallback.ErrorType) {
            // The retry fetches only the release again and keeps the stored queue definition.
            errorState.setValue(RetryableError(errorType, FetchType.FETCH_PROCESS) { fetchProcess(releaseId) })
        }
    }
}
