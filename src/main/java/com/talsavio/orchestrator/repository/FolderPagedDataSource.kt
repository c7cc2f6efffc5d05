/*
 * Pages the children of the current folder into a PagedDataSource from the folder-navigation
 * endpoint. An initial load asks for a first batch and replaces the held items. loadMore asks for
 * the next batch from itemCount onward and appends it. Both set LOADING before the request. Their
 * callbacks set LOADED or an error state, and post results, failures or retryable errors to the
 * base class's LiveData. setCurrentFolderId must be called before a load to change which folder
 * the next request targets.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.repository.PagedDataSource.LoadType
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.FolderNavigationResponse
import com.talsavio.orchestrator.data.model.response.FolderPagedItem
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

internal class FolderPagedDataSource(
    private val pagingService: OrchestratorODataApi
) : PagedDataSource<FolderPagedItem>() {

    /**
     * Null is passed through to the request unchanged; it holds no default of its own.
     */
    private var currentFolderId: Long? = null

    /**
     * Reloads with no search, robot type or sort, so a retry of this refresh also runs without
     * them.
     */
    override fun refresh() {
        loadInitial2(null, null, null, null)
    }

    override fun loadInitial2(
        searchQuery: String?,
        robotType: String?,
        sortColumn: SortColumn?,
        sortOrder: SortOrder?
    ) {
        updateNetworkState(NetworkState.LOADING)

        // Initial requests pass 0 and 20 as the paging arguments, where loadMore passes itemCount
        // and 10; the search and sort values only travel into the callback, not the request.
        pagingService.getFolderNavigationContext(
            0,
            20,
            currentFolderId
        ).enqueue(
            FolderInitialCallback(
                sortColumn,
                sortOrder,
                searchQuery,
                robotType
            )
        )
    }

    override fun loadMore() {
        updateNetworkState(NetworkState.LOADING)
        // itemCount is read when the call is made, so the offset follows whatever items the base
        // class holds at that moment.
        pagingService.getFolderNavigationContext(
            itemCount,
            10,
            currentFolderId
        ).enqueue(
            object : AuthRetryCall<FolderNavigationResponse>() {
                override fun onError(errorType: ApiCallback.ErrorType) {
                    this@FolderPagedDataSource.errorStateData.postValue(
                        RetryableError(errorType, LoadType.LOAD_MORE_TYPE) {
                            // The retry calls loadMore again, so it rereads itemCount and
                            // currentFolderId at retry time rather than reusing the failed
                            // request's values.
                            loadMore()
                        }
                    )
                    this@FolderPagedDataSource.updateNetworkState(NetworkState.error())
                }

                override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                    this@FolderPagedDataSource.apiFailureData.postValue(
                        ApiFailureWithValue(
                            apiFailureResponse,
                            LoadType.LOAD_MORE_TYPE
                        )
                    )
                }

                override fun onSuccess(responseData: FolderNavigationResponse) {
                    appendItems(responseData.childrenPage.orEmpty())
                    updateNetworkState(NetworkState.LOADED)
                    this@FolderPagedDataSource.fetchState.postValue(
                        ApiDataResult(
                            responseData,
                            LoadType.LOAD_MORE_TYPE
                        )
                    )
                }
            }
        )
    }

    /**
     * Only stores the id; nothing is reloaded until refresh, loadInitial2 or loadMore is called.
     */
    fun setCurrentFolderId(folderId: Long?) {
        this.currentFolderId = folderId
    }

    /**
     * Inner class so it can reach the data source's LiveData and item helpers. It keeps the
     * initial-load arguments so that a retry and postLastRequest see the same values the load was
     * started with.
     */
    private inner class FolderInitialCallback(
        private val sortColumn: SortColumn?,
        private val sortOrder: SortOrder?,
        private val searchQuery: String?,
        private val robotType: String?
    ) : AuthRetryCall<FolderNavigationResponse>() {

        override fun onError(errorType: ApiCallback.ErrorType) {
            this@FolderPagedDataSource.errorStateData.postValue(
                RetryableError(errorType, LoadType.LOAD_INITIAL_TYPE) {
                    // Repeats the initial load with the captured search, robot type and sort,
                    // using the folder id current at retry time.
                    loadInitial2(searchQuery, robotType, sortColumn, sortOrder)
                }
            )
            this@FolderPagedDataSource.updateNetworkState(NetworkState.error())
        }

        override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
            this@FolderPagedDataSource.apiFailureData.postValue(
                ApiFailureWithValue(
                    apiFailureResponse,
                    LoadType.LOAD_INITIAL_TYPE
                )
            )
        }

        override fun onSuccess(responseData: FolderNavigationResponse) {
            replaceItems(responseData.childrenPage.orEmpty())
            updateNetworkState(NetworkState.LOADED)
            // Runs only after a successful initial load, so a failed load does not record its sort
            // column and order.
            postLastRequest(sortColumn, sortOrder)
            this@FolderPagedDataSource.fetchState.postValue(
                ApiDataResult(
                    responseData,
                    LoadType.LOAD_INITIAL_TYPE
                )
            )
        }
    }
}
