/*
 * Pages queue processing status into the inherited PagedDataSource list. loadInitial2 saves the
 * query state and replaces the list with the first 20 entries. loadAfterQueues appends 10 more
 * from itemCount using the inherited searchQuery and sortOrder. Both report on errorStateData,
 * apiFailureData and fetchState tagged by load type. Separately, three getters expose QueuesStore
 * observables for initial, load-more and updated queue lists; the paging methods shown do not
 * write to that store.
 */
package com.talsavio.orchestrator.repository

import android.annotation.SuppressLint
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.state.QueuesList
import com.talsavio.orchestrator.state.QueuesStore
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.QueueValue
import com.talsavio.orchestrator.data.model.response.QueuesResponse
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import io.reactivex.rxjava3.core.Observable

class QueuesPagingSource(
    private val pagingService: OrchestratorODataApi,
    private val queuesListStorage: QueuesStore
) : PagedDataSource<QueueValue>() {

    @SuppressLint("CheckResult")
    override fun loadInitial2(
        search: String?,
        sort: String?,
        sortColumn: SortColumn?,
        sortOrder: SortOrder?
    ) {
        updateNetworkState(NetworkState.LOADING)
        saveCurrentState(search, sort, sortColumn, sortOrder)

        // The first two arguments are 20 and 0 here against 10 and itemCount in loadAfterQueues,
        // followed by sort and search in the same slots.
        pagingService.getQueuesProcessingStatus(20, 0, sort, search)
            .enqueue(object : AuthRetryCall<QueuesResponse>() {
                override fun onError(errorType: ApiCallback.ErrorType) {
                    errorStateData.setValue(
                        RetryableError(errorType, PagedDataSource.LoadType.LOAD_INITIAL_TYPE) {
                            // Retry re-enters loadInitial2 with all four captured arguments, so it
                            // also re-saves state and sets LOADING again.
                            loadInitial2(search, sort, sortColumn, sortOrder)
                        }
                    )
                    updateNetworkState(NetworkState.error())
                }

                // Server failures are forwarded tagged as an initial load.
                override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                    apiFailureData.setValue(ApiFailureWithValue(
                        apiFailureResponse,
                        PagedDataSource.LoadType.LOAD_INITIAL_TYPE
                    ))
                }

                override fun onSuccess(responseData: QueuesResponse) {
                    val value: List<QueueValue> = responseData.value ?: listOf()
                    replaceItems(value)
                    updateNetworkState(NetworkState.LOADED)
                    // Only a successful initial load records the sort column and order through
                    // postLastRequest; load-more leaves the last request untouched.
                    postLastRequest(sortColumn, sortOrder)
                    // Here the whole response is published, not just the list. The load-more path
                    // wraps it in PagedApiResponse instead.
                    fetchState.setValue(ApiDataResult(responseData, PagedDataSource.LoadType.LOAD_INITIAL_TYPE))
                }
            })
    }

    /**
     * These getters only pass through QueuesStore streams, so subscribers receive whatever the
     * store emits, independent of the paging calls here.
     */
    fun getInitialQueuesFlow(): Observable<QueuesList> = queuesListStorage.observeInitialQueues()

    fun getQueuesFlow(): Observable<QueuesList> = queuesListStorage.observeLoadMoreQueues()

    /**
     * Takes no arguments: the offset, sort and search all come from inherited fields, so paging
     * continues from whatever those hold when this runs.
     */
    @SuppressLint("CheckResult")
    fun loadAfterQueues() {
        updateNetworkState(NetworkState.LOADING)
        pagingService.getQueuesProcessingStatus(10, itemCount, sortOrder, searchQuery)
            .enqueue(object : AuthRetryCall<QueuesResponse>() {
                override fun onError(errorType: ApiCallback.ErrorType) {
                    errorStateData.setValue(
                        RetryableError(
                            errorType,
                            PagedDataSource.LoadType.LOAD_MORE_TYPE
                        ) {
                            // The retry re-reads those inherited fields when it runs.
                            loadAfterQueues()
                        }
                    )
                    updateNetworkState(NetworkState.error())
                }

                override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                    apiFailureData.setValue(ApiFailureWithValue(
                        apiFailureResponse,
                        PagedDataSource.LoadType.LOAD_MORE_TYPE
                    ))
                }

                override fun onSuccess(responseData: QueuesResponse) {
                    val value: List<QueueValue> = responseData.value ?: listOf()
                    appendItems(value)
                    // State is set with postNetworkState here, whereas the initial path uses
                    // updateNetworkState.
                    postNetworkState(NetworkState.LOADED)
                    fetchState.setValue(PagedApiResponse(responseData, PagedDataSource.LoadType.LOAD_MORE_TYPE))
                }
            })
    }

    fun getRefreshFlow(): Observable<QueuesList> = queuesListStorage.observeQueuesListUpdated()
}
