/*
 * Loads the current user's folders page by page from the OData API and keeps them in the
 * PagedDataSource base. loadInitial2 saves the query state, asks for the first 20 items, and hands
 * the reply to InitialLoadCallback, which replaces the held list. loadMore then asks for 10 more
 * items, starting after the ones already held, and appends them. Both paths set the network state
 * to LOADING before the request and to LOADED on success. They publish results, API failures and
 * retryable errors through the base class's LiveData fields, tagged with the load type so
 * observers can tell an initial load from a load-more.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.callback.ApiCallback.ApiFailure
import com.talsavio.orchestrator.api.callback.ApiCallback.ErrorType
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.FolderPagedItem
import com.talsavio.orchestrator.data.model.response.FoldersResponse
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

/**
 * A class to handle data fetching of the folders.
 */
class FolderPagingSource(
    private val pagingService: OrchestratorODataApi
) : PagedDataSource<FolderPagedItem>() {

    /**
     * Starts a fresh load: the arguments are saved first and also captured by the callback, so a
     * retry after an error repeats exactly this request.
     */
    override fun loadInitial2(
        searchQ: String?,
        sortOption: String?,
        sortColumn: SortColumn?,
        sortOrder: SortOrder?
    ) {
        updateNetworkState(NetworkState.LOADING)

        saveCurrentState(searchQ, sortOption, sortColumn, sortOrder)

        // First page: skip 0, take 20; sortOption is passed as the third argument of
        // getFoldersForCurrentUser.
        pagingService.getFoldersForCurrentUser(0, 20, sortOption)
            .enqueue(
                InitialLoadCallback(
                    sortColumn,
                    sortOrder,
                    searchQ,
                    sortOption
                )
            )
    }

    /**
     * The seed is passed as sortOption, so it becomes that third argument; searchQ, column and
     * order are all null.
     */
    fun filterFolders(seed: String) = loadInitial2(null, seed, null, null)

    override fun loadMore() {

        updateNetworkState(NetworkState.LOADING)

        // Skips the items already held, so if itemCount is 20 after the first page, the request is
        // skip 20, take 10.
        pagingService.getFoldersForCurrentUser(
            skip = itemCount,
            take = 10,
            searchText = sortOrder
        )
            .enqueue(object : AuthRetryCall<FoldersResponse>() {
                override fun onSuccess(responseData: FoldersResponse) {

                    // A null pagedItems is treated as an empty page, so appending still runs and
                    // the state still reaches LOADED.
                    val folders = responseData.pagedItems ?: listOf()
                    appendItems(folders)

                    updateNetworkState(NetworkState.LOADED)
                    fetchState.postValue(
                        PagedApiResponse(
                            value = responseData,
                            apiType = PagedDataSource.LoadType.LOAD_MORE_TYPE
                        )
                    )
                }

                override fun onApiFailure(apiFailureResponse: ApiFailure) {
                    apiFailureData.postValue(
                        ApiFailureWithValue(
                            apiFailureResponse = apiFailureResponse,
                            value = PagedDataSource.LoadType.LOAD_MORE_TYPE
                        )
                    )
                }

                // The retry lambda calls loadMore again, which reads itemCount when it runs rather
                // than the value at the time of failure.
                override fun onError(errorType: ErrorType) {
                    errorStateData.postValue(
                        RetryableError(errorType = errorType,
                            value = PagedDataSource.LoadType.LOAD_MORE_TYPE,
                            retryCall = { loadMore() })
                    )

                    updateNetworkState(NetworkState.error())
                }
            })
    }

    /**
     * A callback class for fetching data from paged endpoint for the first time.
     */
    inner class InitialLoadCallback(
        private val sortColumn: SortColumn?,
        private val sortOrder: SortOrder?,
        private val searchQ: String?,
        private val sortOption: String?
    ) : AuthRetryCall<FoldersResponse>() {

        override fun onSuccess(responseData: FoldersResponse) {

            val folders = responseData.pagedItems ?: listOf()

            // Replaces rather than appends, so a new search or sort discards earlier pages.
            replaceItems(folders)

            updateNetworkState(NetworkState.LOADED)
            postLastRequest(sortColumn, sortOrder)

            fetchState.postValue(
                ApiDataResult(
                    data = responseData,
                    apiType = PagedDataSource.LoadType.LOAD_INITIAL_TYPE
                )
            )
        }

        override fun onApiFailure(apiFailureResponse: ApiFailure) {
            apiFailureData.postValue(
                ApiFailureWithValue(
                    apiFailureResponse = apiFailureResponse,
                    value = PagedDataSource.LoadType.LOAD_INITIAL_TYPE
                )
            )
        }

        /**
         * Retrying rebuilds the initial load from the values this callback captured, not from any
         * state saved later.
         */
        override fun onError(errorType: ErrorType) {
            errorStateData.postValue(
                RetryableError(errorType = errorType,
                    value = PagedDataSource.LoadType.LOAD_INITIAL_TYPE,
                    retryCall = {
                        loadInitial2(
                            searchQ = searchQ, sortOption = sortOption,
                            sortColumn = sortColumn, sortOrder = sortOrder
                        )
                    })
            )

            updateNetworkState(NetworkState.error())
        }
    }
}
