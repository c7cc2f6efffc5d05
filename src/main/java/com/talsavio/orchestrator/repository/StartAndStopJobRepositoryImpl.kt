/*
 * Builds the details of a job or a saved favorite job for the job screens, and starts, stops and
 * resumes jobs through the jobs API. A lookup first fetches the release, then, based on feature
 * support and on which robot, machine or machine session ids are given, chains further fetches
 * whose results are passed along as arguments into one JobInfo. Each step writes what it found, or
 * did not find, back into the local favorite-job store before moving on. When a robot, machine or
 * machine-session lookup is denied access, the chain stops and returns a JobInfo holding only what
 * was gathered so far. Every network call is run on Dispatchers.IO.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.api.callback.ApiResult
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.api.callback.isAccessDenied
import com.talsavio.orchestrator.repository.JobsRemoteDataSource.JobResultCancelled
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.JobsApi
import com.talsavio.orchestrator.api.endpoints.MachinesApi
import com.talsavio.orchestrator.api.endpoints.ResourceApi
import com.talsavio.orchestrator.network.result.ApiResult as OrchestratorApiDataResponse
import com.talsavio.orchestrator.network.result.createUnknownFailure
import com.talsavio.orchestrator.network.result.toOrchestratorApiDataResponse
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.robot.filters.EnvironmentFilter
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.MachineSessionRuntimeValue
import com.talsavio.orchestrator.data.model.MachineValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.ResumeJobRequest
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.data.model.StartJobRequest
import com.talsavio.orchestrator.data.model.StartJobRequestInfo
import com.talsavio.orchestrator.data.model.response.MachineSessionRuntimeResponse
import com.talsavio.orchestrator.data.model.response.MachineValueResponse
import com.talsavio.orchestrator.data.model.response.RobotResponse
import com.talsavio.orchestrator.data.model.response.RuntimeCountsResponse
import com.talsavio.orchestrator.data.model.response.SessionResponse
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.data.model.response.StopOrKillJobRequest
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.SelectionState
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.createUserRecord
import com.talsavio.orchestrator.misc.extensions.toMachineModel
import com.talsavio.orchestrator.misc.extensions.toMachineSessionModel
import com.talsavio.orchestrator.misc.extensions.toRobotModel
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.DeviceActionCountStore
import com.talsavio.realm.favorite.ProcessRepository
import com.talsavio.realm.favorite.QueueItemStore
import com.talsavio.realm.models.DeviceActionType
import com.talsavio.realm.models.FavoriteJobModel
import com.talsavio.realm.models.RobotModel
import com.talsavio.realm.models.UserIdentifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no mutable state of its own: every lookup carries its progress in RobotQueryParams and in
 * the partial results passed from one private step to the next.
 */
