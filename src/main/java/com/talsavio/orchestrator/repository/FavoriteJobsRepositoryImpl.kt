package com.talsavio.orchestrator.repository

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.ResourceApi
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.data.model.MachineSessionRuntimeValue
import com.talsavio.orchestrator.data.model.MachineValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.response.JobsResponse
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.JobsListSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.SelectionState
import com.talsavio.orchestrator.misc.createUserRecord
import com.talsavio.orchestrator.misc.extensions.toMachineModel
import com.talsavio.orchestrator.misc.extensions.toMachineSessionModel
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.ProcessRepository
import com.talsavio.realm.favorite.QueueItemStore
import com.talsavio.realm.models.FavoriteJobModel
import com.talsavio.realm.models.RobotModel
import com.talsavio.realm.models.UserIdentifier

/**
 * Favorite-job repository over the local store and the Orchestrator API. Every store call is
 * scoped by a UserIdentifier that createContext builds again for that call.
 */
class FavoriteJobsRepositoryImpl(
    private val pagingService: OrchestratorODataApi,
    private val scheduleJobService: ResourceApi,
    private val processDao: ProcessRepository,
    private val favJobDao: QueueItemStore,
    private val favJobUpdateNotifier: SelectionState,
    private val jobsListStorage: JobsListSource,
    private val loginTypeStorage: LoginTypeSource,
    private val authStorage: AuthTokenSource,
    private val userPreferenceStorage: SessionStore,
    private val orchestratorSupportFeatureManager: FeatureSet2
) : JobsRepository {

    override suspend fun fetchJobs(): ApiResult<JobsResponse> = pagingService.getRecommendedJobs(orchestratorSupportFeatureManager)

    /**
     * The service calls back into these refresh helpers as details arrive. The delete callback
     * uses the process id of the model passed in here, not one from the response.
     */
    override suspend fun fetchRelease(job: FavoriteJobModel): ApiResult<CheckFavoriteJobData> =
        scheduleJobService.checkFavoriteJobDetails(
            orchestratorSupportFeatureManager, job,
            { this.updateForRelease(it) },
            { this.deleteByProcessId(job.process?.processId) },
            this::updateRobots,
            this::updateMachine, this::updateMachineSession
        )

    /**
     * The store is written only on success with a non-null machine and a non-null favorite id. A
     * missing machine or id is only logged. The API result is returned unchanged in every case.
     */
    override suspend fun fetchMachine(job: FavoriteJobModel): ApiResult<MachineValue> =
        scheduleJobService.updateFavoriteJobMachineUsingMachineSession(orchestratorSupportFeatureManager, job).also { result ->
            if (result.isSuccess()) {
                (result as ApiResult.Success<MachineValue>).dataOrNull<MachineValue>()?.also { machine ->
                    job.favoriteJobId?.also { id ->
                        favJobDao.applyFilter(createContext(), id, machine.toMachineModel())
                        // The notifier gets the id only after the machine has been written for it.
                        favJobUpdateNotifier.removeItem(id)
                    } ?: Logger2.error(javaClass.simpleName, "Id was null when migrating machine")
                } ?: Logger2.error(javaClass.simpleName, "Machine was null when migrating machine")
            }
        }

    override fun moveJob(fromPosition: Int, toPosition: Int) = updateFavoriteJobPosition(
        favJobDao, createContext(),
        fromPosition, toPosition
    )

    override fun getJobAt(newPosition: Int): FavoriteJobModel = getFavoriteJobById(favJobDao, createContext(), newPosition)

    /**
     * Returns true only when execution targets are supported and the model's robot selection type
     * is SPECIFIC_TYPE. Only in that case does it also update the stored execution target.
     */
    override fun containsJob(job: FavoriteJobModel): Boolean = if (orchestratorSupportFeatureManager.supportsExecutionTargets()) {
        if (job.robotSelectionType == RobotSelectionType.SPECIFIC_TYPE.code) {
            updateFavoriteJobsExecutionTarget(favJobDao, favJobUpdateNotifier, job.favoriteJobId)
            true
        } else false
    } else false

    /**
     * The jobs snapshot is emitted after the status write, so observers read the updated state.
     */
    override fun replaceJobAt(newPosition: Int, job: FavoriteJobModel) =
        updateFavoriteJobStatus(
            favJobDao,
            createContext(), favJobUpdateNotifier, newPosition, job
        ).also { jobsListStorage.emitJobsSnapshot() }

    override fun removeJob(job: FavoriteJobModel) =
        addFavoriteJob(
            favJobDao, favJobUpdateNotifier, jobsListStorage,
            createContext(),
            job
        )

    override fun refreshJob(job: FavoriteJobModel): FavoriteJobModel? = getFavoriteJob(
        favJobDao, createContext(),
        job
    )

    override fun insertJob(job: FavoriteJobModel, index: Int) =
        insertFavoriteJob(
            favJobDao,
            createContext(), favJobUpdateNotifier, jobsListStorage, job, index
        )

    override fun updateJob(jobName: String, job: FavoriteJobModel) =
        renameFavoriteJob(
            favJobDao, createContext(), favJobUpdateNotifier, jobsListStorage, jobName, job
        )

    override fun deleteJob(job: FavoriteJobModel) =
        removeFavoriteJob(favJobDao, createContext(), favJobUpdateNotifier, jobsListStorage, job)

    /**
     * When cleanup is supported, removeItem(identifier, 5) runs before the read, with the same
     * identifier for both calls.
     */
    override fun getAllJobs(): List<FavoriteJobModel> = if (orchestratorSupportFeatureManager.supportsFavoriteJobCleanup()) {
        createContext().also { identifier ->
            favJobDao.removeItem(identifier, 5)
        }.let { identifier ->
            getFavoriteJobs(favJobDao, identifier)
        }
    } else {
        getFavoriteJobs(favJobDao, createContext())
    }

    override fun hasJobs(): Boolean = hasFavoriteJobs(favJobDao, createContext())

    override fun getJobsByIds(ids: List<Int>): List<FavoriteJobModel> =
        getFavoriteJobsByIds(favJobDao, createContext(), ids)

    /**
     * Built on each call, so every store access reflects the current login, session and auth
     * state. Record scope follows supportsUserRecordScope.
     */
    private fun createContext(): UserIdentifier = createUserRecord(
        loginTypeStorage,
        userPreferenceStorage,
        authStorage,
        orchestratorSupportFeatureManager.supportsUserRecordScope()
    )

    private fun updateForRelease(value: ReleaseValue) {
        refreshFavoriteJobsForRelease(
            processDao, favJobDao, favJobUpdateNotifier, createContext(),
            value
        )
    }

    private fun deleteByProcessId(processId: Int?) {
        refreshFavoriteJobsForProcess(favJobDao, favJobUpdateNotifier, createContext(), processId)
    }

    /**
     * A null machine value passes a null model through to the refresh.
     */
    private fun updateMachine(machineId: Int?, machineValue: MachineValue?) {
        refreshFavoriteJobsForMachine(
            favJobDao,
            favJobUpdateNotifier,
            createContext(),
            machineId,
            machineValue?.toMachineModel()
        )
    }

    private fun updateMachineSession(machineId: Int?, machineSessionValue: MachineSessionRuntimeValue?) {
        refreshFavoriteJobsForMachineSession(
            favJobDao, favJobUpdateNotifier, createContext(), machineId,
            machineSessionValue?.toMachineSessionModel()
        )
    }

    private fun updateRobots(robot: List<RobotModel>, excluding: List<Int>) {
        refreshFavoriteJobsForRobots(favJobDao, favJobUpdateNotifier, createContext(), robot, excluding)
    }
}
