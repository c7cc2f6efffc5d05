/*
 * Pages a task's comments on top of PagedDataSource and reuses its shared state: the stored items,
 * itemCount, the network state and the fetchState, errorStateData and apiFailureData streams.
 * fetchInitialComments replaces the stored items with the first page. fetchMoreComments appends
 * the next page, using itemCount as the skip offset. refreshComments resets that offset before
 * reloading. Transport errors post a RetryableError whose lambda repeats the same call and also
 * set the network state to error, while API failures only post to apiFailureData.
 */
package com.talsavio.orchestrator.repository

import android.annotation.SuppressLint
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.callback.ApiCallback.ApiFailure
import com.talsavio.orchestrator.api.callback.ApiCallback.ErrorType
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType.LOAD_INITIAL_TYPE
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType.LOAD_MORE_TYPE
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.TaskCommentValue
import com.talsavio.orchestrator.data.model.response.TaskCommentsResponse
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

/**
 * Pages the comments of one task. The generic load methods are replaced by task-scoped ones that
 * take the organization unit id and the task id.
 */
class TaskCommentsPager(
    private val pagingService: OrchestratorODataApi
) : PagedDataSource<TaskCommentValue>() {

    override fun loadInitial2(
        sortField: String?,
        sortDirection: String?,
        sortColumn: SortColumn?,
        sortOrder: SortOrder?
    ) = throw UnsupportedOperationException("Use fetchInitialComments(organizationUnitId, taskId)")

    /**
     * First page: skip 0, 20 items, newest first. A null organizationUnitId is sent as an empty header.
     */
    fun fetchInitialComments(organizationUnitId: Int?, taskId: Int?) {
        updateNetworkState(NetworkState.LOADING)
        // The base class is given the same ordering string that this request uses, so its saved
        // sort matches the first page.
        saveCurrentState("CreationTime desc", sortOrder)
        pagingService.getTaskComments(organizationUnitId?.toString().orEmpty(), taskId, 20, 0, "CreatorUser", "CreationTime desc")
            .enqueue(InitialCommentsCallback(organizationUnitId, taskId))
    }

    @SuppressLint("CheckResult")
    override fun loadMore() = throw UnsupportedOperationException("Use fetchMoreComments(organizationUnitId, taskId)")

    /**
     * Asks for 10 comments after skipping itemCount items; for example, with 20 comments loaded,
     * the request covers items 21 to 30.
     */
    fun fetchMoreComments(organizationUnitId: Int?, taskId: Int?) {
        updateNetworkState(NetworkState.LOADING)
        pagingService.getTaskComments(
            organizationUnitId?.toString().orEmpty(), taskId, 10, itemCount,
            "CreatorUser", searchQuery
        ).enqueue(object : AuthRetryCall<TaskCommentsResponse>() {
            // A transport error both offers a retry with the same scope ids and moves the network
            // state out of LOADING.
            override fun onError(errorType: ErrorType) {
                errorStateData.setValue(RetryableError(errorType, LOAD_MORE_TYPE) {
                    fetchMoreComments(organizationUnitId, taskId)
                })
                updateNetworkState(NetworkState.error())
            }

            override fun onApiFailure(apiFailureResponse: ApiFailure) {
                apiFailureData.setValue(ApiFailureWithValue(apiFailureResponse, LOAD_MORE_TYPE))
            }

            override fun onSuccess(responseData: TaskCommentsResponse) {
                val data = responseData.value ?: listOf()
                appendItems(data)

                postNetworkState(NetworkState.LOADED)
                // Wrapped as PagedApiResponse and tagged LOAD_MORE_TYPE, unlike the first page's
                // ApiDataResult, so observers can tell appended pages from a fresh list.
                fetchState.setValue(PagedApiResponse(responseData, LOAD_MORE_TYPE))
            }
        })
    }

    fun refreshComments(organizationUnitId: Int?, taskId: Int?) {
        // itemCount is reset first, so a later fetchMoreComments counts from the new first page
        // even before the reload answers.
        itemCount = 0
        fetchInitialComments(organizationUnitId, taskId)
    }

    /**
     * Keeps the scope ids so a retry reissues the first-page request for the same task.
     */
    private inner class InitialCommentsCallback(
        private val organizationUnitId: Int?,
        private val taskId: Int?
    ) : AuthRetryCall<TaskCommentsResponse>() {

        override fun onError(errorType: ErrorType) {
            errorStateData.setValue(RetryableError(errorType, LOAD_INITIAL_TYPE) {
                fetchInitialComments(organizationUnitId, taskId)
            })
            updateNetworkState(NetworkState.error())
        }

        override fun onApiFailure(apiFailureResponse: ApiFailure) {
            apiFailureData.setValue(ApiFailureWithValue(apiFailureResponse, LOAD_INITIAL_TYPE))
        }

        override fun onSuccess(responseData: TaskCommentsResponse) {
            // A null comment list is treated as empty, so the stored items are cleared rather than
            // kept.
            val data = responseData.value ?: listOf()
            replaceItems(data)

            updateNetworkState(NetworkState.LOADED)
            fetchState.setValue(ApiDataResult(responseData, LOAD_INITIAL_TYPE))
        }
    }
}
