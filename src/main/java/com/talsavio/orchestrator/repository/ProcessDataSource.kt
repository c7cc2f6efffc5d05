/*
 * Pages release records from the orchestrator OData API into a live list and syncs each fetched
 * page with the user's stored favourite jobs. loadInitial2 records the query and sort settings,
 * fetches the first 20 releases and replaces the list, while loadMore fetches 10 more from the
 * current item count and appends them. A network error publishes a retry action and an error
 * state, and an API failure publishes only the failure. Success updates the list, the network
 * state and the favourites before publishing a typed result.
 */
package com.talsavio.orchestrator.repository

import android.annotation.SuppressLint
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.SelectionState
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.response.ReleaseResponse
import com.talsavio.orchestrator.misc.getSelectFields
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.createUserRecord
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.ProcessRepository
import com.talsavio.realm.favorite.QueueItemStore

class ProcessDataSource(
        private val pagingService: OrchestratorODataApi,
        private val processDao: ProcessRepository,
        private val favJobUpdateNotifier: SelectionState,
        private val favJobDao: QueueItemStore,
        private val loginTypeStorage: LoginTypeSource,
        private val authStorage: AuthTokenSource,
        private val userPreferenceStorage: SessionStore,
        private val orchestratorSupportFeatureManager: FeatureSet2
) : PagedLiveSource<ReleaseValue, ProcessDataSource.ProcessLoadType>() {

    /**
     * Constant string that both getReleases calls send in the same argument position.
     */
    private val environment = "Environment"

    @SuppressLint("CheckResult")
    override fun loadInitial2(searchQuery: String?, sortBy: String?, sortColumn: SortColumn?, sortOrder: SortOrder?) {
        updateNetworkState(NetworkState.LOADING)

        // loadMore takes no parameters and reads its query and sort values from inherited
        // properties, so the settings are recorded before the first request.
        saveCurrentState(searchQuery, sortBy, sortColumn, sortOrder)
        val fields = getSelectFields(orchestratorSupportFeatureManager)

        pagingService.getReleases(20, 0, fields, environment, sortBy, searchQuery)
                .enqueue(object : AuthRetryCall<ReleaseResponse>() {
                    override fun onError(errorType: ApiCallback.ErrorType) {
                        // The retry lambda captures the original arguments, so a retry reissues
                        // the same first-page request.
                        loadErrorData.setValue(RetryableError(errorType, ProcessLoadType.PROCESS_LOAD_INITIAL_TYPE) {
                            loadInitial2(searchQuery, sortBy, sortColumn, sortOrder)
                        })
                        updateNetworkState(NetworkState.error())

                    }

                    // Only the tagged failure is published here; unlike onError there is no retry
                    // action and no network-state change.
                    override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                        loadFailureData.setValue(ApiFailureWithValue(apiFailureResponse, ProcessLoadType.PROCESS_LOAD_INITIAL_TYPE))
                    }

                    override fun onSuccess(responseData: ReleaseResponse) {
                        // A null value list becomes empty, so replaceItems leaves no releases in
                        // the list.
                        val releaseValueList = responseData.value ?: emptyList()
                        replaceItems(releaseValueList)
                        updateNetworkState(NetworkState.LOADED)
                        // Only the initial load posts the sort column and order; loadMore leaves
                        // what was posted here.
                        postLastRequest(sortColumn, sortOrder)
                        saveReleases(releaseValueList)
                        stateData.setValue(TypedResult(responseData, ProcessLoadType.PROCESS_LOAD_INITIAL_TYPE))
                    }
                })
    }

    // Syncs the loaded releases with the stored favourite jobs of the current user
    private fun saveReleases(releases:List<ReleaseValue>){
        // A new user record is built on each sync from the login type, the session preferences,
        // the auth tokens and the user-record feature flag.
        val user = createUserRecord(loginTypeStorage,userPreferenceStorage,
                authStorage,orchestratorSupportFeatureManager.userRecordFeature())
        syncReleaseValues(processDao,favJobDao,favJobUpdateNotifier,releases,user)

    }

    @SuppressLint("CheckResult")
    override fun loadMore() {
        updateNetworkState(NetworkState.LOADING)
        val fields = getSelectFields(orchestratorSupportFeatureManager)

        // Offset example: after an initial load of 20 releases itemCount is 20, so this requests
        // 10 starting at 20, and the next call starts at 30.
        val currentCount = itemCount
        // The query and sort values come from inherited properties; sortOrder fills the position
        // that loadInitial2 fills with sortBy.
        pagingService.getReleases(10, currentCount, fields, environment, sortOrder, searchQuery)
                .enqueue(object : AuthRetryCall<ReleaseResponse>() {
                    override fun onError(errorType: ApiCallback.ErrorType) {
                        loadErrorData.setValue(RetryableError(errorType, ProcessLoadType.PROCESS_LOAD_MORE_TYPE) {
                            loadMore()
                        })
                        updateNetworkState(NetworkState.error())
                    }

                    override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                        loadFailureData.setValue(ApiFailureWithValue(apiFailureResponse, ProcessLoadType.PROCESS_LOAD_MORE_TYPE))
                    }

                    override fun onSuccess(responseData: ReleaseResponse) {
                        val releaseValueList = responseData.value ?: emptyList()
                        appendItems(releaseValueList)
                        postNetworkState(NetworkState.LOADED)
                        saveReleases(releaseValueList)
                        stateData.setValue(TypedPair(responseData, ProcessLoadType.PROCESS_LOAD_MORE_TYPE))

                    }
                })
    }

    /**
     * Tags every published error, failure and result so that observers can tell a first-page
     * response from a next-page one.
     */
    enum class ProcessLoadType {
        PROCESS_LOAD_INITIAL_TYPE,
        PROCESS_LOAD_MORE_TYPE,
    }
}
