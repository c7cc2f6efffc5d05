/*
 * Pages robot sessions into the inherited list and keeps websocket subscriptions in step with it:
 * loadInitial2 fetches 20 sessions, replaces the list and re-subscribes, while loadMore fetches 10
 * more from itemCount, subscribes them and appends. fetchSessions picks the per-folder or global
 * endpoint for both loads. fetchUpdatedSession refetches one session by id on demand and publishes
 * it through its own LiveData. Results, API failures and retryable transport errors go to the
 * inherited state holders tagged with the load type.
 */
package com.talsavio.orchestrator.repository

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.core.Logger
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.callback.isSuccess
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.SessionResponse
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType.LOAD_INITIAL_TYPE
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType.LOAD_MORE_TYPE
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.extensions.formatQuery
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import com.talsavio.orchestrator.websocket.WebsocketManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

/**
 * Robots repository.
 */
class RobotsPagingRepository(private val pagingService: OrchestratorODataApi,
                             private val websocketManager: WebsocketManager,
                             private val orchestratorSupportFeatureManager: FeatureSet2) :
    PagedDataSource<SessionValue>() {

    /**
     * Exposes the websocket manager's connection state directly.
     */
    val connectionStatus: LiveData<Int>
        get() = websocketManager.connectionState

    /**
     * Holds the single session refreshed by fetchUpdatedSession; only the read-only view from
     * getSessionLiveData is handed out.
     */
    private val updatedSession: MutableLiveData<SessionValue> = MutableLiveData()
    /**
     * Sent as the type argument of every session request made here.
     */
    private val robotType = "Robot"

    @SuppressLint("CheckResult")
    override fun loadMore() {
        updateNetworkState(NetworkState.LOADING)
        // The inherited sortOrder is passed as the sort string and searchQuery as the search, with
        // no defaults applied.
        val call = fetchSessions(10, itemCount, robotType, sortOrder, searchQuery)
        call.enqueue(object : AuthRetryCall<SessionResponse>() {
            override fun onError(errorType: ApiCallback.ErrorType) {
                errorStateData.postValue(RetryableError(errorType, LOAD_MORE_TYPE) { loadMore() })
                updateNetworkState(NetworkState.error())
            }

            override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                apiFailureData.postValue(ApiFailureWithValue(apiFailureResponse, LOAD_MORE_TYPE))
            }

            override fun onSuccess(responseData: SessionResponse) {
                val sessions = responseData.value ?: emptyList()
                // Only this page's sessions are subscribed; no earlier subscription is removed
                // here.
                websocketManager.subscribeToRobotSessions(sessions)
                appendItems(sessions)
                postNetworkState(NetworkState.LOADED)
                fetchState.postValue(PagedApiResponse(responseData, LOAD_MORE_TYPE))
            }
        })
    }

    override fun loadInitial2(search: String?, sort: String?, sortColumn: SortColumn?, sortOrder: SortOrder?) {
        saveCurrentState(search, sort, sortColumn, sortOrder)
        updateNetworkState(NetworkState.LOADING)

        // Unlike loadMore, this passes the method's own sort and search arguments, asking for 20
        // sessions from offset 0.
        val call = fetchSessions(20, 0, robotType, sort, search)
        call.enqueue(RobotsInitialLoadCallback(sortColumn, sortOrder, search, sort))
    }

    private fun fetchSessions(
        pageSize: Int,
        skip: Int,
        robotType: String?,
        sort: String?,
        search: String?
    ): Call<SessionResponse> {
        return if (!orchestratorSupportFeatureManager.isGlobalSessionsSupported() || !UserManager.isAutomaticProvisioned) {
            // Both endpoints take search before sort, the reverse of this method's parameter
            // order.
            pagingService.getSessionsPaged(pageSize, skip, robotType, search, sort)
        } else {
            // the global sessions endpoint is used when it is supported for an automatically provisioned user
            pagingService.getGlobalSessions(pageSize, skip, robotType, search, sort)
        }
    }

    suspend fun fetchUpdatedSession(id: Int) {
        val filterQuery = String.formatQuery("Id eq %d", id)
        // Only the request runs on the IO dispatcher; the result is handled back on the caller's
        // context.
        val result = withContext(Dispatchers.IO) {
            val call = pagingService.getSessions(robotType, filterQuery)
            performAndHandleApiRequest(call)
        }

        // An empty match sets nothing and a failure is only logged, so observers keep their last
        // value in both cases.
        if (isSuccess(result)) {
            // LiveData.value may only be set on the main thread, so the caller must resume on it.
            result.getData<SessionResponse>()?.value?.firstOrNull()?.also { updatedSession.value = it }
        } else {
            Logger.error(javaClass.simpleName, "Fetch session failed: $result")
        }
    }

    fun getSessionLiveData(): LiveData<SessionValue> {
        return updatedSession
    }

    fun reconnect() {
        // Only unsubscribes; the next initial load subscribes to its own sessions again.
        websocketManager.unsubscribeFromRobots()
    }

    /**
     * Keeps the caller's raw arguments so a transport-error retry repeats loadInitial2 with them.
     */
    inner class RobotsInitialLoadCallback(
        private val sortColumn: SortColumn?,
        private val sortOrder: SortOrder?,
        private val search: String?,
        private val sort: String?
    ) : AuthRetryCall<SessionResponse>() {

        override fun onError(errorType: ApiCallback.ErrorType) {
            errorStateData.postValue(RetryableError(errorType, LOAD_INITIAL_TYPE) { loadInitial2(search, sort, sortColumn, sortOrder) })
            updateNetworkState(NetworkState.error())
        }

        override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
            apiFailureData.postValue(ApiFailureWithValue(apiFailureResponse, LOAD_INITIAL_TYPE))
        }

        override fun onSuccess(responseData: SessionResponse) {
            val response = responseData.value ?: emptyList()
            replaceItems(response)
            updateNetworkState(NetworkState.LOADED)
            // The sort column and order are published only after a successful first load.
            postLastRequest(sortColumn, sortOrder)

            // reset the websocket subscriptions for the freshly loaded list of robots
            websocketManager.unsubscribeFromRobots()
            websocketManager.subscribeToRobotSessions(response)
            fetchState.postValue(ApiDataResult(responseData, LOAD_INITIAL_TYPE))
        }
    }
}
