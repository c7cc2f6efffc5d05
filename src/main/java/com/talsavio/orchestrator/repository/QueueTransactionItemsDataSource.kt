/*
 * Pages queue transaction items from the OData API, always filtered by a fixed set of user types.
 * loadInitial2 saves the query and sort settings, fetches the first page and replaces the list;
 * loadMore fetches the next page from the current item count and appends it. The request itself
 * carries only the paging values, the user-type filter and a sort argument; the query is saved but
 * not sent. Each outcome is published through the inherited errorStateData, apiFailureData and
 * fetchState holders and tagged with its load type. The network state moves to LOADING before each
 * request and to LOADED or an error state when onSuccess or onError runs.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.repository.PagedDataSource.LoadType.LOAD_INITIAL_TYPE
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType.LOAD_MORE_TYPE
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.QueueTransactionItemData
import com.talsavio.orchestrator.data.model.response.QueueTransactionItemsResponse
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

class QueueTransactionItemsDataSource(
    private val pagingService: OrchestratorODataApi
) : PagedDataSource<QueueTransactionItemData>() {

    /**
     * Fixed comma-separated filter sent unchanged with every page request.
     */
    private val userTypes = "Robot,ReviewerUser"

    override fun loadInitial2(
        query: String?,
        sortBy: String?,
        sortColumn: SortColumn?,
        sortOrder: SortOrder?
    ) {

        updateNetworkState(NetworkState.LOADING)
        saveCurrentState(query, sortBy, sortColumn, sortOrder)
        // First page: 20 items from offset 0, sorted by sortBy.
        pagingService.getQueueItems(20, 0, userTypes, sortBy)
            .enqueue(object : AuthRetryCall<QueueTransactionItemsResponse>() {
                override fun onError(errorType: ApiCallback.ErrorType) {

                    // The retry lambda captures the original arguments, so a retry repeats this
                    // same initial load.
                    errorStateData.setValue(
                        RetryableError(
                            errorType, LOAD_INITIAL_TYPE,
                            { loadInitial2(query, sortBy, sortColumn, sortOrder) }
                        )
                    )

                    updateNetworkState(NetworkState.error())
                }

                override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                    // Publishes the failure tagged as an initial load and leaves the network state
                    // untouched.
                    apiFailureData.setValue(ApiFailureWithValue(apiFailureResponse, LOAD_INITIAL_TYPE))
                }

                override fun onSuccess(responseData: QueueTransactionItemsResponse) {
                    // A null value list is treated as an empty page and still replaces the current
                    // items.
                    val nData = responseData.value ?: emptyList()
                    replaceItems(nData)
                    updateNetworkState(NetworkState.LOADED)
                    // The sort column and order are posted only once the first page has arrived.
                    postLastRequest(sortColumn, sortOrder)
                    fetchState.setValue(ApiDataResult(responseData, LOAD_INITIAL_TYPE))
                }
            })
    }

    override fun loadMore() {
        updateNetworkState(NetworkState.LOADING)
        // Next page: 10 items from offset itemCount, e.g. after 20 items are loaded the offset is
        // 20.
        pagingService.getQueueItems(10, itemCount, userTypes, sortOrder)
            .enqueue(object : AuthRetryCall<QueueTransactionItemsResponse>() {
                override fun onError(errorType: ApiCallback.ErrorType) {
                    // Retrying calls loadMore again, so the offset is recomputed from itemCount at
                    // that time.
                    errorStateData.setValue(
                        RetryableError(
                            errorType, LOAD_MORE_TYPE,
                            { loadMore() }
                        )
                    )
                    updateNetworkState(NetworkState.error())

                }

                override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                    apiFailureData.setValue(ApiFailureWithValue(apiFailureResponse, LOAD_MORE_TYPE))
                }

                override fun onSuccess(responseData: QueueTransactionItemsResponse) {
                    val nData = responseData.value ?: emptyList()
                    // Appends so earlier pages remain in the list.
                    appendItems(nData)
                    postNetworkState(NetworkState.LOADED)
                    // Later pages are wrapped in PagedApiResponse, while the first page uses
                    // ApiDataResult.
                    fetchState.setValue(PagedApiResponse(responseData, LOAD_MORE_TYPE))
                }
            })
    }
}
