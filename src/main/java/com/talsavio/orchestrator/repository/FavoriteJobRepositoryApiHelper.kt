/*
 * Checks whether a saved favorite job can still run, loads recommended jobs, and resolves a
 * favorite's machine from its machine session, all as suspend extensions on the API interfaces
 * that send their requests on the IO dispatcher. The favorite check is a chain: fetch the release,
 * then robots, then the machine, then the machine session. Each step either stops with a
 * CheckFavoriteJobError or hands over to the next one, reporting what it loaded through the
 * caller's callbacks. Recommended jobs come from one page of recent jobs that is filtered, ranked
 * by how often each process, robot and argument combination repeats, deduplicated, and cut down to
 * jobs whose process still exists. Results are tagged StatusA for the favorite check, StatusB for
 * recommended jobs and StatusC for the machine lookup.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.ApiResult
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.ResourceApi
import com.talsavio.orchestrator.network.result.ApiResult as OrchestratorApiDataResponse
import com.talsavio.orchestrator.network.result.createUnknownFailure
import com.talsavio.orchestrator.network.result.toOrchestratorApiDataResponse
import com.talsavio.orchestrator.network.result.toOrchestratorApiDataResponse as toOrchestratorApiFailureResponse
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.robot.filters.EnvironmentFilter
import com.talsavio.orchestrator.robot.filters.RobotRoles
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.MachineSessionRuntimeValue
import com.talsavio.orchestrator.data.model.MachineValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.data.model.response.JobsResponse
import com.talsavio.orchestrator.data.model.response.MachineSessionRuntimeResponse
import com.talsavio.orchestrator.data.model.response.MachineValueResponse
import com.talsavio.orchestrator.data.model.response.ReleaseResponse
import com.talsavio.orchestrator.data.model.response.RobotResponse
import com.talsavio.orchestrator.data.model.response.SessionResponse
import com.talsavio.orchestrator.repository.CheckFavoriteJobData.CheckFavoriteJobError
import com.talsavio.orchestrator.repository.JobsRepository.ReleaseApiType as StatusA
import com.talsavio.orchestrator.repository.JobsRepository.JobsApiType as StatusB
import com.talsavio.orchestrator.repository.JobsRepository.MachineApiType as StatusC
import com.talsavio.orchestrator.misc.isFavoritable
import com.talsavio.orchestrator.misc.areArgumentsSupported
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.extensions.toRobotModel
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.presentation.ui.main.jobs2.JobStateViewModel
import com.talsavio.realm.models.FavoriteJobModel
import com.talsavio.realm.models.RobotModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Entry point of the favorite check. Callbacks fire only for the steps actually reached, so a
 * caller may see onReleaseLoaded without any later callback when the chain stops early.
 */
suspend fun ResourceApi.checkFavoriteJobDetails(
    featureSet: FeatureSet2,
    favoriteJob: FavoriteJobModel,
    onReleaseLoaded: (ReleaseValue) -> Unit,
    onNotFound: () -> Unit,
    onProcessesLoaded: (List<RobotModel>, List<Int>) -> Unit,
    onMachineLoaded: (machineId: Int?, machine: MachineValue?) -> Unit,
    onSessionLoaded: (sessionId: Int?, session: MachineSessionRuntimeValue?) -> Unit
): OrchestratorApiDataResponse<CheckFavoriteJobData> {
    val response = withContext(Dispatchers.IO) {
        performAndHandleApiRequest(getRelease(favoriteJob.process?.processId))
    }
    return if (response is ApiResult.Success<*>) {
        handleFetchProcessForCheck(
            featureSet,
            favoriteJob,
            onReleaseLoaded = onReleaseLoaded,
            onProcessesLoaded = onProcessesLoaded,
            onMachineLoaded = onMachineLoaded,
            onSessionLoaded = onSessionLoaded,
            response
        )
    } else {
        // A missing release is not reported as a failure. The caller is told through onNotFound
        // and gets a Success carrying NoneError, while any other failure is passed on as a StatusA
        // failure.
        if (response is ApiResult.Failure && response.failureType == ApiCallback.FailureType.RESOURCE_NOT_FOUND) {
            onNotFound()
            OrchestratorApiDataResponse.Success(
                CheckFavoriteJobData(favoriteJob, error = CheckFavoriteJobError.NoneError),
                StatusA
            )
        } else {
            response.toOrchestratorApiFailureResponse(StatusA)
        }
    }
}

