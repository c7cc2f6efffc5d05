/*
 * Attaches release (process) details to queue definitions in two ways. fetchQueuesForReleases
 * collects the release ids of a list of queue definitions and asks for all those releases in one
 * filtered call. It then posts the queues, converted by toSelectableQueues, as a PagingQueueParams
 * tagged FETCH_QUEUES_PROCESS. fetchProcessForQueue loads one release by id, stores it on the
 * given model and posts that model tagged FETCH_PROCESS. Both paths share the same three LiveData
 * streams, so observers must tell results apart by their QueueFetchType tag.
 */
package com.talsavio.orchestrator.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.callback.ApiCallback.ApiFailure
import com.talsavio.orchestrator.api.callback.ApiCallback.ErrorType
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.ResourceApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType
import com.talsavio.orchestrator.repository.QueueProcessViewModel.QueueFetchType.FETCH_PROCESS
import com.talsavio.orchestrator.repository.QueueProcessViewModel.QueueFetchType.FETCH_QUEUES_PROCESS
import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.SelectableQueueModel
import com.talsavio.orchestrator.data.model.response.ReleaseResponse
import com.talsavio.orchestrator.presentation.ui.main.addschedule.queueselect.adapter.toSelectableQueues

class QueueProcessViewModel(
    private val pagingService: OrchestratorODataApi,
    private val scheduleJobService: ResourceApi
) {

    private val pageStates = MutableLiveData<ValueHolder<QueueFetchType>>()
    private val failureEvents = MutableLiveData<ApiFailureWithValue<QueueFetchType>>()
    private val errorEvents = MutableLiveData<RetryableError<QueueFetchType>>()

    fun getErrorEvents(): LiveData<RetryableError<QueueFetchType>> {
        return errorEvents
    }

    fun getFailureEvents(): LiveData<ApiFailureWithValue<QueueFetchType>> {
        return failureEvents
    }

    fun fetchProcessForQueue(model: SelectableQueueModel) {
        val releaseId = model.process?.id
        scheduleJobService.getRelease(releaseId).enqueue(ProcessCallback(model))
    }

    fun fetchQueuesForReleases(
        queueDefinitions: List<QueueDefinitionValue>?,
        pagingApiType: PagedDataSource.LoadType
    ) {
        // Queue definitions without a releaseId are dropped here; a null list stays null rather
        // than becoming empty.
        val releaseIds = queueDefinitions?.mapNotNull { it.releaseId }

        // With no ids to ask for, the network call is skipped and the queues are posted straight
        // away with an empty release list, so the page still loads; this also covers a null
        // queueDefinitions.
        if (releaseIds.isNullOrEmpty()) {
            postQueueProcesses(queueDefinitions, emptyList(), pagingApiType)
            return
        }

        // OData filter matching any of the collected release ids
        val queueFilter = releaseIds.joinToString(" or ") { "(Id eq $it)" }

        // Example: ids 3 and 7 give the filter (Id eq 3) or (Id eq 7). The call passes the id
        // count first, asks only for Id and Name, and sorts by Id ascending.
        pagingService.getReleases(
            releaseIds.size,
            0,
            "Id,Name",
            null,
            queueFilter,
            "Id asc"
        ).enqueue(createReleaseCallback(queueDefinitions, pagingApiType))
    }

    fun getPageStates(): LiveData<ValueHolder<QueueFetchType>> {
        return pageStates
    }

    /**
     * Tag on every posted value, naming the request path it came from.
     */
    enum class QueueFetchType { FETCH_QUEUES_PROCESS, FETCH_PROCESS }

    private fun createReleaseCallback(
        queueDefinitions: List<QueueDefinitionValue>?,
        pagingApiType: PagedDataSource.LoadType
    ): AuthRetryCall<ReleaseResponse> {
        return ReleasesCallback(queueDefinitions, pagingApiType)
    }

    /**
     * Common end point of the empty-id shortcut and the successful releases call, so observers get
     * the same result shape either way.
     */
    private fun postQueueProcesses(
        queueDefinitions: List<QueueDefinitionValue>?,
        releases: List<ReleaseValue>,
        pagingApiType: PagedDataSource.LoadType
    ) {
        // toSelectableQueues is called on the nullable list itself, which is how a null
        // queueDefinitions can safely arrive here.
        val processedQueueDefinitions = queueDefinitions.toSelectableQueues(releases)
        val pagingParams = PagingQueueParams(pagingApiType, processedQueueDefinitions)

        pageStates.setValue(ListResponseResult(pagingParams, FETCH_QUEUES_PROCESS))
    }

    /**
     * Keeps the original definitions and load type so a success can pair them with the fetched
     * releases and a retry can repeat the whole request.
     */
    private inner class ReleasesCallback(
        private val queueDefinitions: List<QueueDefinitionValue>?,
        private val pagingApiType: PagedDataSource.LoadType
    ) : AuthRetryCall<ReleaseResponse>() {

        override fun onError(errorType: ErrorType) {
            errorEvents.setValue(RetryableError(errorType, FETCH_QUEUES_PROCESS) {
                fetchQueuesForReleases(queueDefinitions, pagingApiType)
            })
        }

        override fun onApiFailure(apiFailureResponse: ApiFailure) {
            failureEvents.setValue(ApiFailureWithValue(apiFailureResponse, FETCH_QUEUES_PROCESS))
        }

        override fun onSuccess(responseData: ReleaseResponse) {
            // A response whose value list is null is treated as no releases found.
            postQueueProcesses(queueDefinitions, responseData.value.orEmpty(), pagingApiType)
        }
    }

    /**
     * Holds the caller's own model, which a retry reuses and a success fills in.
     */
    private inner class ProcessCallback(
        private val model: SelectableQueueModel
    ) : AuthRetryCall<ReleaseValue>() {

        override fun onError(errorType: ErrorType) {
            errorEvents.setValue(RetryableError(errorType, FETCH_PROCESS) {
                fetchProcessForQueue(model)
            })
        }

        override fun onApiFailure(apiFailureResponse: ApiFailure) {
            failureEvents.setValue(ApiFailureWithValue(apiFailureResponse, FETCH_PROCESS))
        }

        override fun onSuccess(responseData: ReleaseValue) {
            // The model is changed in place before posting, so the caller's SelectableQueueModel
            // also holds the fetched release.
            model.process = responseData
            pageStates.setValue(SelectableQueueEvent(model, FETCH_PROCESS))
        }
    }
}
