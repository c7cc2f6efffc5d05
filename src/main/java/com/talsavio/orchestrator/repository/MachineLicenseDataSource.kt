/*
 * Pages machine license runtime records from the OData API for the machine type set on this
 * source. loadInitial2 saves the query and sort settings, fetches the first page and replaces the
 * list; loadMore fetches the next page from the current item count and appends it. Each callback
 * publishes its outcome through holders inherited from PagedDataSource: errorStateData,
 * apiFailureData and fetchState. Every outcome is tagged with its load type, so observers can tell
 * a first page from a later one. The network state moves to LOADING before each request and to
 * LOADED or an error state when onSuccess or onError runs.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.repository.PagedDataSource.LoadType.LOAD_INITIAL_TYPE
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType.LOAD_MORE_TYPE
import android.annotation.SuppressLint
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.data.model.MachineLicenseRuntimeValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.MachineLicenseRuntimeResponse
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

class MachineLicenseDataSource(
    private val pagingService: OrchestratorODataApi
) : PagedDataSource<MachineLicenseRuntimeValue>() {

    /**
     * Stays null until setMachineType is called, and is read when each request is built, so a
     * change affects only later loads, not one already enqueued.
     */
    private var machineType: String? = null

    fun getMachineType(): String? = machineType

    fun setMachineType(machineType: String) {
        this.machineType = machineType
    }

    @SuppressLint("CheckResult")
    override fun loadInitial2(
        sortBy: String?,
        query: String?,
        sortColumn: SortColumn?,
        sortOrder: SortOrder?
    ) {
        // Records the query and sort settings in the base class before the request goes out.
        saveCurrentState(query, sortBy, sortColumn, sortOrder)
        updateNetworkState(NetworkState.LOADING)
        // First page: 20 items from offset 0, filtered by the query and sorted by sortBy.
        pagingService.getLicensesRuntime(machineType.orEmpty(), 20, 0, query, sortBy)
            .enqueue(object : AuthRetryCall<MachineLicenseRuntimeResponse>() {
                override fun onError(errorType: ApiCallback.ErrorType) {

                    // The retry lambda captures the same four arguments, so running it repeats
                    // this exact initial request.
                    errorStateData.setValue(
                        RetryableError(
                            errorType, LOAD_INITIAL_TYPE,
                            { loadInitial2(sortBy, query, sortColumn, sortOrder) }
                        )
                    )

                    updateNetworkState(NetworkState.error())
                }

                override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                    // Publishes the failure tagged as an initial load; unlike onError, this path
                    // leaves the network state as it was.
                    apiFailureData.setValue(ApiFailureWithValue(apiFailureResponse, LOAD_INITIAL_TYPE))
                }

                override fun onSuccess(responseData: MachineLicenseRuntimeResponse) {
                    // A null value list is treated as an empty page and still replaces the current
                    // items.
                    val nData = responseData.value ?: emptyList()
                    replaceItems(nData)
                    updateNetworkState(NetworkState.LOADED)
                    // The sort column and order are posted only after a successful first page.
                    postLastRequest(sortColumn, sortOrder)
                    fetchState.setValue(ApiDataResult(responseData, LOAD_INITIAL_TYPE))
                }
            })
    }

    @SuppressLint("CheckResult")
    override fun loadMore() {
        updateNetworkState(NetworkState.LOADING)
        // Next page: 10 items starting at the current item count, e.g. after a full 20-item first
        // page the offset sent is 20.
        pagingService.getLicensesRuntime(machineType.orEmpty(), 10, itemCount, searchQuery, sortOrder)
            .enqueue(object : AuthRetryCall<MachineLicenseRuntimeResponse>() {
                override fun onError(errorType: ApiCallback.ErrorType) {
                    // Retrying calls loadMore again, which reads itemCount afresh at that time.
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

                override fun onSuccess(responseData: MachineLicenseRuntimeResponse) {
                    val nData = responseData.value ?: emptyList()
                    // Appends instead of replacing, so earlier pages stay in the list.
                    appendItems(nData)
                    postNetworkState(NetworkState.LOADED)
                    // Later pages are wrapped in PagedApiResponse, while the first page uses
                    // ApiDataResult.
                    fetchState.setValue(PagedApiResponse(responseData, LOAD_MORE_TYPE))
                }
            })
    }

}
