/*
 * Loads pages of jobs from an OData jobs endpoint into an inherited paged source, keeps a
 * websocket subscription for the listed jobs, and fetches single jobs on demand. loadInitial2
 * saves the query state, replaces the items with a first page of 20 and resets the websocket
 * subscriptions. loadMore appends pages of 10 and adds subscriptions. Each outcome goes out
 * through inherited LiveData tagged with a JobsLoadType, and each successful page is also written
 * to jobsListStorage, which the observe methods expose. The paged calls and fetchJob all take
 * their expand clause from buildExpandParams, so it follows the feature set at call time.
 */
package com.talsavio.orchestrator.repository

import android.annotation.SuppressLint
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.JobsResponse
import com.talsavio.orchestrator.state.JobUpdatesSource
import com.talsavio.orchestrator.state.JobsListSource
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.extensions.formatQuery
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import com.talsavio.orchestrator.websocket.WebsocketManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The type arguments bind the inherited paging state to JobsValue items and tag its emitted
 * results with JobsLoadType.
 */
class JobsPagingRepository(
    private val pagingService: OrchestratorODataApi,
    private val jobsListStorage: JobsListSource,
    private val websocketManager: WebsocketManager,
    private val jobUpdateNotifier: JobUpdatesSource,
    private val orchestratorSupportFeatureManager: FeatureSet2,
) : PagedLiveSource<JobsValue, JobsPagingRepository.JobsLoadType>() {

    /**
     * also expands the release environment when the server supports it
     */
    private fun buildExpandParams(): String {
        // Checked on every request rather than cached, so a change in the feature set takes effect
        // on the next load; the nested clause asks the server to inline each release's
        // Environment.
        return if (orchestratorSupportFeatureManager.supportsEnvironmentExpand()) {
            "Robot,Release(\$expand=Environment)"
        } else {
            "Robot,Release"
        }
    }

    /**
     * clear the stored jobs list
     */
    fun clearJobs() = jobsListStorage.resetJobs()

    /**
     * Refreshes one job by id and hands it to jobUpdateNotifier, leaving the paged list and
     * jobsListStorage untouched.
     */
    suspend fun fetchJob(jobId: String) {
        val result = withContext(Dispatchers.IO) {
            // Builds an OData filter such as Id eq 42 from the id; only the request runs on the IO
            // dispatcher, and the rest of the method resumes in the caller's context.
            val jobSql = String.formatQuery("Id eq %s", jobId)
            pagingService.getJobs(buildExpandParams(), jobSql)
                .performAndHandleApiRequest()
        }
        if (result.isSuccess) {
            // A successful result whose data is not a JobsResponse, or whose list is null or
            // empty, publishes nothing and logs nothing.
            val job = (result.data as? JobsResponse)?.value?.firstOrNull()
            job?.let {
                jobUpdateNotifier.publishJob(it)
            }
        } else {
            Logger2.e(javaClass.simpleName, "Fetch job failed: $result")
        }
    }

    fun getConnectionState() = websocketManager.pendingCountUpdates

    fun observeCachedJobs() = jobsListStorage.observeInitialJobs()
    fun observeLoadingJobs() = jobsListStorage.observeJobsUpdates()
    fun observeStoredJobs() = jobsListStorage.observeLoadMoreJobs()

    @SuppressLint("CheckResult")
    override fun loadMore() {
        // Requests the next page of 10 after skipping itemCount items, and reuses the inherited
        // sortOrder and searchQuery instead of taking arguments.
        updateNetworkState(NetworkState.LOADING)

        pagingService.getJobsPaged(
            10,
            itemCount,
            buildExpandParams(),
            sortOrder,
            searchQuery
        ).enqueue(object : AuthRetryCall<JobsResponse>() {
            override fun onError(errorType: ApiCallback.ErrorType) {
                // The retry lambda calls loadMore again, so the offset is read afresh from
                // itemCount when the retry runs.
                loadErrorData.setValue(RetryableError(errorType, JobsLoadType.JOBS_LOAD_MORE_TYPE) {
                    loadMore()
                })
                postNetworkState(NetworkState.error())
            }

            override fun onApiFailure(apiFailure: ApiCallback.ApiFailure) {
                // API failures are reported on their own stream and carry no retry action, unlike
                // transport errors.
                loadFailureData.setValue(ApiFailureWithValue(apiFailure, JobsLoadType.JOBS_LOAD_MORE_TYPE))
            }

            override fun onSuccess(responseData: JobsResponse) {
                // A null list counts as an empty page, which still subscribes, appends, reports
                // LOADED and stores an empty batch.
                val jobsList = responseData.value ?: emptyList()
                websocketManager.subscribeToJobs(jobsList)
                appendItems(jobsList)
                updateNetworkState(NetworkState.LOADED)

                stateData.setValue(TaggedValue(responseData, JobsLoadType.JOBS_LOAD_MORE_TYPE))

                // Storage receives only this new page, while the inherited items hold everything
                // appended so far.
                jobsListStorage.appendLoadMoreJobs(jobsList)
            }
        })
    }

    fun disconnectWebsocket() = websocketManager.disconnect()

    fun observeJobUpdates() = jobUpdateNotifier.observeJobUpdates()

    @SuppressLint("CheckResult")
    override fun loadInitial2(
        filter: String?,
        orderBy: String?,
        sortColumn: SortColumn?,
        sortOrder: SortOrder?
    ) {
        // The query arguments are saved before the request is sent, so they are recorded even when
        // the request fails.
        postNetworkState(NetworkState.LOADING)
        saveCurrentState(filter, orderBy, sortColumn, sortOrder)

        // The first page is always 20 items from offset 0; orderBy and filter go into the query,
        // while sortColumn and sortOrder are only saved and, on success, posted.
        pagingService.getJobsPaged(
            20,
            0,
            buildExpandParams(),
            orderBy,
            filter
        ).enqueue(object : AuthRetryCall<JobsResponse>() {
            override fun onError(errorType: ApiCallback.ErrorType) {
                loadErrorData.setValue(RetryableError(errorType, JobsLoadType.JOBS_LOAD_INITIAL_TYPE) {
                    // A retry repeats the call with the same four arguments, so the state is saved
                    // again and the first page is reloaded.
                    loadInitial2(filter, orderBy, sortColumn, sortOrder)
                })
                postNetworkState(NetworkState.error())
            }

            override fun onApiFailure(apiFailure: ApiCallback.ApiFailure) {
                loadFailureData.setValue(ApiFailureWithValue(apiFailure, JobsLoadType.JOBS_LOAD_INITIAL_TYPE))
            }

            override fun onSuccess(responseData: JobsResponse) {

                val jobsList = responseData.value ?: emptyList()
                // Replaces rather than appends, so a new query discards all pages loaded before
                // it.
                replaceItems(jobsList)
                postNetworkState(NetworkState.LOADED)
                postLastRequest(sortColumn, sortOrder)

                // loadMoreJobs only adds subscriptions, but a new first page unsubscribes first and
                // then subscribes to its own jobs.
                websocketManager.unsubscribeFromJobs()
                websocketManager.subscribeToJobs(jobsList)

                stateData.setValue(TaggedValue(responseData, JobsLoadType.JOBS_LOAD_INITIAL_TYPE))

                jobsListStorage.setInitialJobs(jobsList)
            }
        })
    }

    /**
     * Tags each emitted error, failure and result so observers can tell a first-page load from a
     * further page.
     */
    enum class JobsLoadType {
        JOBS_LOAD_INITIAL_TYPE,
        JOBS_LOAD_MORE_TYPE
    }
}
