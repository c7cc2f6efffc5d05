/*
 * Pages machine records from OrchestratorODataApi into a PagedDataSource. loadInitial2 saves the
 * query, folder and sort settings, asks for the first 20 items and replaces the list, while
 * loadMore asks for 10 more starting at the current item count and appends them. Each request is
 * enqueued asynchronously, and its callback publishes results, retryable errors and API failures
 * through the base class's observable fields and network state. loadMore takes no arguments and
 * reads sortOrder and searchQuery from the base class, so it relies on that stored state.
 */
package com.talsavio.orchestrator.repository

import android.annotation.SuppressLint
import com.talsavio.orchestrator.data.model.MachineValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.MachinesResponse
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.ApiCallback.ApiFailure
import com.talsavio.orchestrator.api.callback.ApiCallback.ErrorType
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

class MachinePagingSource(
        private val pagingService: OrchestratorODataApi
) : PagedDataSource<MachineValue>() {


    @SuppressLint("CheckResult")
    override fun loadInitial2(
            query: String?,
            folderId: String?,
            sortColumn: SortColumn?,
            sortOrder: SortOrder?
    ) {
        postNetworkState(NetworkState.LOADING)
        saveCurrentState(query, folderId, sortColumn, sortOrder)
        pagingService.getMachines(
                top = 20,
                skip = 0,
                filter = folderId,
                orderby = query
        )
                .enqueue(InitialLoadCallback(sortColumn, sortOrder, query, folderId))
    }

    /**
     * Inner class so its callbacks can post to the enclosing source's fields; it keeps the four
     * request arguments only to rebuild the initial load on retry.
     */
    inner class InitialLoadCallback(
            private val sortColumn: SortColumn?,
            private val sortOrder: SortOrder?,
            private val query: String?,
            private val folderId: String?,
    ) : ApiCallback<MachinesResponse>() {

        override fun onError(errorType: ErrorType) {
            // The retry lambda replays loadInitial2 with the same captured arguments, so a retry
            // repeats the original first-page request.
            errorStateData.postValue(RetryableError(errorType, LoadType.LOAD_INITIAL_TYPE) {
                loadInitial2(query, folderId, sortColumn, sortOrder)
            })
            postNetworkState(NetworkState.error())
        }

        override fun onApiFailure(apiFailureResponse: ApiFailure) {
            apiFailureData.postValue(
                ApiFailureWithValue(
                    apiFailureResponse,
                    LoadType.LOAD_INITIAL_TYPE
                )
            )
        }

        override fun onSuccess(responseData: MachinesResponse) {
            // A null value list becomes empty, so replaceItems still runs and the list is replaced
            // by an empty one rather than kept.
            replaceItems(responseData.value ?: emptyList())
            postNetworkState(NetworkState.LOADED)
            postLastRequest(sortColumn, sortOrder)
            fetchState.postValue(
                ApiDataResult(responseData, LoadType.LOAD_INITIAL_TYPE)
            )
        }
    }

    @SuppressLint("CheckResult")
    override fun loadMore() {
        postNetworkState(NetworkState.LOADING)
        // skip equals itemCount, so each page follows on from what is already loaded: with 20
        // items present the request is skip 20, top 10.
        pagingService
            .getMachines(
                top = 10,
                skip = itemCount,
                filter = sortOrder,
                orderby = searchQuery
            )
            .enqueue(object : ApiCallback<MachinesResponse>() {
                override fun onError(errorType: ErrorType) {
                    // Retrying reruns loadMore, which recomputes skip from itemCount at that
                    // moment.
                    errorStateData.postValue(RetryableError(errorType, LoadType.LOAD_MORE_TYPE) { loadMore() })
                    postNetworkState(NetworkState.error())
                }
    
                override fun onApiFailure(apiFailureResponse: ApiFailure) {
                    apiFailureData.postValue(
                        ApiFailureWithValue(
                            apiFailureResponse,
                            LoadType.LOAD_MORE_TYPE
                        )
                    )
                }
    
                override fun onSuccess(responseData: MachinesResponse) {
                    val nextItems = responseData.value ?: emptyList()
                    appendItems(nextItems)
                    updateNetworkState(NetworkState.LOADED)
                    fetchState.postValue(
                        PagedApiResponse(responseData, LoadType.LOAD_MORE_TYPE)
                    )
                }
            })
    }
}
