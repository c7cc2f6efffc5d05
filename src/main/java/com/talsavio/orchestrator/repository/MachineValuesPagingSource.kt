/*
 * Pages machine records for the current unit into the inherited PagedDataSource list through two
 * request families: folder-filtered machine session runtimes, and assigned machines. Each family
 * has an initial load that replaces the list with up to 20 items from skip 0, and a load-more that
 * appends up to 10 items from skip itemCount, taking search and sort from the inherited
 * searchQuery and sortOrder fields. Every request reports on the same channels: errorStateData
 * with a retry closure, apiFailureData, and fetchState tagged with the load type, while the
 * network state moves from LOADING to LOADED or error.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.data.model.BaseMachineValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.MachineSessionRuntimeResponse
import com.talsavio.orchestrator.data.model.response.MachineValueResponse
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

/**
 * The feature set is read on every request to decide how UserManager resolves the current unit id.
 */
class MachineValuesPagingSource(
    private val pagingService: OrchestratorODataApi,
    private val orchestratorSupportFeatureManager: FeatureSet2
) : PagedDataSource<BaseMachineValue>() {

    /**
     * Restarts the folder-filtered runtime listing under a new filter but with the inherited
     * search and sort; itemCount is zeroed so paging offsets restart with the new list.
     */
    fun loadAfterSessionsPage(filter: String?) {
        itemCount = 0
        loadInitialMachines(filter, searchQuery, sortOrder)
    }

    /**
     * Reloads through getAssignedMachines, again from offset zero with the inherited search and
     * sort.
     */
    fun refreshMachines() {
        itemCount = 0
        loadInitialMachineSessions(searchQuery, sortOrder)
    }

    /**
     * The base class's generic initial entry is blocked, so callers must pick one of the two
     * request families explicitly; calling this always throws.
     */
    override fun loadInitial2(search: String?, sort: String?, sortColumn: SortColumn?, sortOrder: SortOrder?) {
        throw UnsupportedOperationException("Use either loadInitialMachines or loadInitialMachineSessions")
    }

    /**
     * First page of session runtimes for the current unit, requested with skip 0 and top 20; on
     * success the list is replaced rather than extended.
     */
    fun loadInitialMachines(filter: String?, search: String?, sort: String?) {
        // Recorded before the request; the column and order slots are null because this family
        // carries no SortColumn or SortOrder.
        saveCurrentState(search, sort, null, null)
        updateNetworkState(NetworkState.LOADING)
        pagingService
            .getMachineSessionRuntimesByFolderId(
                UserManager.instance.getCurrentUnitId(orchestratorSupportFeatureManager.unitSupport()),
                filter,
                sort,
                skip = 0,
                orderby = search,
                top = 20
            )
            .enqueue(object : AuthRetryCall<MachineSessionRuntimeResponse>() {
                // On a transport-level error, publishes a RetryableError whose closure repeats
                // this exact call with the captured filter, search and sort, then flips the state
                // to error.
                override fun onError(errorType: ApiCallback.ErrorType) {
                    errorStateData.setValue(
                        RetryableError(
                            errorType,
                            PagedDataSource.LoadType.LOAD_INITIAL_TYPE
                        ) {
                            loadInitialMachines(filter, search, sort)
                        }
                    )
                    updateNetworkState(NetworkState.error())
                }

                // Server-reported failures go out on apiFailureData tagged as an initial load.
                override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                    apiFailureData.setValue(ApiFailureWithValue(apiFailureResponse, PagedDataSource.LoadType.LOAD_INITIAL_TYPE))
                }

                override fun onSuccess(responseData: MachineSessionRuntimeResponse) {
                    // A missing value list becomes empty, so a null body still clears the list and
                    // reports LOADED with zero items.
                    val value = responseData.value ?: listOf()
                    replaceItems(value)
                    updateNetworkState(NetworkState.LOADED)
                    fetchState.setValue(ApiDataResult(value, PagedDataSource.LoadType.LOAD_INITIAL_TYPE))
                }
            })
    }

    /**
     * Same flow as loadInitialMachines but against getAssignedMachines, which takes no filter;
     * skip 0, top 20.
     */
    fun loadInitialMachineSessions(search: String?, sort: String?) {
        saveCurrentState(search, sort, null, null)
        updateNetworkState(NetworkState.LOADING)
        pagingService
            .getAssignedMachines(
                UserManager.instance.getCurrentUnitId(orchestratorSupportFeatureManager.unitSupport()),
                sort,
                skip = 0,
                orderby = search,
                top = 20
            )
            .enqueue(object : AuthRetryCall<MachineValueResponse>() {
                override fun onError(errorType: ApiCallback.ErrorType) {
                    errorStateData.setValue(
                        RetryableError(
                            errorType,
                            PagedDataSource.LoadType.LOAD_INITIAL_TYPE
                        ) {
                            loadInitialMachineSessions(search, sort)
                        }
                    )
                    updateNetworkState(NetworkState.error())
                }

                override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                    apiFailureData.setValue(ApiFailureWithValue(apiFailureResponse, PagedDataSource.LoadType.LOAD_INITIAL_TYPE))
                }

                override fun onSuccess(responseData: MachineValueResponse) {
                    val value = responseData.value ?: listOf()
                    replaceItems(value)
                    updateNetworkState(NetworkState.LOADED)
                    fetchState.setValue(ApiDataResult(value, PagedDataSource.LoadType.LOAD_INITIAL_TYPE))
                }
            })
    }

    /**
     * Appends the next page of runtimes: top 10 from skip equal to the current itemCount, with
     * sort and search read from inherited fields. Only the filter is passed in, so the caller must
     * supply the filter used by the initial load to keep pages consistent.
     */
    fun loadAfterMachines(filter: String?) {
        updateNetworkState(NetworkState.LOADING)
        pagingService
            .getMachineSessionRuntimesByFolderId(
                UserManager.instance.getCurrentUnitId(orchestratorSupportFeatureManager.unitSupport()),
                filter,
                sortOrder,
                itemCount,
                searchQuery,
                10
            )
            .enqueue(object : AuthRetryCall<MachineSessionRuntimeResponse>() {
                // The retry closure calls loadAfterMachines again, so it re-reads itemCount,
                // searchQuery and sortOrder at retry time instead of reusing the failed request's
                // values.
                override fun onError(errorType: ApiCallback.ErrorType) {
                    errorStateData.setValue(
                        RetryableError(
                            errorType,
                            PagedDataSource.LoadType.LOAD_MORE_TYPE
                        ) {
                            loadAfterMachines(filter)
                        }
                    )
                    updateNetworkState(NetworkState.error())
                }

                override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                    apiFailureData.setValue(ApiFailureWithValue(apiFailureResponse, PagedDataSource.LoadType.LOAD_MORE_TYPE))
                }

                // Results are appended and tagged LOAD_MORE_TYPE; the state is set with
                // postNetworkState here rather than updateNetworkState.
                override fun onSuccess(responseData: MachineSessionRuntimeResponse) {
                    val value = responseData.value ?: listOf()
                    appendItems(value)
                    postNetworkState(NetworkState.LOADED)
                    fetchState.setValue(ApiDataResult(value, PagedDataSource.LoadType.LOAD_MORE_TYPE))
                }
            })
    }

    /**
     * Load-more for assigned machines: top 10 from skip itemCount, with no parameters because
     * every query input comes from inherited state.
     */
    fun loadAfterMachineSessions() {
        updateNetworkState(NetworkState.LOADING)
        pagingService
            .getAssignedMachines(
                UserManager.instance.getCurrentUnitId(orchestratorSupportFeatureManager.unitSupport()),
                sortOrder,
                itemCount,
                searchQuery,
                10
            )
            .enqueue(object : AuthRetryCall<MachineValueResponse>() {
                override fun onError(errorType: ApiCallback.ErrorType) {
                    errorStateData.setValue(
                        RetryableError(
                            errorType,
                            PagedDataSource.LoadType.LOAD_MORE_TYPE
                        ) {
                            loadAfterMachineSessions()
                        }
                    )
                    updateNetworkState(NetworkState.error())
                }

                override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                    apiFailureData.setValue(ApiFailureWithValue(apiFailureResponse, PagedDataSource.LoadType.LOAD_MORE_TYPE))
                }

                override fun onSuccess(responseData: MachineValueResponse) {
                    val value = responseData.value ?: listOf()
                    appendItems(value)
                    postNetworkState(NetworkState.LOADED)
                    fetchState.setValue(ApiDataResult(value, PagedDataSource.LoadType.LOAD_MORE_TYPE))
                }
            })
    }
}
