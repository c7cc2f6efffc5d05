/*
 * Pages job triggers from the orchestrator OData API into the list held by PagedDataSource.
 * loadInitial2 records the settings, fetches 20 triggers from offset 0 and replaces the list, and
 * loadMore appends 10 more from the current item count. Errors, failures and results are published
 * on errorStateData, apiFailureData and fetchState with a LoadType tag.
 */
package com.talsavio.orchestrator.repository

import android.annotation.SuppressLint
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.TriggerResponse
import com.talsavio.orchestrator.data.model.response.TriggerValue
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

class TriggerDataSource (private val pagingService: OrchestratorODataApi )
    : PagedDataSource<TriggerValue>() {

    override fun loadInitial2(searchQuery:String?,sortBy:String?,
                              sortColumn:SortColumn?, sortOrder:SortOrder?) {
        updateNetworkState(NetworkState.LOADING)

        // Stores the settings that loadMore later reads from inherited properties; a retry instead
        // uses the arguments captured by its lambda.
        saveCurrentState(searchQuery, sortBy, sortColumn, sortOrder)
        pagingService.getJobTriggers(20,
                0, searchQuery, sortBy).enqueue(object: AuthRetryCall<TriggerResponse>(){
            override fun onError(errorType: ApiCallback.ErrorType) {
                errorStateData.setValue(RetryableError(errorType, LoadType.LOAD_INITIAL_TYPE) {
                    loadInitial2(searchQuery, sortBy, sortColumn, sortOrder)
                })
                updateNetworkState(NetworkState.error())
            }

            // Only the tagged failure is published; the network state stays as it was set before
            // the request.
            override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                apiFailureData.setValue(ApiFailureWithValue(apiFailureResponse, LoadType.LOAD_INITIAL_TYPE))
            }

            override fun onSuccess(responseData: TriggerResponse) {
                // A null value list becomes empty, so replaceItems leaves no triggers in the list.
                val triggers = responseData.value ?: emptyList()
                replaceItems(triggers)
                updateNetworkState(NetworkState.LOADED)
                // Posted only when a first page succeeds; later pages do not update it.
                postLastRequest(sortColumn, sortOrder)
                fetchState.setValue(ApiDataResult(responseData, LoadType.LOAD_INITIAL_TYPE))
            }

        })

    }

    @SuppressLint("CheckResult")
    override fun loadMore() {
        // This method posts LOADING, where loadInitial2 calls updateNetworkState.
        postNetworkState(NetworkState.LOADING)

        // With 20 triggers loaded, itemCount is 20, so this requests 10 starting at 20. The sort
        // argument is the inherited sortOrder.
        pagingService.getJobTriggers(10,
                itemCount, searchQuery, sortOrder).enqueue(object: AuthRetryCall<TriggerResponse>(){
            override fun onError(errorType: ApiCallback.ErrorType) {
                errorStateData.setValue(RetryableError(errorType, LoadType.LOAD_MORE_TYPE) {
                    // A retry calls loadMore again, which reads itemCount anew at that time.
                    loadMore()
                })
                updateNetworkState(NetworkState.error())
            }

            override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                apiFailureData.setValue(ApiFailureWithValue(apiFailureResponse, LoadType.LOAD_MORE_TYPE))
            }

            override fun onSuccess(responseData: TriggerResponse) {
                val triggers = responseData.value ?: emptyList()
                appendItems(triggers)
                postNetworkState(NetworkState.LOADED)
                fetchState.setValue(PagedApiResponse(responseData, LoadType.LOAD_MORE_TYPE))
            }
        })
    }
}
