/*
 * Loads pages of robots for the current folder from the OData API into a PagedDataSource and
 * publishes each outcome through the inherited holders. loadInitial2 records the query state, asks
 * for the first 5 items and replaces the list; loadMore asks for the next 10 starting at itemCount
 * and appends them. Every callback tags its result with the load type, and each error carries a
 * retry lambda that repeats the same call.
 */
package com.talsavio.orchestrator.repository

import android.annotation.SuppressLint
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.data.model.response.RobotResponse
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

@Suppress("EXPERIMENTAL_API_USAGE")
class RobotsDataSource constructor(
    private val pagingService: OrchestratorODataApi,
    private val orchestratorSupportFeatureManager: FeatureSet2
) : PagedDataSource<RobotsValue>() {

    /**
     * The folder id depends on whether orchestrator support is enabled in FeatureSet2. searchQuery
     * is sent as orderby and filter as filter, while sortColumn and sortOrder are only stored and
     * later passed to postLastRequest.
     */
    public override fun loadInitial2(
        searchQuery: String?,
        filter: String?,
        sortColumn: SortColumn?,
        sortOrder: SortOrder?
    ) {
        saveCurrentState(searchQuery, filter, sortColumn, sortOrder)
        updateNetworkState(NetworkState.LOADING)

        pagingService.getRobotsFromFolder(
            folderId = UserManager.instance.getCurrentUnitId(orchestratorSupportFeatureManager.isOrchestratorSupportEnabled()),
            top = 5,
            skip = 0,
            orderby = searchQuery,
            filter = filter
        )
            .enqueue(object : AuthRetryCall<RobotResponse>() {

                // Only the failure is posted here; the network state is left at LOADING.
                override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                    apiFailureData.postValue(
                        ApiFailureWithValue(
                            apiFailureResponse,
                            LoadType.LOAD_INITIAL_TYPE
                        )
                    )
                }

                override fun onSuccess(responseData: RobotResponse) {
                    // A missing value list becomes empty, so a null page clears the items rather
                    // than keeping the old ones.
                    val value = responseData.value ?: emptyList()
                    replaceItems(value)
                    updateNetworkState(NetworkState.LOADED)
                    // The sort column and order from this call are posted only after a successful
                    // load.
                    postLastRequest(sortColumn, sortOrder)
                    fetchState.postValue(
                        ApiDataResult(
                            responseData,
                            LoadType.LOAD_INITIAL_TYPE
                        )
                    )
                }

                // The retry lambda captures the original arguments, so a retry repeats this exact
                // request, including saving the same state again.
                override fun onError(errorType: ApiCallback.ErrorType) {
                    errorStateData.postValue(
                        RetryableError(
                            errorType,
                            LoadType.LOAD_INITIAL_TYPE,
                            { loadInitial2(searchQuery, filter, sortColumn, sortOrder) })
                    )
                    updateNetworkState(NetworkState.error())
                }
            })
    }

    @SuppressLint("CheckResult")
    public override fun loadMore() {
        updateNetworkState(NetworkState.LOADING)

        // Paging reuses the data source's stored searchQuery as orderby and sortOrder as filter.
        // skip is the number of items already held, so each page continues where the list ends.
        pagingService.getRobotsFromFolder(
            folderId = UserManager.instance.getCurrentUnitId(orchestratorSupportFeatureManager.isOrchestratorSupportEnabled()),
            top = 10,
            skip = itemCount,
            orderby = searchQuery,
            filter = sortOrder
        )
            .enqueue(object : AuthRetryCall<RobotResponse>() {

                override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                    apiFailureData.postValue(
                        ApiFailureWithValue(
                            apiFailureResponse,
                            LoadType.LOAD_MORE_TYPE
                        )
                    )
                }

                override fun onSuccess(responseData: RobotResponse) {
                    val value = responseData.value ?: emptyList()
                    appendItems(value)
                    // Unlike the initial load, this uses postNetworkState and posts a
                    // PagedApiResponse instead of an ApiDataResult.
                    postNetworkState(NetworkState.LOADED)
                    fetchState.postValue(
                        PagedApiResponse(
                            responseData,
                            LoadType.LOAD_MORE_TYPE
                        )
                    )
                }

                // Retrying calls loadMore again, which reads itemCount afresh at that time.
                override fun onError(errorType: ApiCallback.ErrorType) {
                    errorStateData.postValue(
                        RetryableError(
                            errorType,
                            LoadType.LOAD_MORE_TYPE,
                            { loadMore() })
                    )
                    updateNetworkState(NetworkState.error())
                }
            })
    }
}