private suspend fun ResourceApi.handleFetchProcessForCheck(
    featureSet: FeatureSet2,
    favoriteJob: FavoriteJobModel,
    onReleaseLoaded: (ReleaseValue) -> Unit,
    onProcessesLoaded: (List<RobotModel>, List<Int>) -> Unit,
    onMachineLoaded: (machineId: Int?, machine: MachineValue?) -> Unit,
    onSessionLoaded: (sessionId: Int?, session: MachineSessionRuntimeValue?) -> Unit,
    response: ApiResult.Success<*>
): OrchestratorApiDataResponse<CheckFavoriteJobData> {
    // The safe cast turns a success whose data is not a ReleaseValue into an unknown failure
    // instead of throwing.
    val release = response.data as? ReleaseValue
    if (release == null) {
        return createUnknownFailure(StatusA)
    }
    onReleaseLoaded(release)

    // Checks are ordered, so the argument check wins over the version check when both apply.
    // Either error ends the chain before any robot or machine request is sent.
    val error = when {
        areArgumentsSupported(release, favoriteJob.inputArguments) -> CheckFavoriteJobError.AccessDeniedError
        release.processVersion != favoriteJob.processVersion -> CheckFavoriteJobError.NotFoundError
        else -> null
    }

    val isUser = featureSet.usesUserRobots()

    if (error != null) {
        return response.toOrchestratorApiDataResponse(StatusA, CheckFavoriteJobData(favoriteJob, release, error))
    }

    // With no robots stored, the robot step is skipped. The machine check runs if a machine is
    // set, otherwise the session check runs if a session is set, otherwise the release alone
    // settles the result with no error.
    if (favoriteJob.robots.isEmpty()) {
        return when {
            favoriteJob.machine != null -> fetchMachineForCheck(
                featureSet,
                favoriteJob,
                release,
                onMachineLoaded,
                onSessionLoaded
            )

            favoriteJob.machineSession != null -> fetchMachineSessionForCheck(
                featureSet,
                favoriteJob,
                release,
                onSessionLoaded
            )

            else -> response.toOrchestratorApiDataResponse(StatusA, CheckFavoriteJobData(favoriteJob, release))
        }
    }

    // The two modes query different endpoints and return different shapes. Sessions filtered by
    // the release's environment are fetched in one mode, and the single stored robot by id in the
    // other. handleFetchRobotsForCheck must be told the same flag so it reads the matching shape.
    val robotsResult = if (isUser.not()) {
        fetchRobotsForJob(featureSet, release)
    } else {
        fetchRobotUserForJob(featureSet, favoriteJob)
    }

    return if (robotsResult is ApiResult.Success<*>) {
        handleFetchRobotsForCheck(
            featureSet,
            favoriteJob,
            isUser,
            release,
            onProcessesLoaded,
            onMachineLoaded,
            onSessionLoaded,
            robotsResult
        )
    } else {
        robotsResult.toOrchestratorApiFailureResponse(StatusA)
    }
}

private suspend fun ResourceApi.fetchRobotsForJob(
    featureSet: FeatureSet2,
    release: ReleaseValue
): ApiResult = withContext(Dispatchers.IO) {
    val environmentsFilter = EnvironmentFilter.buildEnvironmentFilter(release.environmentId, featureSet.folderMode())
    performAndHandleApiRequest(
        getSessions(
            "Robot",
            environmentsFilter
        )
    )
}

