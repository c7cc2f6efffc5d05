/*
 * Loads queue definitions page by page from the OData API into the PagedDataSource base.
 * loadInitial2 saves the search and sort state, requests the first page and replaces the item list
 * on success. loadMore requests the next page from the current item count and appends it, reading
 * sortOrder and searchQuery from the base class rather than from parameters. Both paths set the
 * network state to LOADING first. They publish transport errors as retryable errors that re-run
 * the same load, and API failures tagged with their load type.
 */
package com.talsavio.orchestrator.repository

import android.annotation.SuppressLint
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.callback.ApiCallback.ApiFailure
import com.talsavio.orchestrator.api.callback.ApiCallback.ErrorType
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.response.QueueDefinitionsResponse
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

class QueueDefinitionDataSource(private val pagingService: OrchestratorODataApi) :
    PagedDataSource<QueueDefinitionValue>() {
    @SuppressLint("CheckResult")
    override fun loadInitial2(searchQuery: String?,
                             sortOrder: String?,
                             sortColumn: SortColumn?,
                             sortDirection: SortOrder?) {
        updateNetworkState(NetworkState.LOADING)
        saveCurrentState(searchQuery, sortOrder, sortColumn, sortDirection)
        // Only the four listed fields are requested. The first page is 20 items from offset 0, so
        // a new search or sort always starts from the top.
        val response = pagingService.getQueueDefinitions(20, 0, "Id,Name,ReleaseId,SlaInMinutes", sortOrder, searchQuery)
        // The callback captures this call's arguments, so a retry repeats exactly this query.
        response.enqueue(InitialLoadCallback(sortColumn, sortDirection, searchQuery, sortOrder))
    }

    @SuppressLint("CheckResult")
    override fun loadMore() {
        // The offset is itemCount, the number of items already held. For example, after a 20-item
        // first page, the next request asks for 10 items from offset 20.
        updateNetworkState(NetworkState.LOADING)
        (pagingService.getQueueDefinitions(10, itemCount, "Id,Name,ReleaseId,SlaInMinutes", sortOrder, searchQuery))
                .enqueue(object : AuthRetryCall<QueueDefinitionsResponse>() {
                    override fun onError(errorType: ErrorType) {
                        // The retry lambda calls loadMore again, so the offset is recomputed from
                        // itemCount when the retry runs.
                        errorStateData.setValue(RetryableError(errorType, LoadType.LOAD_MORE_TYPE) { loadMore() })
                        updateNetworkState(NetworkState.error())
                    }

                    override fun onApiFailure(apiFailureResponse: ApiFailure) {
                        // The failure is tagged with LOAD_MORE_TYPE so observers can tell which
                        // kind of load failed.
                        apiFailureData.setValue(ApiFailureWithValue(apiFailureResponse, LoadType.LOAD_MORE_TYPE))
                    }

                    public override fun onSuccess(responseData: QueueDefinitionsResponse) {
                        // A null value list is treated as empty, so an empty page is appended
                        // instead of throwing.
                        val items = responseData.value ?: listOf()
                        appendItems(items)
                        postNetworkState(NetworkState.LOADED)
                        // Observers receive the whole response as a PagedApiResponse here, while
                        // the initial load wraps it as ApiDataResult.
                        fetchState.setValue(PagedApiResponse(responseData, LoadType.LOAD_MORE_TYPE))
                    }
                })
    }

    /**
     * Holds the arguments of one loadInitial2 call, so retries and postLastRequest use that
     * request's values.
     */
    private inner class InitialLoadCallback(private val sortColumn: SortColumn?,
                                            private val sortDirection: SortOrder?,
                                            private val searchQuery: String?,
                                            private val sortOrder: String?) : AuthRetryCall<QueueDefinitionsResponse>() {
        override fun onError(errorType: ErrorType) {
            errorStateData.setValue(RetryableError(errorType, LoadType.LOAD_INITIAL_TYPE) {
                // The retry calls loadInitial2 with the captured arguments, which sets LOADING
                // again and saves them as the current state.
                loadInitial2(searchQuery, sortOrder, sortColumn, sortDirection)
            })
            updateNetworkState(NetworkState.error())
        }

        override fun onApiFailure(apiFailureResponse: ApiFailure) {
            apiFailureData.setValue(ApiFailureWithValue(apiFailureResponse, LoadType.LOAD_INITIAL_TYPE))
        }

        override fun onSuccess(responseData: QueueDefinitionsResponse) {
            val items = responseData.value ?: listOf()
            // Replacing rather than appending discards the items of any earlier query or sort.
            replaceItems(items)
            updateNetworkState(NetworkState.LOADED)
            // The sort column and direction are posted only after a first page loads successfully.
            postLastRequest(sortColumn, sortDirection)
            fetchState.setValue(ApiDataResult(responseData, LoadType.LOAD_INITIAL_TYPE))
        }
    }
}
