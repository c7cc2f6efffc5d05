/*
 * Fetches the number of job triggers matching an OData filter and publishes the outcome on one of
 * three LiveData streams: a count on success, an API failure, or a retryable error.
 * loadTriggerCount enqueues the request, and the inner callback writes into the matching private
 * event. Every result is tagged with TRIGGER_COUNT, and retryable errors carry a lambda that
 * reissues the same filter.
 */
package com.talsavio.orchestrator.repository

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.data.model.response.TriggerResponse
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent

/**
 * View model handling metrics and error responses for trigger count api call
 */
class TriggerCountViewModel(private val pagingService: OrchestratorODataApi) {

    /**
     * Each private event is exposed only as read-only LiveData, so outside code can observe it but
     * not set it.
     */
    private val countState = SingleLiveEvent<ValueHolder<TriggerMetric>>()
    val countLiveData: LiveData<ValueHolder<TriggerMetric>>
        get() = countState

    private val failureState = SingleLiveEvent<ApiFailureWithValue<TriggerMetric>>()
    val failureLiveData: LiveData<ApiFailureWithValue<TriggerMetric>>
        get() = failureState

    private val errorState = SingleLiveEvent<RetryableError<TriggerMetric>>()
    val errorLiveData : LiveData<RetryableError<TriggerMetric>>
            get() = errorState

    /**
     * Metric to describe what the value signals (count in either case).
     */
    enum class TriggerMetric {
        TRIGGER_COUNT
    }

    /**
     * Wrapper for success state in case of trigger count hitting.
     * @property count number of triggers available.
     */
    class TriggerCountResult(val count: Int, apiType: TriggerMetric) : ValueHolder<TriggerMetric>(apiType)

    fun loadTriggerCount(filterQuery: String) {
        /**
         * Requests a page of one item with no skip or ordering, since only the response's count
         * field is read.
         */
        pagingService.getJobTriggers(
            top = 1,
            skip = 0,
            orderby = null,
            filter = filterQuery)
            .enqueue(TriggerCountCallback(filterQuery))
    }

    /**
     * Custom response handling for trigger paged call
     */
    inner class TriggerCountCallback(private val filterQuery: String) : AuthRetryCall<TriggerResponse>() {
        override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
            failureState.value = ApiFailureWithValue(apiFailureResponse, TriggerMetric.TRIGGER_COUNT)
        }

        override fun onSuccess(responseData: TriggerResponse) {
            // A missing count is reported as zero rather than as a failure.
            val count = responseData.count ?: 0
            countState.value = TriggerCountResult(count, TriggerMetric.TRIGGER_COUNT)
        }

        override fun onError(errorType: ApiCallback.ErrorType) {
            // The retry closure captures this callback's filterQuery, so invoking it repeats the
            // identical request.
            errorState.value = RetryableError(errorType, TriggerMetric.TRIGGER_COUNT) {
                loadTriggerCount(filterQuery = filterQuery)
            }
        }
    }
}