private suspend fun ResourceApi.fetchRobotUserForJob(
    featureSet: FeatureSet2,
    favoriteJob: FavoriteJobModel
): ApiResult {
    return withContext(Dispatchers.IO) {
        // Only the first stored robot's id goes into the filter; first() is safe here because this
        // path is reached only when robots is non-empty.
        val robotsFilter = "Id eq ${favoriteJob.robots.first().id}"
        performAndHandleApiRequest(
            getRobotsFromFolder(
                UserManager.getCurrentUnitId(featureSet.unitSettings()),
                robotsFilter
            )
        )
    }
}

private suspend fun ResourceApi.handleFetchRobotsForCheck(
    featureSet: FeatureSet2,
    favoriteJob: FavoriteJobModel,
    showLicenseInformation: Boolean,
    release: ReleaseValue,
    onProcessesLoaded: (List<RobotModel>, List<Int>) -> Unit,
    onMachineLoaded: (machineId: Int?, machine: MachineValue?) -> Unit,
    onSessionLoaded: (sessionId: Int?, session: MachineSessionRuntimeValue?) -> Unit,
    response: ApiResult.Success<*>
): OrchestratorApiDataResponse<CheckFavoriteJobData> {
    // The flag picks the response shape. RobotResponse yields at most its first robot, and
    // SessionResponse yields every session's non-null robot. A null body gives an empty list,
    // which makes every stored robot count as missing.
    val availableRobots: List<RobotsValue> = if (showLicenseInformation) {
        (response.data as RobotResponse?)?.value?.firstOrNull()?.let { listOf(it) } ?: emptyList()
    } else {
        (response.data as SessionResponse?)?.value?.mapNotNull { it.robot } ?: emptyList()
    }
    val confirmedRobots = mutableListOf<RobotModel>()
    val missingRobots = mutableListOf<RobotModel>()
    // Each stored robot is matched by id. For example, stored ids 1, 2 and 3 against available ids
    // 1 and 3 gives confirmed models for 1 and 3, missing id 2, and RobotsError([2]).
    for (robot in favoriteJob.robots) {
        val correspondingRobot = availableRobots.find { it.id == robot.id }
        if (correspondingRobot == null) {
            missingRobots.add(robot)
        } else {
            confirmedRobots.add(correspondingRobot.toRobotModel(showLicenseInformation))
        }
    }
    // Missing robots without an id are dropped from the id list, so the error can list fewer ids
    // than robots that were missing.
    val missingRobotIds = missingRobots.mapNotNull { it.id }
    onProcessesLoaded(confirmedRobots, missingRobotIds)
    val error =
        if (missingRobots.isNotEmpty()) CheckFavoriteJobError.RobotsError(missingRobotIds) else null
    // A robot error ends the chain, as does having neither machine nor session. Otherwise the
    // machine check runs first and itself continues to the session check when a session is also
    // stored.
    return if (error != null || (favoriteJob.machine == null && favoriteJob.machineSession == null)) {
        response.toOrchestratorApiDataResponse(StatusA, CheckFavoriteJobData(favoriteJob, release, error))
    } else if (favoriteJob.machine != null) {
        fetchMachineForCheck(featureSet, favoriteJob, release, onMachineLoaded, onSessionLoaded)
    } else {
        fetchMachineSessionForCheck(featureSet, favoriteJob, release, onSessionLoaded)
    }
}

private suspend fun ResourceApi.fetchMachine(
    featureSet: FeatureSet2,
    machineId: Int?
): ApiResult {
    return withContext(Dispatchers.IO) {
        // The id is interpolated into an OData filter string, so a null id appears in it as the
        // text null.
        val filter = "Id eq $machineId"
        performAndHandleApiRequest(
            fetchMachines(
                UserManager.getCurrentUnitId(featureSet.unitSettings()),
                filter
            )
        )
    }
}

