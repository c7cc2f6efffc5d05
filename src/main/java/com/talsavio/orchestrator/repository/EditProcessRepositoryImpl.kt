/*
 * Patches and reads releases through ReleaseApi on the IO dispatcher and keeps local state in step
 * with the server. A successful patch triggers a refetch through getRelease, and the fetched
 * release is pushed to process listeners and synced into the process and favorite-job stores. A
 * not-found fetch for a known id instead refreshes that process's favorite jobs and announces it
 * as removed. Each call returns its API result tagged with its own ProcessUpdateApi outcome type.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.UpdateProcessRequest
import com.talsavio.orchestrator.api.callback.isResourceNotFound
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.ReleaseApi
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.network.result.toOrchestratorApiDataResponse
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.ProcessChangeEvents
import com.talsavio.orchestrator.state.SelectionState
import com.talsavio.orchestrator.misc.getSelectFields
import com.talsavio.orchestrator.misc.createUserRecord
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.ProcessRepository
import com.talsavio.realm.favorite.QueueItemStore
import com.talsavio.realm.models.UserIdentifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository implementation of [ProcessUpdateApi].
 */
class EditProcessRepositoryImpl(
    private val processService: ReleaseApi,
    private val processUpdateNotifier: ProcessChangeEvents,
    private val loginTypeStorage: LoginTypeSource,
    private val processDao: ProcessRepository,
    private val favJobUpdateNotifier: SelectionState,
    private val favJobDao: QueueItemStore,
    private val authStorage: AuthTokenSource,
    private val userPreferenceStorage: SessionStore,
    private val orchestratorSupportFeatureManager: FeatureSet2,
) : ProcessUpdateApi {

    /**
     * Built fresh on each use so the stores are keyed by the current login and session;
     * resetUnitId follows whether OMS is enabled.
     */
    private fun buildUserContext(): UserIdentifier = createUserRecord(
        loginTypeStorage = loginTypeStorage,
        userPreferenceStorage = userPreferenceStorage,
        authStorage = authStorage,
        resetUnitId = orchestratorSupportFeatureManager.isOmsEnabled()
    )

    override suspend fun updateProcess(
        id: Int?,
        request: UpdateProcessRequest
    ): ApiResult<Unit?> {
        // The result type is Unit?, so the request is made with noDataIsFailure set to false.
        val apiResult = withContext(Dispatchers.IO) {
            processService.patchRelease(releaseId = id, request = request)
                .performAndHandleApiRequest(noDataIsFailure = false)
        }
        // If the update was successful, refetch the process, notify listeners and update the cache.
        if (apiResult.isSuccess) {
            // The refetch goes through getRelease, so a process deleted between the patch and
            // the refetch is removed from favorites and listeners instead of being cached.
            val release = getRelease(id)
            if (release.isSuccess()) {
                (release as ApiResult.Success<ReleaseValue>).dataOrNull<ReleaseValue>()?.let {
                    processUpdateNotifier.notifyProcessUpdated(releaseValue = it)
                    syncReleaseValue(processDao, favJobDao, favJobUpdateNotifier, it, buildUserContext())
                }
            }
        }

        // The patch result is returned as is, so a failed refetch never turns a successful update
        // into a failure.
        return apiResult.toOrchestratorApiDataResponse<Unit?>(ProcessUpdateApi.ProcessUpdateOutcome)
    }

    override suspend fun getRelease(id: Int?): ApiResult<ReleaseValue> {
        val apiResult = withContext(Dispatchers.IO) {
            processService.getRelease(
                releaseId = id,
                select = getSelectFields(orchestratorSupportFeatureManager),
                expand = "Environment"
            ).performAndHandleApiRequest()
        }

        // A null id skips the cleanup, since favorites and listeners are addressed by process id.
        if (id != null && isResourceNotFound(apiResult)) {
            refreshFavoriteJobsForProcess(favJobDao, favJobUpdateNotifier, buildUserContext(), id)
            processUpdateNotifier.notifyProcessRemoved(processId = id)
        }
        return apiResult.toOrchestratorApiDataResponse(ProcessUpdateApi.ReleaseFetchOutcome)
    }
}
