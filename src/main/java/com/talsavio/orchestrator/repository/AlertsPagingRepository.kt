/*
 * Pages alerts from getAlerts into the inherited paged list: loadInitial2 fetches 20 items from
 * offset 0 and replaces the list, while loadMore fetches 10 from itemCount and appends them. A
 * null or empty filter or sort string falls back to a fixed default. Every outcome is posted to
 * inherited state holders tagged with its load type, and transport errors carry a retry that
 * repeats the same load.
 */
package com.talsavio.orchestrator.repository

import android.annotation.SuppressLint
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.data.model.AlertsValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.AlertsResponse
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType.LOAD_INITIAL_TYPE
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType.LOAD_MORE_TYPE
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

/**
 * Alerts repository.
 */
class AlertsPagingRepository(private val pagingService: OrchestratorODataApi) :
    PagedDataSource<AlertsValue?>() {

    @SuppressLint("CheckResult")
    override fun loadMore() {
        // The inherited sortOrder becomes the filter and searchQuery becomes the sort; each falls
        // back to its default below when null or empty.
        val currentFilter = sortOrder
        val sort = searchQuery

        postNetworkState(NetworkState.LOADING)

        val filter = if (sortOrder.isNullOrEmpty()) {
            defaultFilter
        } else {
            currentFilter
        }

        val sortString = if (searchQuery.isNullOrEmpty()) {
            defaultSort
        } else {
            sort
        }

        // Requests 10 alerts after skipping itemCount, so with itemCount at 20 it asks for the
        // 21st to 30th alerts in sort order.
        val call = pagingService.getAlerts(10, itemCount, filter, sortString)
        call.enqueue(object : AuthRetryCall<AlertsResponse>() {
            override fun onError(errorType: ApiCallback.ErrorType) {
                // The retry calls loadMore again, which re-reads the sort, filter and itemCount
                // values as they stand at that moment.
                errorStateData.postValue(RetryableError(errorType, LOAD_MORE_TYPE) { loadMore() })
                updateNetworkState(NetworkState.error())
            }

            override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                apiFailureData.postValue(ApiFailureWithValue(apiFailureResponse, LOAD_MORE_TYPE))
            }

            override fun onSuccess(responseData: AlertsResponse) {
                // A null value is treated as an empty page and appended as an empty list.
                val alerts: List<AlertsValue?> = responseData.value ?: emptyList()
                appendItems(alerts)
                postNetworkState(NetworkState.LOADED)
                fetchState.postValue(PagedApiResponse(responseData, LOAD_MORE_TYPE))
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun loadInitial2(
        sort: String?,
        filter: String?,
        sortCol: SortColumn?,
        sortOrder: SortOrder?
    ) {
        saveCurrentState(sort, filter, sortCol, sortOrder)
        updateNetworkState(NetworkState.LOADING)

        val validFilter = if (filter.isNullOrEmpty()) {
            defaultFilter
        } else {
            filter
        }

        val validSort = if (sort.isNullOrEmpty()) {
            defaultSort
        } else {
            sort
        }

        val call = pagingService.getAlerts(20, 0, validFilter, validSort)
        // The callback keeps the raw arguments, so a retry re-runs loadInitial2 with them and the
        // defaults are applied again.
        call.enqueue(AlertsInitialLoadCallback(sortCol, sortOrder, sort, filter))
    }

    inner class AlertsInitialLoadCallback(
        private val sortCol: SortColumn?,
        private val sortOrder: SortOrder?,
        private val sort: String?,
        private val filter: String?
    ) : AuthRetryCall<AlertsResponse>() {

        override fun onError(errorType: ApiCallback.ErrorType) {
            errorStateData.postValue(RetryableError(errorType, LOAD_INITIAL_TYPE) { loadInitial2(sort, filter, sortCol, sortOrder) })
            updateNetworkState(NetworkState.error())
        }

        override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
            apiFailureData.postValue(ApiFailureWithValue(apiFailureResponse, LOAD_INITIAL_TYPE))
        }

        override fun onSuccess(responseData: AlertsResponse) {
            val alerts: List<AlertsValue?> = responseData.value ?: emptyList()
            replaceItems(alerts)
            updateNetworkState(NetworkState.LOADED)
            // The sort column and order reach postLastRequest only after a successful first load.
            postLastRequest(sortCol, sortOrder)
            fetchState.postValue(ApiDataResult(responseData, LOAD_INITIAL_TYPE))
        }
    }

    /**
     * Both defaults are already percent-encoded and are used by both loads when no filter or sort
     * is given.
     */
    private val defaultFilter = "((Severity%20ge%20%271%27))"
    private val defaultSort = "CreationTime%20desc"
}