private suspend fun ResourceApi.fetchMachineForCheck(
    featureSet: FeatureSet2,
    favoriteJob: FavoriteJobModel,
    release: ReleaseValue,
    onMachineLoaded: (machineId: Int?, machine: MachineValue?) -> Unit,
    onSessionLoaded: (sessionId: Int?, session: MachineSessionRuntimeValue?) -> Unit
): OrchestratorApiDataResponse<CheckFavoriteJobData> {
    val machineId = favoriteJob.machine?.id
    val response = fetchMachine(featureSet, machineId)
    return if (response is ApiResult.Success<*>) {
        handleFetchMachineForCheck(featureSet, favoriteJob, release, onMachineLoaded, onSessionLoaded, response)
    } else {
        response.toOrchestratorApiFailureResponse(StatusA)
    }
}

private suspend fun ResourceApi.handleFetchMachineForCheck(
    featureSet: FeatureSet2,
    favoriteJob: FavoriteJobModel,
    release: ReleaseValue,
    onMachineLoaded: (machineId: Int?, machine: MachineValue?) -> Unit,
    onSessionLoaded: (sessionId: Int?, session: MachineSessionRuntimeValue?) -> Unit,
    response: ApiResult.Success<*>
): OrchestratorApiDataResponse<CheckFavoriteJobData> {
    // Only the first matching machine is used. onMachineLoaded fires even when none came back, so
    // the caller can clear the stored machine, and that case becomes ConflictError.
    val machine = (response.data as? MachineValueResponse)?.value?.firstOrNull()
    onMachineLoaded(favoriteJob.machine?.id, machine)
    val error = if (machine == null) CheckFavoriteJobError.ConflictError else null
    return if (error != null || favoriteJob.machineSession == null) {
        response.toOrchestratorApiDataResponse(StatusA, CheckFavoriteJobData(favoriteJob, release, error))
    } else {
        fetchMachineSessionForCheck(featureSet, favoriteJob, release, onSessionLoaded)
    }
}

private suspend fun ResourceApi.fetchMachineSession(
    featureSet: FeatureSet2,
    favoriteJob: FavoriteJobModel
): ApiResult {
    // The two modes split the session criteria differently. With available sessions the runtime
    // type goes as the separate license argument; otherwise it is folded into the filter and no
    // license is sent. The filters are built before switching to the IO dispatcher.
    val filter: String?
    val userLicense: String?
    val machineSessionId = favoriteJob.machineSession?.id
    if (featureSet.usesAvailableSessions()) {
        filter = buildAvailableSessionFilter(machineSessionId)
        userLicense = favoriteJob.runtimeType
    } else {
        filter = buildSessionRobotFilter(
            machineSessionId,
            favoriteJob.runtimeType
        )
        userLicense = null
    }
    return withContext(Dispatchers.IO) {
        performAndHandleApiRequest(
            fetchMachineSessionRuntimes(
                UserManager.getCurrentUnitId(featureSet.unitSettings()),
                userLicense,
                filter
            )
        )
    }
}

private suspend fun ResourceApi.fetchMachineSessionForCheck(
    featureSet: FeatureSet2,
    favoriteJob: FavoriteJobModel,
    release: ReleaseValue,
    onSessionLoaded: (sessionId: Int?, session: MachineSessionRuntimeValue?) -> Unit
): OrchestratorApiDataResponse<CheckFavoriteJobData> {
    val sessionResult = fetchMachineSession(featureSet, favoriteJob)
    return if (sessionResult is ApiResult.Success<*>) {
        handleFetchMachineSessionSuccess(favoriteJob, release, onSessionLoaded, sessionResult)
    } else {
        sessionResult.toOrchestratorApiFailureResponse(StatusA)
    }
}

private fun handleFetchMachineSessionSuccess(
    favoriteJob: FavoriteJobModel,
    release: ReleaseValue,
    onSessionLoaded: (sessionId: Int?, session: MachineSessionRuntimeValue?) -> Unit,
    sessionResult: ApiResult.Success<*>
): OrchestratorApiDataResponse<CheckFavoriteJobData> {
    // Last link of the chain. The first runtime returned is taken as the session, and an empty or
    // unreadable result becomes LicenseError, which the callback also sees as a null session.
    val unattendedSession = (sessionResult.data as? MachineSessionRuntimeResponse)?.value?.firstOrNull()
    onSessionLoaded(favoriteJob.machineSession?.id, unattendedSession)
    val error = if (unattendedSession == null) CheckFavoriteJobError.LicenseError else null
    return sessionResult.toOrchestratorApiDataResponse(StatusA, CheckFavoriteJobData(favoriteJob, release, error))
}