class StartAndStopJobRepositoryImpl(
    private val jobService: JobsApi,
    private val scheduleJobService: ResourceApi,
    private val machinesService: MachinesApi,
    private val processDao: ProcessRepository,
    private val favJobUpdateNotifier: SelectionState,
    private val favJobDao: QueueItemStore,
    private val loginTypeStorage: LoginTypeSource,
    private val authStorage: AuthTokenSource,
    private val userPreferenceStorage: SessionStore,
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val deviceActionCountsDao: DeviceActionCountStore,
) : JobsRemoteDataSource {

    /**
     * Built again on every call from the login type, session preferences, auth token and the
     * organization-unit flag, so it reflects whatever those stores hold at that moment.
     */
    private fun getUserId(): UserIdentifier = createUserRecord(
        loginTypeStorage,
        userPreferenceStorage,
        authStorage,
        orchestratorSupportFeatureManager.usesOrganizationUnits()
    )

    /**
     * Every JobInfo result is wrapped here; each step passes only what it has fetched, so fields
     * left at their defaults mean that part was not requested or not reached.
     */
    private fun createJobResult(
        release: ReleaseValue,
        sessionList: List<SessionValue> = emptyList(),
        robotUserList: RobotsValue? = null,
        robotIdList: List<Int> = emptyList(),
        currentMachineList: MachineValue? = null,
        robotSessionList: MachineSessionRuntimeValue? = null
    ): OrchestratorApiDataResponse<JobInfo> {
        return OrchestratorApiDataResponse.Success(
            JobInfo(
                process = release,
                selectedRobots = sessionList,
                robotUser = robotUserList,
                deletedRobotIds = robotIdList,
                machine = currentMachineList,
                machineSession = robotSessionList
            ),
            JobResultCancelled
        )
    }
    /**
     * Entry point shared by getJobDetails and getJobById; the release must be fetched first
     * because the robot lookup filters on its environment and every later step needs it.
     */
    private suspend fun fetchRequiredJobInformation(
        params: RobotQueryParams
    ): OrchestratorApiDataResponse<JobInfo> {
        val releaseResponse = withContext(Dispatchers.IO) {
            scheduleJobService.getRelease(params.processId).performAndHandleApiRequest()
        }
        return when (releaseResponse) {
            is ApiResult.Success<*> -> handleFetchedProcessForJobInfo(params, releaseResponse)
            is ApiResult.Failure -> {
                // A missing release also drops or refreshes the favorite entries that point at
                // this process, through clearFavoriteJob, before the failure is returned.
                if (releaseResponse.failureType == FailureType.RESOURCE_NOT_FOUND) {
                    clearFavoriteJob(params)
                }
                releaseResponse.toOrchestratorApiDataResponse(JobResultCancelled)
            }
            else -> releaseResponse.toOrchestratorApiDataResponse(JobResultCancelled)
        }
    }
    private suspend fun handleFetchedProcessForJobInfo(
        params: RobotQueryParams,
        releaseResponse: ApiResult.Success<*>
    ): OrchestratorApiDataResponse<JobInfo> {
        // A success whose payload is not a ReleaseValue is reported as an unknown failure instead
        // of continuing with no release.
        val fetched = releaseResponse.value as? ReleaseValue
            ?: return createUnknownFailure(JobResultCancelled)
        refreshFavoriteJobsForRelease(
            processDao,
            favJobDao,
            favJobUpdateNotifier,
            getUserId(),
            fetched
        )
        // Without robot-session support only the environment's robot sessions are looked up, and
        // any machine or machine-session ids in params are not fetched.
        if (!orchestratorSupportFeatureManager.isRobotSessionSupported()) {
            return fetchRobotsForJob(params, fetched)
        }
        // With no robot ids, a machine id takes priority over a machine-session id; the session is
        // still fetched afterwards by handleFetchMachineResponse when both are set.
        if (params.robotIds.isEmpty()) {
            if (params.machineId != null) {
                return fetchMachineForJob(params, fetched)
            } else if (params.machineSessionId != null) {
                return fetchMachineSessionForJob(params, fetched)
            }
            return createJobResult(fetched)
        }
        // Reached only with a non-empty robotIds list, which is what lets fetchRobotsUserForJob
        // call first() without an empty check.
        return fetchRobotsUserForJob(params, fetched)
    }


    private suspend fun fetchRobotsForJob(
        params: RobotQueryParams,
        release: ReleaseValue
    ): OrchestratorApiDataResponse<JobInfo> {
        // Sessions are narrowed to the release's environment; whether that filter is applied
        // depends on the environment-filter feature flag.
        val filterString =
            EnvironmentFilter.buildEnvironmentFilter(
                release.environmentId,
                orchestratorSupportFeatureManager.isEnvironmentFilterSupported()
            )
        val apiResponse = withContext(Dispatchers.IO) {
            scheduleJobService.getSessions("Robot", filterString).performAndHandleApiRequest()
        }
        return when (apiResponse) {
            is ApiResult.Success<*> -> handleSessionResponse(params, release, apiResponse)
            else -> apiResponse.toOrchestratorApiDataResponse(JobResultCancelled)
        }
    }

    private suspend fun fetchRobotsUserForJob(
        params: RobotQueryParams,
        currentRelease: ReleaseValue
    ): OrchestratorApiDataResponse<JobInfo> {
        // Only the first robot of the job is looked up
        val filterString =
            "Id eq ${params.robotIds.first()}"
        // The robot is searched within the current folder, so a robot outside it simply comes back
        // absent rather than failing.
        val response = withContext(Dispatchers.IO) {
            scheduleJobService.getRobotsFromFolder(
                folderId = UserManager.getCurrentUnitId(
                    orchestratorSupportFeatureManager.usesOrganizationUnits()
                ),
                filter = filterString
            ).performAndHandleApiRequest()
        }
        return when (response) {
            is ApiResult.Success<*> -> handleFetchRobotUserResponse(
                params,
                currentRelease,
                response
            )
            is ApiResult.Failure -> {
                // Access denied does not fail the job: the chain continues without robot data,
                // using the same machine-before-session priority as
                // handleFetchedProcessForJobInfo.
                if (response.isAccessDenied()) {
                    when {
                        params.machineId != null -> fetchMachineForJob(params, currentRelease)
                        params.machineSessionId == null -> createJobResult(currentRelease)
                        else -> fetchMachineSessionForJob(params, currentRelease)
                    }
                } else {
                    response.toOrchestratorApiDataResponse(JobResultCancelled)
                }
            }
            else -> response.toOrchestratorApiDataResponse(JobResultCancelled)
        }
    }

    private suspend fun handleFetchRobotUserResponse(
        params: RobotQueryParams,
        currentRelease: ReleaseValue,
        response: ApiResult.Success<*>
    ): OrchestratorApiDataResponse<JobInfo> {
        // Only the first returned robot is used, matching the single-id filter built in
        // fetchRobotsUserForJob.
        val robotUser = (response.value as? RobotResponse)?.value?.firstOrNull()
        val robotUserList = mutableListOf<RobotModel>()
        val filteredRobotIds = mutableListOf<Int>()
        // Each requested id either matches the fetched robot or is recorded as missing; e.g.
        // robotIds [5, 7] with robot 5 returned gives one model for 5 and missing [7], and a null
        // robot marks every id missing.
        params.robotIds.forEach { robotId ->
            if (robotUser == null || robotUser.id != robotId) {
                filteredRobotIds.add(robotId)
            } else {
                robotUserList.add(
                    robotUser.toRobotModel(
                        preferDisplayName = orchestratorSupportFeatureManager.isRobotSessionSupported()
                    )
                )
            }
        }
        // Favorites are updated before any machine lookup, so they reflect the robot result even
        // if a later step fails.
        updateFavoriteJobs(robotUserList, filteredRobotIds, params)
        if (params.machineId != null) {
            return fetchMachineForJob(params, currentRelease, robotUser, filteredRobotIds)
        }
        if (params.machineSessionId == null) {
            return createJobResult(
                release = currentRelease,
                robotUserList = robotUser,
                robotIdList = filteredRobotIds
            )
        }
        // The machine is passed as null here because this path is taken only when no machine id
        // was given.
        return fetchMachineSessionForJob(
            params,
            currentRelease,
            robotUser,
            null,
            filteredRobotIds
        )
    }

    private fun handleSessionResponse(
        params: RobotQueryParams,
        currentRelease: ReleaseValue,
        response: ApiResult.Success<*>
    ): OrchestratorApiDataResponse<JobInfo> {
        // A payload that is not a SessionResponse, or has no value, is treated as an empty session
        // list, so every requested robot id ends up missing.
        val sessionList = (response.value as? SessionResponse)?.value.orEmpty()
        val robotUserList = mutableListOf<RobotModel>()
        val filteredRobotIds = mutableListOf<Int>()
        // For each id, the first session whose robot has that id supplies the robot; e.g. ids [3,
        // 9] with sessions for robots 3 and 4 give a model for 3 and missing [9].
        params.robotIds.forEach { robotId ->
            val matchingRobot = sessionList.find { it.robot?.id == robotId }?.robot
            if (matchingRobot != null) {
                robotUserList.add(
                    matchingRobot.toRobotModel(
                        preferDisplayName = orchestratorSupportFeatureManager.isRobotSessionSupported()
                    )
                )
            } else {
                filteredRobotIds.add(robotId)
            }
        }
        updateFavoriteJobs(robotUserList, filteredRobotIds, params)
        // Keeps only the sessions belonging to requested robots, so an empty robotIds list yields
        // no selected sessions, and sessions with no robot never match.
        val filteredSessions = sessionList.filter { params.robotIds.contains(it.robot?.id) }
        return createJobResult(
            release = currentRelease,
            sessionList = filteredSessions,
            robotIdList = filteredRobotIds
        )
    }

    private fun handleMachineSessionResponse(
        params: RobotQueryParams,
        currentRelease: ReleaseValue,
        robotUserList: RobotsValue?,
        currentMachineList: MachineValue?,
        robotIdList: List<Int>,
        response: ApiResult.Success<*>
    ): OrchestratorApiDataResponse<JobInfo> {
        // Uses the first runtime returned; a null here still goes to the favorite refresh so the
        // stored machine session can be updated for the not-found case.
        val currentMachineSession = (response.value as? MachineSessionRuntimeResponse)?.value?.firstOrNull()
        refreshFavoriteJobsForMachineSession(
            favJobDao,
            favJobUpdateNotifier,
            params.currentUser,
            params.machineSessionId,
            currentMachineSession?.toMachineSessionModel()
        )
        return createJobResult(
            release = currentRelease,
            robotUserList = robotUserList,
            currentMachineList = currentMachineList,
            robotSessionList = currentMachineSession,
            robotIdList = robotIdList
        )
    }


    /**
     * Defaults let callers with no robot data start the chain here directly, while the robot path
     * forwards its robot and missing ids.
     */
    private suspend fun fetchMachineForJob(
        params: RobotQueryParams,
        currentRelease: ReleaseValue,
        robotUserList: RobotsValue? = null,
        robotIdList: List<Int> = emptyList()
    ): OrchestratorApiDataResponse<JobInfo> {
        val filterString = "Id eq ${params.machineId}"
        val response = withContext(Dispatchers.IO) {
            scheduleJobService.fetchMachines(
                UserManager.getCurrentUnitId(
                    orchestratorSupportFeatureManager.usesOrganizationUnits()
                ), filterString
            ).performAndHandleApiRequest()
        }
        return when (response) {
            is ApiResult.Success<*> -> handleFetchMachineResponse(
                params,
                currentRelease,
                robotUserList,
                robotIdList,
                response
            )
            is ApiResult.Failure -> {
                // On access denied the result keeps the robot data but omits the machine, and the
                // machine session is not fetched even if its id is set.
                if (response.isAccessDenied()) {
                    createJobResult(
                        release = currentRelease,
                        robotUserList = robotUserList,
                        robotIdList = robotIdList
                    )
                } else {
                    response.toOrchestratorApiDataResponse(JobResultCancelled)
                }
            }
            else -> response.toOrchestratorApiDataResponse(JobResultCancelled)
        }
    }

    private suspend fun handleFetchMachineResponse(
        params: RobotQueryParams,
        currentRelease: ReleaseValue,
        robotUserList: RobotsValue?,
        robotIdList: List<Int>,
        response: ApiResult.Success<*>
    ): OrchestratorApiDataResponse<JobInfo> {
        // Takes the first matching machine; when none is returned, null is passed on both to the
        // favorite refresh and to the result.
        val currentMachine = (response.value as? MachineValueResponse)?.value?.firstOrNull()
        refreshFavoriteJobsForMachine(
            favJobDao,
            favJobUpdateNotifier,
            params.currentUser,
            params.machineId,
            currentMachine?.toMachineModel()
        )
        // The machine session, when requested, is fetched after the machine so that both end up in
        // one result.
        return if (params.machineSessionId == null) {
            createJobResult(
                release = currentRelease,
                robotUserList = robotUserList,
                currentMachineList = currentMachine,
                robotIdList = robotIdList
            )
        } else {
            fetchMachineSessionForJob(
                params,
                currentRelease,
                robotUserList,
                currentMachine,
                robotIdList
            )
        }
    }


    private suspend fun fetchMachineSessionForJob(
        params: RobotQueryParams,
        currentRelease: ReleaseValue,
        robotUserList: RobotsValue? = null,
        currentMachineList: MachineValue? = null,
        robotIdList: List<Int> = emptyList()
    ): OrchestratorApiDataResponse<JobInfo> {
        // With available-session filtering, the runtime type is sent as its own query parameter;
        // otherwise it is folded into the filter and the separate parameter is left null.
        val filterString: String?
        val searchQuery: String?
        if (orchestratorSupportFeatureManager.isAvailableSessionFilterSupported()) {
            filterString = buildAvailableSessionFilter(params.machineSessionId)
            searchQuery = params.runtimeType
        } else {
            filterString = buildSessionRobotFilter(params.machineSessionId, params.runtimeType)
            searchQuery = null
        }
        val response = withContext(Dispatchers.IO) {
            scheduleJobService.fetchMachineSessionRuntimes(
                folderId = UserManager.getCurrentUnitId(
                    orchestratorSupportFeatureManager.usesOrganizationUnits()
                ),
                runtimeType = searchQuery,
                filter = filterString
            ).performAndHandleApiRequest()
        }
        return when (response) {
            is ApiResult.Success<*> -> handleMachineSessionResponse(
                params,
                currentRelease,
                robotUserList,
                currentMachineList,
                robotIdList,
                response
            )
            is ApiResult.Failure -> {
                // Access denied keeps everything gathered so far and leaves only the machine
                // session out.
                if (response.isAccessDenied()) {
                    createJobResult(
                        release = currentRelease,
                        robotUserList = robotUserList,
                        currentMachineList = currentMachineList,
                        robotIdList = robotIdList
                    )
                } else {
                    response.toOrchestratorApiDataResponse(JobResultCancelled)
                }
            }
            else -> response.toOrchestratorApiDataResponse(JobResultCancelled)
        }
    }

    /**
     * Passes both the robots that were found and the ids that were not, so the favorite store can
     * update the first and handle the second.
     */
    private fun updateFavoriteJobs(
        robotUserList: List<RobotModel>,
        robotIdList: List<Int>,
        params: RobotQueryParams,
    ) {
        refreshFavoriteJobsForRobots(
            favJobDao,
            favJobUpdateNotifier,
            params.currentUser,
            robotUserList,
            robotIdList
        )
    }

    override suspend fun deleteJob(jobsValue: JobsValue): OrchestratorApiDataResponse<Unit> {
        // An empty response body counts as success here; failures are mapped with JobResultError.
        val apiResponse = withContext(Dispatchers.IO) {
            jobService.resumeJob(ResumeJobRequest(jobsValue.key))
                .performAndHandleApiRequest(noDataIsFailure = false)
        }
        return apiResponse.toOrchestratorApiDataResponse(JobsRemoteDataSource.JobResultError)
    }

    override suspend fun getJobDetails(
        jobsValue: JobsValue
    ): OrchestratorApiDataResponse<JobInfo> {
        // A job carries at most one robot, so this list has zero or one id.
        val robotIds = jobsValue.robot?.id?.let { listOf(it) } ?: emptyList()
        // Machine and session ids are left null, so only the release and robot branches of the
        // chain can run for a job.
        val robotQueryParams = RobotQueryParams(
            runtimeType = jobsValue.runtimeType,
            processId = jobsValue.release?.id,
            robotIds = robotIds,
            machineId = null,
            machineSessionId = null,
            currentUser = getUserId()
        )
        return fetchRequiredJobInformation(robotQueryParams)
    }

    /**
     * Runtime counts are read for the current folder, chosen by the organization-unit flag.
     */
    override suspend fun getRuntimeCounts(): OrchestratorApiDataResponse<RuntimeCountsResponse> {
        val apiResponse = withContext(Dispatchers.IO) {
            machinesService.getRuntimesForFolder(
                UserManager.getCurrentUnitId(
                    orchestratorSupportFeatureManager.usesOrganizationUnits()
                )
            ).performAndHandleApiRequest()
        }
        return apiResponse.toOrchestratorApiDataResponse(JobsRemoteDataSource.JobResultEmpty)
    }

    override suspend fun getJobById(
        favoriteJob: FavoriteJobModel
    ): OrchestratorApiDataResponse<JobInfo> {
        // Robots stored without an id are dropped and take no part in the lookup.
        val robotIds = favoriteJob.robots.mapNotNull { it.id }
        // Unlike getJobDetails, a favorite supplies machine and machine-session ids, so every
        // branch of the chain can be reached.
        val robotQueryParams = RobotQueryParams(
            runtimeType = favoriteJob.runtimeType,
            processId = favoriteJob.process?.processId,
            robotIds = robotIds,
            machineId = favoriteJob.machine?.id,
            machineSessionId = favoriteJob.machineSession?.id,
            currentUser = getUserId()
        )
        return fetchRequiredJobInformation(robotQueryParams)
    }

    override suspend fun updateJobStatus(
        jobId: String,
        strategy: String
    ): OrchestratorApiDataResponse<Unit> {
        // The strategy string is sent unchanged in the stop request, and an empty response body
        // counts as success.
        val apiResponse = withContext(Dispatchers.IO) {
            jobService.stopJob(
                id = jobId,
                request = StopOrKillJobRequest(strategy)
            ).performAndHandleApiRequest(noDataIsFailure = false)
        }
        return apiResponse.toOrchestratorApiDataResponse(JobsRemoteDataSource.JobResultLoading)
    }

    override suspend fun startJob(info: StartJobRequestInfo): OrchestratorApiDataResponse<Unit> {
        val request = StartJobRequest(info)
        val response = withContext(Dispatchers.IO) {
            jobService.startJobs(request).performAndHandleApiRequest(noDataIsFailure = false)
        }
        // The start-job counter is bumped only after a successful call, so failed starts are not
        // counted.
        if (response.isSuccess) {
            deviceActionCountsDao.incrementCount(DeviceActionType.START_JOB)
        }
        return response.toOrchestratorApiDataResponse(JobsRemoteDataSource.JobResultSuccess)
    }

    override suspend fun getReleaseById(
        id: Int
    ): OrchestratorApiDataResponse<ReleaseValue> {
        val releaseResponse = withContext(Dispatchers.IO) {
            scheduleJobService.getRelease(id).performAndHandleApiRequest()
        }
        // A success with no ReleaseValue data is returned as is without touching favorites.
        if (releaseResponse.isSuccess) {
            val release = releaseResponse.getData<ReleaseValue>()
            if (release != null) {
                refreshFavoriteJobsForRelease(
                    processDao,
                    favJobDao,
                    favJobUpdateNotifier,
                    getUserId(),
                    release
                )
            }
        } else if (releaseResponse is ApiResult.Failure &&
            releaseResponse.failureType == FailureType.RESOURCE_NOT_FOUND
        ) {
            // Same refreshFavoriteJobsForProcess call that clearFavoriteJob makes, keyed by the
            // requested id since no release was returned.
            refreshFavoriteJobsForProcess(
                favJobDao,
                favJobUpdateNotifier,
                getUserId(),
                id
            )
        }
        return releaseResponse.toOrchestratorApiDataResponse(JobsRemoteDataSource.JobResultTimeout)
    }

    /**
     * Uses params.currentUser, the identifier captured when the params were built, and not a fresh
     * getUserId().
     */
    private fun clearFavoriteJob(
        params: RobotQueryParams
    ) {
        refreshFavoriteJobsForProcess(
            favJobDao = favJobDao,
            favoriteJobUpdateNotifier = favJobUpdateNotifier,
            userIdentifier = params.currentUser,
            processId = params.processId
        )
    }
}
