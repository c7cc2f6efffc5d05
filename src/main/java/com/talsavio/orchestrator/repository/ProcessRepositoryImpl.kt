/*
 * Keeps locally stored processes in step with the server's releases, working through REST calls on
 * the IO dispatcher and then updating the local process, favourite-process and favourite-job
 * stores. Every store call is scoped by a user record rebuilt from login type, session, auth token
 * and the orchestrator-support flag. Removals and updates are pushed through ProcessChangeEvents,
 * whose streams observeReleases and observeCount expose to callers. refresh fetches all stored ids
 * in one filtered query and removes those missing from the reply, while loadRelease handles a
 * single id.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.api.callback.ApiResult
import com.talsavio.orchestrator.api.callback.isResourceNotFound
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.ReleaseApi
import com.talsavio.orchestrator.api.endpoints.ResourceApi
import com.talsavio.orchestrator.network.result.ApiResult as ApiBusyResult
import com.talsavio.orchestrator.network.result.toOrchestratorApiDataResponse
import com.talsavio.orchestrator.network.result.toOrchestratorApiResponse
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.response.ReleaseResponse
import com.talsavio.orchestrator.data.model.ext.findDeletedProcesses
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.ProcessChangeEvents
import com.talsavio.orchestrator.state.SelectionState
import com.talsavio.orchestrator.misc.createUserRecord
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.JobQueueStore
import com.talsavio.realm.favorite.ProcessRepository
import com.talsavio.realm.favorite.QueueItemStore
import com.talsavio.realm.models.ProcessModel
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProcessRepositoryImpl(
    private val pagingService: OrchestratorODataApi,
    private val processService: ReleaseApi,
    private val jobService: ResourceApi,
    private val processDao: ProcessRepository,
    private val favProcessDao: JobQueueStore,
    private val favJobDao: QueueItemStore,
    private val favJobUpdateNotifier: SelectionState,
    private val loginTypeStorage: LoginTypeSource,
    private val authStorage: AuthTokenSource,
    private val userPreferenceStorage: SessionStore,
    private val processUpdateNotifier: ProcessChangeEvents,
    private val orchestratorSupportFeatureManager: FeatureSet2
) : ReleaseRepository {

    /**
     * Builds the user record the local stores are scoped to.
     */
    private fun createRequestContext() = createUserRecord(
        loginTypeStorage, userPreferenceStorage, authStorage,
        orchestratorSupportFeatureManager.isOrchestratorSupportAvailable()
    )

    /** Removes the deleted processes */
    private fun removeDeletedProcesses(processes: List<ProcessModel>, releaseValues: List<ReleaseValue>) {
        // Each helper below gets its own freshly built user record, so a session or login change
        // during the work is seen by later steps.
        val deletedProcess = processes.findDeletedProcesses(releaseValues)
        favProcessDao.addAll(deletedProcess.mapNotNull { it.processId }, createRequestContext())
        notifyFavoriteJobs(favJobDao, favJobUpdateNotifier, deletedProcess.mapNotNull { it.processId }, createRequestContext())
        syncReleaseValues(processDao, favJobDao, favJobUpdateNotifier, releaseValues, createRequestContext())
    }

    /**
     * Deletes the process on the server and notifies the listeners when it succeeds.
     *
     * @param processId Id of the process to delete.
     */
    override suspend fun acknowledge(processId: Int): ApiBusyResult<Unit> {
        // The network call runs on Dispatchers.IO, while the notification and result mapping run
        // back on the caller's context. Unlike loadRelease, this passes noDataIsFailure = false.
        val apiResult = withContext(Dispatchers.IO) {
            processService.deleteRelease (processId)
                .performAndHandleApiRequest(noDataIsFailure = false)
        }
        if (apiResult.isSuccess) {
            // Listeners hear of the removal only after a successful call.
            processUpdateNotifier.notifyProcessRemoved (processId)
        }
        // The result is tagged with Busy, whereas loadRelease tags with Idle.
        return apiResult.toOrchestratorApiResponse(ReleaseRepository.Busy)
    }

    override fun observeReleases(): Observable<ReleaseValue> {
        // Exposes the process-updated stream of ProcessChangeEvents, which is a separate stream
        // from the one notifyProcessRemoved feeds.
        return processUpdateNotifier.observeProcessUpdated()
    }

    override suspend fun loadRelease(processId: Int?): ApiBusyResult<ReleaseValue> {
        val apiResult = withContext(Dispatchers.IO) {
            jobService.getRelease (processId).performAndHandleApiRequest()
        }
        // A success with null data changes nothing locally, and ErrorResult is ignored.
        when (apiResult) {
            is ApiResult.Success<*> -> {
                (apiResult.data as ReleaseValue?)?.let { process ->
                    syncReleaseValue(processDao, favJobDao, favJobUpdateNotifier, process, createRequestContext ())
                }
            }
            is ApiResult.Failure -> {
                // A not-found reply means the process is gone, so favourite jobs for it are
                // refreshed, and removal listeners are notified only when processId is non-null.
                if (isResourceNotFound(apiResult)) {
                    refreshFavoriteJobsForProcess(favJobDao, favJobUpdateNotifier, createRequestContext (), processId)
                    processId?.let { processUpdateNotifier.notifyProcessRemoved (it) }
                }
                else {
                    Logger2.instance.error(
                        this::class.java.simpleName, "Failed to check if process exists"
                    )
                }
            }
            is ApiResult.ErrorResult -> Unit
        }
        // Every branch returns the same mapped result, so the caller sees the outcome whatever
        // local cleanup happened.
        return apiResult.toOrchestratorApiDataResponse(ReleaseRepository.Idle)
    }

    /* Return an observable of releases removed. */
    override fun observeCount(): Observable<Int> {
        // Despite the Int type, this emits from the process-removed stream.
        return processUpdateNotifier.observeProcessRemoved()
    }

   /**
    * Checks the stored processes against the server and removes the ones that no longer exist.
    */
    override suspend fun refresh() {
        val processes = processDao.getProcesses (createRequestContext ())
        // Returning early avoids a request with an empty filter and a count of zero.
        if (processes.isEmpty()) {
            Logger2.instance.verbose(this::class.java.simpleName, "No processes to delete or mark for user")
            return
        }
        // Null ids are dropped, and ids 3 and 7 give the filter "(Id eq 3) or (Id eq 7)".
        val appendingFilter = processes.mapNotNull {
            it.processId
        }.joinToString(separator = " or ") {
            "(Id eq ${it})"
        }

        val apiResult = withContext(Dispatchers.IO) {
            // The count passed is processes.size with a skip of 0, and results are ordered by Id
            // ascending.
            pagingService.getReleases(
                processes.size,
                0,
                ""
                        + "Id,ProcessVersion,Name,Arguments,"
                        + "InputArguments,Description",
                null,
                appendingFilter,
                "Id asc"
            ).performAndHandleApiRequest()
        }
        when {
            // A null response body skips cleanup, while a null value list is treated as empty and
            // handed to removeDeletedProcesses.
            apiResult.isSuccess -> {
                (apiResult.data as ReleaseResponse?)?.let { response ->
                    removeDeletedProcesses(processes, response.value ?: emptyList())
                }
            }
            else -> {
                // On failure the local stores stay untouched and the whole result is logged.
                Logger2.instance.error(
                    this::class.java.simpleName, "Failed to fetch processes for user: $apiResult"
                )
            }
        }
    }
}