/**
 * Requests the first page of 20 jobs, skipping none and newest first, for the current robot roles
 * and limited to states 4, 5 and 6.
 */
suspend fun OrchestratorODataApi.getRecommendedJobs(
    featureSet: FeatureSet2,
): OrchestratorApiDataResponse<JobsResponse> {
    val response = withContext(Dispatchers.IO) {
        performAndHandleApiRequest(
            getJobsPaged(
                20,
                0,
                RobotRoles.getRobotRoles(),
                "((State eq '4') or (State eq '5') or (State eq '6'))",
                "CreationTime desc"
            )
        )
    }
    return if (response is ApiResult.Success<*>) {
        handleFetchRecommendedJobsSuccess(response, featureSet)
    } else {
        response.toOrchestratorApiFailureResponse(StatusB)
    }
}

private suspend fun OrchestratorODataApi.handleFetchRecommendedJobsSuccess(
    response: ApiResult.Success<*>,
    featureSet: FeatureSet2
): OrchestratorApiDataResponse<JobsResponse> {
    // Filtering happens before ranking, so the occurrence counts only include jobs that
    // isFavoritable accepted for the current folder mode.
    val responseData = response.data as? JobsResponse
    if (responseData == null) {
        return createUnknownFailure(StatusB)
    }
    val allResults = responseData.value ?: emptyList()
    val filteredResults = allResults.filter {
        isFavoritable(JobStateViewModel(it.state), it, featureSet.folderMode())
    }
    val sorted = sortAndDedupeJobs(filteredResults)
    return checkForDeletedProcesses(response, sorted)
}

private suspend fun OrchestratorODataApi.checkForDeletedProcesses(
    response: ApiResult.Success<*>,
    jobs: List<JobsValue>
): OrchestratorApiDataResponse<JobsResponse> {
    // Collects the release id of every ranked job; ids can repeat when the same process appears
    // with different robots or arguments. With none, an empty JobsResponse is returned and no
    // release request is made.
    val ids = jobs.mapNotNull { it.release?.id }
    if (ids.isEmpty()) {
        return response.toOrchestratorApiDataResponse(StatusB, JobsResponse(0, emptyList()))
    }
    // Builds an OR filter, for example ids 5 and 7 give "(Id eq 5) or (Id eq 7)", so one request
    // shows which processes still exist.
    val filter = ids.joinToString(" or ") { "(Id eq $it)" }
    val processesResponse = withContext(Dispatchers.IO) {
        performAndHandleApiRequest(getReleases(null, null, null, null, filter, null))
    }
    return if (processesResponse is ApiResult.Success<*>) {
        val processes = processesResponse.data as? ReleaseResponse
        if (processes == null) {
            createUnknownFailure(StatusB)
        } else {
            // The total in the returned JobsResponse is the size of the trimmed list, not the
            // server's count.
            val shrinked = attachReleases(processes.value, jobs)
            processesResponse.toOrchestratorApiDataResponse(StatusB, JobsResponse(shrinked.size, shrinked))
        }
    } else {
        processesResponse.toOrchestratorApiFailureResponse(StatusB)
    }
}

// Keeps at most three jobs whose process still exists, replacing their release with the fetched one.
private fun attachReleases(processes: List<ReleaseValue>?, jobs: List<JobsValue>): List<JobsValue> {
    // Releases without an id are left out of the lookup map, and a duplicated id keeps the last
    // release seen.
    val processMap = processes?.mapNotNull { value ->
        value.id?.let { id ->
            Pair(
                id,
                value
            )
        }
    }?.toMap() ?: emptyMap()
    // The filter runs over every job before take(3), so each job that has a match gets its release
    // replaced on the passed-in object, even jobs beyond the three returned.
    return jobs.filter { job ->
        val processId = job.release?.id
        (processId != null && processMap.containsKey(processId)).also {
            if (it) {
                job.release = processMap[processId]
            }
        }
    }.take(3)
}

