/*
 * Loads robot logs page by page from pagingService into PagedDataSource state. loadInitial2
 * requests 20 items at offset 0 and replaces the held items, while loadMore requests 10 items
 * starting after the ones already held and appends them. Every outcome is posted to fetchState,
 * errorStateData or apiFailureData, tagged with the load type. Network errors carry a retry lambda
 * that reissues the same kind of load.
 */
package com.talsavio.orchestrator.repository

import android.annotation.SuppressLint
import com.talsavio.orchestrator.api.callback.ApiCallback.ApiFailure
import com.talsavio.orchestrator.api.callback.ApiCallback.ErrorType
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.data.model.LogValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.LogResponse
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

class LogPagingSource(private val pagingService: OrchestratorODataApi) : PagedDataSource<LogValue>() {

    /**
     * Keeps the initial request arguments so that onSuccess can record the sort and onError's
     * retry can repeat the identical request.
     */
    inner class LoadInitialCallback(
        private val sortColumn: SortColumn?,
        private val sortOrder: SortOrder?,
        private val searchQuery: String?,
        private val sortOrderName: String?
    ) : AuthRetryCall<LogResponse>() {

        /**
         * An API failure is posted with the LOAD_INITIAL tag, but the network state is not changed
         * here.
         */
        override fun onApiFailure(apiFailureResponse: ApiFailure) {
            apiFailureData.postValue(ApiFailureWithValue(apiFailureResponse, PagedDataSource.LoadType.LOAD_INITIAL_TYPE))
        }

        override fun onSuccess(responseData: LogResponse) {
            val responseList = responseData.value ?: listOf()
            // Replaces rather than appends, so a new initial load discards previously paged items.
            // A null value list becomes empty.
            replaceItems(responseList)
            updateNetworkState(NetworkState.LOADED)
            // The sort column and order are recorded only after a successful initial load.
            postLastRequest(sortColumn, sortOrder)
            fetchState.postValue(ApiDataResult(responseData, PagedDataSource.LoadType.LOAD_INITIAL_TYPE))
        }

        override fun onError(errorType: ErrorType) {
            errorStateData.postValue(RetryableError(errorType, PagedDataSource.LoadType.LOAD_INITIAL_TYPE) { loadInitial2(searchQuery, sortOrderName, sortColumn, sortOrder) })
            updateNetworkState(NetworkState.error())
        }
    }

    @SuppressLint("CheckResult")
    override fun loadInitial2(searchQuery: String?, sortOrderName: String?, sortColumn: SortColumn?, sortOrder: SortOrder?) {
        updateNetworkState(NetworkState.LOADING)
        // Saved before the request is sent, so the state is stored even if the call fails.
        saveCurrentState(searchQuery, sortOrderName, sortColumn, sortOrder)
        pagingService.getRobotLogs(20, 0, sortOrderName, searchQuery).enqueue(LoadInitialCallback(sortColumn, sortOrder, searchQuery, sortOrderName))
    }

    @SuppressLint("CheckResult")
    override fun loadMore() {
        updateNetworkState(NetworkState.LOADING)
        // The offset is itemCount, so each page starts after the items already held. For example,
        // after a 20-item initial load, this asks for 10 items from offset 20.
        pagingService.getRobotLogs(10, itemCount, sortOrder, searchQuery)
            .enqueue(object : AuthRetryCall<LogResponse>() {

                override fun onError(errorType: ErrorType) {
                    // The retry calls loadMore again, and that call reads itemCount and the query
                    // state at retry time.
                    errorStateData.postValue(RetryableError(errorType, PagedDataSource.LoadType.LOAD_MORE_TYPE) { loadMore() })
                    updateNetworkState(NetworkState.error())
                }

                override fun onApiFailure(apiFailureResponse: ApiFailure) {
                    apiFailureData.postValue(ApiFailureWithValue(apiFailureResponse, PagedDataSource.LoadType.LOAD_MORE_TYPE))
                }

                override fun onSuccess(responseData: LogResponse) {
                    val responseList = responseData.value ?: listOf()
                    // Appends to the existing items. A null value list appends nothing.
                    appendItems(responseList)
                    postNetworkState(NetworkState.LOADED)
                    fetchState.postValue(PagedApiResponse(responseData, PagedDataSource.LoadType.LOAD_MORE_TYPE))
                }
            })
    }
}
