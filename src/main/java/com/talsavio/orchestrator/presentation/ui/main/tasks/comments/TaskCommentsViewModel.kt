/*
 * Holds the task and org unit ids for a comments screen and forwards initial, next-page and
 * refresh requests to TaskCommentsPager, passing the org unit first and the task second.
 * loadComments must run first, since later fetches reuse the ids it stores. Results and errors are
 * not kept here; each LiveData property reads straight from the repository on every access.
 * isInitialLoad is set true when an initial or next-page fetch starts and is cleared only by
 * endInitialLoad, which the screen calls after a successful load.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.comments

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.repository.TaskCommentsPager

class TaskCommentsViewModel(
    private val taskCommentsPagingRepository: TaskCommentsPager
) : ViewModel() {

    /**
     * Both start at 0, so calling fetchNextData or refresh before loadComments would request id 0.
     */
    private var taskId: Int? = 0
    private var orgUnitId: Int? = 0
    var isInitialLoad: Boolean = true
        private set

    fun loadComments(taskId: Int?, orgUnitId: Int?) {
        this.isInitialLoad = true
        this.taskId = taskId
        this.orgUnitId = orgUnitId
        taskCommentsPagingRepository.fetchInitialComments(orgUnitId, taskId)
    }

    val updateErrorLiveData: LiveData<RetryableError<PagedDataSource.LoadType>>
        get() = taskCommentsPagingRepository.getError()

    val apiFailureWithValues: LiveData<ApiFailureWithValue<PagedDataSource.LoadType>>
        get() = taskCommentsPagingRepository.getApiFailure()

    fun endInitialLoad() {
        this.isInitialLoad = false
    }

    /**
     * Sets the guard before requesting, so the scroll listener does not start another page in the
     * meantime.
     */
    fun fetchNextData() {
        this.isInitialLoad = true
        taskCommentsPagingRepository.fetchMoreComments(orgUnitId, taskId)
    }

    /**
     * Unlike the other fetches, this leaves isInitialLoad unchanged.
     */
    fun refresh() {
        taskCommentsPagingRepository.refreshComments(orgUnitId, taskId)
    }

    val networkState: LiveData<NetworkState>
        get() = taskCommentsPagingRepository.getNetworkState()

    val apiStateLiveData: LiveData<ValueHolder<PagedDataSource.LoadType>>
        get() = taskCommentsPagingRepository.getFetchStateData()
}
