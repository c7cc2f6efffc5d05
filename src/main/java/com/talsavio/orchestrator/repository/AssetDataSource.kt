/*
 * Loads assets page by page from the OData API into the paged data source. An initial load asks
 * for 20 items from offset 0 and replaces the held list on success. retry asks for 10 more,
 * starting at the current item count, and appends them. Both paths move the network state from
 * LOADING to LOADED or to an error. They post errors with a retry action, API failures, and
 * results to the inherited LiveData fields, each tagged as an initial or load-more request.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.repository.PagedDataSource.LoadType.LOAD_INITIAL_TYPE
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType.LOAD_MORE_TYPE
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.data.model.AssetValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.AssetsResponse
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

class AssetDataSource(private val pagingService: OrchestratorODataApi, private val orchestratorSupportFeatureManager: FeatureSet2) : PagedDataSource<AssetValue>() {

    /**
     * Reads the feature flag on every request, so a change takes effect on the next page:
     * "UserValues" when user values are enabled, otherwise "RobotValues".
     */
    private fun getValuesTable() = if(orchestratorSupportFeatureManager.isUserValuesEnabled()) "UserValues" else "RobotValues"

    /**
     * Only the sortColumn string goes to the API, while the SortColumn and SortOrder travel to the
     * callback.
     */
    override fun loadInitial2(searchQuery: String?, sortColumn: String?, targetSortColumn: SortColumn?, targetSortOrder: SortOrder?) {
        updateNetworkState(NetworkState.LOADING)
        saveCurrentState(searchQuery, sortColumn, targetSortColumn, targetSortOrder)
        pagingService.getAssets(20, 0, getValuesTable(), sortColumn, searchQuery)
                .enqueue(InitialLoadCallback(targetSortColumn, targetSortOrder, searchQuery, sortColumn))
    }

    // Loads the next page after the items already held
    fun retry() {
        updateNetworkState(NetworkState.LOADING)
        val pageNum = 10
        // The skip equals the items already held, so with 20 loaded the request skips 20 and asks
        // for the next 10.
        val skip = itemCount
        val query = searchQuery
        pagingService.getAssets(pageNum, skip, getValuesTable(), sortOrder, query)
                .enqueue(object : AuthRetryCall<AssetsResponse>() {
                    override fun onError(errorType: ApiCallback.ErrorType) {
                        // The retry action calls this method again, which recomputes the skip from
                        // the item count at that moment.
                        errorStateData.postValue(RetryableError(errorType, LOAD_MORE_TYPE)
                        { this@AssetDataSource.retry() })
                        updateNetworkState(NetworkState.error())
                    }

                    override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                        apiFailureData.postValue(ApiFailureWithValue(apiFailureResponse, LOAD_MORE_TYPE))
                    }

                    override fun onSuccess(responseData: AssetsResponse) {
                        // A null list counts as empty, so nothing is appended but the state still
                        // becomes LOADED.
                        val items = responseData.value ?: emptyList()
                        appendItems(items)
                        postNetworkState(NetworkState.LOADED)
                        fetchState.postValue(PagedApiResponse(responseData, LOAD_MORE_TYPE))
                    }

                })
    }

    /**
     * Keeps the request arguments so an error retry repeats the initial load unchanged; the
     * property named sortOrder holds the sort column string and goes back in second position.
     */
    inner class InitialLoadCallback(private val sortColumn: SortColumn?, private val sortDirection: SortOrder?, private val searchQuery: String?, private val sortOrder: String?) : AuthRetryCall<AssetsResponse>() {
        override fun onError(errorType: ApiCallback.ErrorType) {
            errorStateData.postValue(RetryableError(errorType, LOAD_INITIAL_TYPE)
                { this@AssetDataSource.loadInitial2(searchQuery, sortOrder, sortColumn, sortDirection) })
            updateNetworkState(NetworkState.error())
        }

        override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
            apiFailureData.postValue(ApiFailureWithValue(apiFailureResponse, LOAD_INITIAL_TYPE))
        }

        override fun onSuccess(responseData: AssetsResponse) {
            val items = responseData.value ?: emptyList()
            // Replacing rather than appending drops earlier pages when a new search or sort
            // starts.
            replaceItems(items)
            updateNetworkState(NetworkState.LOADED)
            // The sort choice is posted only after a successful load.
            postLastRequest(sortColumn, sortDirection)
            fetchState.postValue(ApiDataResult(responseData, LOAD_INITIAL_TYPE))
        }
    }
}