/**
 * Removes potential job duplicates, sorts the input list based on job's occurrence and returns it.
 */
private fun sortAndDedupeJobs(jobs: List<JobsValue>): List<JobsValue> {
    // Jobs without a release id map to process id 0, and every job with no release id shares that
    // value.
    fun JobsValue.toOccurrence(): JobOccurrence = JobOccurrence(release?.id ?: 0, robot?.id, inputArguments)

    // Counts how often each key occurs, then drops keys with process id 0 or less, so those jobs
    // have no count. compareValues treats a missing count as smaller, so they sort last.
    val map = jobs.groupingBy { it.toOccurrence() }.eachCount()
        .filterKeys { it.processId > 0 }
    // Sorts by count descending and breaks ties by creation time, newest first. A missing or
    // unparseable time counts as 0 and sorts last. All jobs with one key share one count and sit
    // together, so distinctBy keeps the newest of each. For example, two runs of process 1 with
    // robot 4 rank above a single run of process 2, and only the newer of the two is kept.
    return jobs.filter { it.release != null }
        .sortedWith { o1, o2 ->
            compareValues(map[o2.toOccurrence()], map[o1.toOccurrence()]).let {
                if (it == 0) {
                    compareValues(
                        o2.creationTime?.let { time -> DateTimeUtils.parseDate(time)?.time ?: 0L } ?: 0L,
                        o1.creationTime?.let { time -> DateTimeUtils.parseDate(time)?.time ?: 0L } ?: 0L
                    )
                } else {
                    it
                }
            }
        }.distinctBy { it.toOccurrence() }
}

/**
 * Data class so that equals and hashCode cover all three fields, which groupingBy and distinctBy
 * rely on.
 */
private data class JobOccurrence(val processId: Int, val robotId: Int?, val inputArguments: String?)

/**
 * Resolves the machine behind a favorite's machine session. A session failure is returned as a
 * StatusC failure, and the session's machine id is then used for a machine lookup.
 */
suspend fun ResourceApi.updateFavoriteJobMachineUsingMachineSession(
    featureSet: FeatureSet2,
    favoriteJob: FavoriteJobModel
): OrchestratorApiDataResponse<MachineValue> {
    val sessionResponse = fetchMachineSession(featureSet, favoriteJob)
    if (sessionResponse !is ApiResult.Success<*>) {
        return sessionResponse.toOrchestratorApiFailureResponse(StatusC)
    }
    /**
     * When no runtime or machine id comes back, the result is a success whose data is null, cast
     * to the declared type, and no machine request is sent.
     */
    val machineId = (sessionResponse.data as? MachineSessionRuntimeResponse)?.value?.firstOrNull()?.machineId?.toInt()
        ?: return sessionResponse.toOrchestratorApiDataResponse<MachineValue?>(StatusC, null) as OrchestratorApiDataResponse<MachineValue>
    val machineResponse = fetchMachineUsingMachineSession(featureSet, machineId)
    return machineResponse
}

private suspend fun ResourceApi.fetchMachineUsingMachineSession(
    featureSet: FeatureSet2,
    machineId: Int
): OrchestratorApiDataResponse<MachineValue> {
    val machineResult = fetchMachine(featureSet, machineId)
    return if (machineResult is ApiResult.Success<*>) {
        // Only the first machine matching the id is returned. An empty or unreadable list gives a
        // success whose data is null.
        machineResult.toOrchestratorApiDataResponse<MachineValue?>(StatusC, (machineResult.data as? MachineValueResponse)?.value?.firstOrNull()) as OrchestratorApiDataResponse<MachineValue>
    } else {
        machineResult.toOrchestratorApiFailureResponse(StatusC)
    }
}
