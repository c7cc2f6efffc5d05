/*
 * Pages the task users of an organization unit from the OData API into a PagedDataSource.
 * loadByUserName or reload fetches the first 20 users and replaces the list; loadUsers then
 * fetches 10 more at a time from itemCount and appends them. Results, failures and retryable
 * errors are posted with the load type of the call that produced them.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.TaskUserValue
import com.talsavio.orchestrator.data.model.response.TaskUsersResponse
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

/**
 * Task users are always requested ordered by UserName. The generic loadInitial2 and loadMore
 * always throw, so pages come only from loadByUserName, loadUsers and reload.
 */
class TaskUsersDataSource(private val pagingService: OrchestratorODataApi) :
    PagedDataSource<TaskUserValue>() {


    override fun loadInitial2(
        searchQuery: String?,
        filter: String?,
        sortColumn: SortColumn?,
        sortOrder: SortOrder?
    ) {
        throw UnsupportedOperationException("loadInitial(taskOrgUnit: Int?, filter: String?)")
    }


    fun loadByUserName(
        taskOrgUnit: Int?,
        filter: String?
    ){
        // Unlike loadUsers, no LOADING state is set before this request; the network state changes
        // only on success or error.
        saveCurrentState("UserName", filter)

        pagingService.getTaskUsers(organizationUnitId = taskOrgUnit,
            filter = filter,
            orderby = "UserName",
            top = 20,
            skip = 0,
            select = null).
        enqueue(object : AuthRetryCall<TaskUsersResponse>() {

            override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                apiFailureData.postValue(
                    ApiFailureWithValue(apiFailureResponse, LoadType.LOAD_INITIAL_TYPE))
            }

            override fun onSuccess(responseData: TaskUsersResponse) {
                // A null value list becomes empty, so replaceItems still clears the previous page.
                val value = responseData.value?: emptyList()
                replaceItems(value)
                updateNetworkState(NetworkState.LOADED)
                fetchState.postValue(ApiDataResult(responseData, LoadType.LOAD_INITIAL_TYPE))
            }

            override fun onError(errorType: ApiCallback.ErrorType) {
                // The retry reruns loadByUserName with the same org unit and filter, which saves
                // the state again.
                errorStateData.postValue(RetryableError(errorType, LoadType.LOAD_INITIAL_TYPE, { loadByUserName(taskOrgUnit, filter) }))
                updateNetworkState(NetworkState.error())
            }
        })
    }

    override fun loadMore() {
        throw UnsupportedOperationException("loadUsers(taskOrgUnit: Int?)")
    }

    fun loadUsers(taskOrgUnit: Int?) { updateNetworkState(NetworkState.LOADING)

        // orderby and filter come from the stored searchQuery and sortOrder, not from the
        // arguments, so only the org unit must be passed; skip is itemCount.
        pagingService.getTaskUsers(organizationUnitId = taskOrgUnit,
            filter = sortOrder,
            orderby = searchQuery,
            top = 10,
            skip = itemCount,
            select = null).
        enqueue(object : AuthRetryCall<TaskUsersResponse>() {

            override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                apiFailureData.postValue(
                    ApiFailureWithValue(apiFailureResponse, LoadType.LOAD_MORE_TYPE))
            }

            override fun onSuccess(responseData: TaskUsersResponse) {
                val value = responseData.value ?: emptyList()
                appendItems(value)
                postNetworkState(NetworkState.LOADED)
                fetchState.postValue(PagedApiResponse(responseData, LoadType.LOAD_MORE_TYPE))
            }

            // The retry calls loadUsers again and reads itemCount at that time.
            override fun onError(errorType: ApiCallback.ErrorType) {
                errorStateData.postValue(RetryableError(errorType, LoadType.LOAD_MORE_TYPE,
                    { loadUsers(taskOrgUnit) }))
                updateNetworkState(NetworkState.error())
            }
        })
    }

    fun reload(taskOrgUnit: Int?) {
        // itemCount is reset before the request so the reload starts at the top; the stored
        // sortOrder becomes the filter of the new first page.
        itemCount = 0
        loadByUserName(taskOrgUnit, sortOrder)
    }
}
