/*
 * Builds a short list of suggested processes from recent jobs and keeps the user's favorite
 * processes in local storage. refreshJobs fetches recent jobs, extractReleases ranks their
 * releases by frequency and then recency, and fetchFavoriteReleases asks the server which of those
 * releases still exist before publishing at most three. Network errors and API failures go to
 * separate single-shot LiveData streams, and each error carries a lambda that reruns the same
 * request. Favorite writes go to the job queue store under the current session, then the
 * notifier's Observables announce the change.
 */
package com.talsavio.orchestrator.repository

import androidx.lifecycle.LiveData
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.ext.toProcessModel
import com.talsavio.orchestrator.data.model.response.JobsResponse
import com.talsavio.orchestrator.data.model.response.ReleaseResponse
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.createUserRecord
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.robot.filters.RobotRoles
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.FavoritedProcess
import com.talsavio.orchestrator.state.FavoriteProcessesRepository
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.JobQueueStore
import com.talsavio.realm.models.FavoriteProcessModel
import com.talsavio.realm.models.UserIdentifier
import io.reactivex.rxjava3.core.Observable

class FavoriteProcessRepository(
    private val pagingService: OrchestratorODataApi,
    private val favProcessDao: JobQueueStore,
    private val loginTypeStorage: LoginTypeSource,
    private val authStorage: AuthTokenSource,
    private val userPreferenceStorage: SessionStore,
    private val favProcessUpdateNotifier: FavoriteProcessesRepository,
    private val orchestratorSupportFeatureManager: FeatureSet2
) {
    /**
     * All three streams are tagged SUGGESTED_TYPE, the only ResultKind.
     */
    private val resultLiveData = SingleLiveEvent<ValueHolder<ResultKind>>()
    private val failureLiveData = SingleLiveEvent<ApiFailureWithValue<ResultKind>>()
    private val errorLiveData = SingleLiveEvent<RetryableError<ResultKind>>()

    /**
     * Rebuilt on every access, so store calls always use the current login and tenant state.
     */
    private val session: UserIdentifier
        get() = createUserRecord(loginTypeStorage, userPreferenceStorage, authStorage, orchestratorSupportFeatureManager.multiTenant)

    private fun fetchFavoriteReleases(releases: List<ReleaseValue>) {
        // Turns release ids into an OData filter, e.g. ids 5 and 9 become "(Id eq 5) or (Id eq
        // 9)". An empty list gives null.
        val expr = releases.map { it.id }
            .takeIf { it.isNotEmpty() }
            ?.joinToString(" or ") { "(Id eq $it)"}
        // With no candidates, an empty response is published without any network call.
        if(expr == null) {
            resultLiveData.value = ReleaseResponseEvent(ReleaseResponse(0, listOf()), ResultKind.SUGGESTED_TYPE)
            return
        }
        pagingService.getReleases(
            null, null, null, null, expr, null
        ).enqueue(object: AuthRetryCall<ReleaseResponse>() {
            override fun onError(errorType: ApiCallback.ErrorType) {
                // The retry lambda reruns the lookup with the same ranked list.
                errorLiveData.value = RetryableError(errorType, ResultKind.SUGGESTED_TYPE) { fetchFavoriteReleases(releases) }
            }

            override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                failureLiveData.value = ApiFailureWithValue(apiFailureResponse, ResultKind.SUGGESTED_TYPE)
            }

            override fun onSuccess(responseData: ReleaseResponse) {
                val validIds = (responseData.value ?: listOf()).map { it.id }
                // Keeps the ranking from extractReleases rather than the server's order. Releases
                // [A,B,C,D] with B missing on the server become [A,C,D].
                val processed = releases.filter { validIds.contains(it.id) }.take(3)
                resultLiveData.value = ReleaseResponseEvent(ReleaseResponse(
                    processed.size, processed), ResultKind.SUGGESTED_TYPE)
            }
        })
    }

    fun extractReleases(jobs: List<JobsValue>): List<ReleaseValue> {
        // Jobs without a release are counted under key 0, and that key is then filtered out.
        val counts = jobs
            .groupingBy { it.release?.id ?: 0 }
            .eachCount()
            .filterKeys { it > 0 } // remove 0 ids (null releases)

        // distinctBy keeps the first copy of each release, which is the one from the best-ranked
        // job.
        return jobs
            .filter { it.release != null }
            .sortedWith(Comparator { o1, o2 ->
                val result = compareValues(counts[o2.release?.id], counts[o1.release?.id])
                // Ties go to the newer job; a missing or unparseable creation time becomes 0 and
                // sorts last.
                if(result == 0) {
                    val date1 = o1.creationTime?.let { DateTimeUtils.instance.parseDate(it)?.time} ?: 0L
                    val date2 = o2.creationTime?.let { DateTimeUtils.instance.parseDate(it)?.time} ?: 0L
                    return@Comparator compareValues(date2, date1)
                }

                return@Comparator result
            })
            .mapNotNull { it.release }
            .distinctBy { it.id }
    }

    fun addFavorite(favoritedProcess: FavoritedProcess) {
        // A process without an id is logged and skipped, so nothing is stored and no notification
        // is sent.
        if(favoritedProcess.process.id == null) {
            Logger2.instance.error(javaClass.simpleName, "Process id was null when adding")
            return
        }
        // Storing before notifying means observers already see the new entry when they are told
        // about it.
        favProcessDao.insert(favoritedProcess.process.toProcessModel(), session)
        favProcessUpdateNotifier.notifyFavoriteProcessAdded(favoritedProcess)
    }

    fun hasFavorites(): Boolean {
        return favProcessDao.isQueueEmpty(session)
    }

    fun observeErrors(): LiveData<RetryableError<ResultKind>> {
        return errorLiveData
    }

    fun observeFailures(): LiveData<ApiFailureWithValue<ResultKind>> {
        return failureLiveData
    }

    fun observeFavoriteChanges(): Observable<FavoritedProcess> {
        return favProcessUpdateNotifier.observeFavoriteProcessAdded()
    }

    fun observeRemovedIds(): Observable<Int> {
        return favProcessUpdateNotifier.observeFavoriteProcessRemoved()
    }

    fun getFavorites(): List<FavoriteProcessModel> {
        return favProcessDao.listEntries(session)
    }

    fun indexOfRelease(releaseValue: ReleaseValue): Int {
        // Returns -1 when no stored favorite matches the release id.
        return favProcessDao.listEntries(session).indexOfFirst { it.process?.processId == releaseValue.id }
    }
    fun insertFavorite(favoritedProcess: FavoritedProcess, index: Int) {
        if(favoritedProcess.process.id == null) {
            Logger2.instance.error(javaClass.simpleName, "Favorite process id was null when inserting")
            return
        }
        // The model goes into position index instead of being appended as in addFavorite.
        favProcessDao.replaceAt(index, favoritedProcess.process.toProcessModel(), session)
        favProcessUpdateNotifier.notifyFavoriteProcessAdded(favoritedProcess)
    }

    fun isFavorite(releaseId: Int?): Boolean {
        // A null id returns false without querying the store.
        return releaseId != null && favProcessDao.containsId(releaseId, session)
    }

    fun refreshJobs() {
        // Requests the 20 newest jobs, starting at offset 0, filtered by source type and ordered
        // by creation time descending.
        pagingService.getJobsPaged(20, 0, RobotRoles.getRobotRoles(), "(SourceType eq '0')", "CreationTime desc")
            .enqueue(object: AuthRetryCall<JobsResponse>() {
                override fun onError(errorType: ApiCallback.ErrorType) {
                    errorLiveData.value = RetryableError(errorType, ResultKind.SUGGESTED_TYPE) { refreshJobs() }
                }

                override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
                    failureLiveData.value = ApiFailureWithValue(apiFailureResponse, ResultKind.SUGGESTED_TYPE)
                }

                override fun onSuccess(responseData: JobsResponse) {
                    // A null job list becomes empty, which leads to an empty suggestion result.
                    val releases = extractReleases(responseData.value.orEmpty())
                    fetchFavoriteReleases(releases)
                }
            })
    }

    fun reorderFavorites(fromIndex: Int, toIndex: Int) {
        favProcessDao.swapItems(session, fromIndex, toIndex)
    }

    fun removeFavorite(releaseId: Int?) {
        // A null id is logged and ignored, with no deletion and no removal event.
        if(releaseId == null) {
            Logger2.instance.error(javaClass.simpleName, "Process id was null when removing")
            return
        }
        favProcessDao.deleteAt(releaseId, session)
        favProcessUpdateNotifier.notifyFavoriteProcessRemoved(releaseId)
    }

    fun observeResults(): LiveData<ValueHolder<ResultKind>> {
        return resultLiveData
    }

    enum class ResultKind {
        SUGGESTED_TYPE
    }
}
