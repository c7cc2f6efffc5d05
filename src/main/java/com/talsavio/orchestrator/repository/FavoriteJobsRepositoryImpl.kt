/*
 * Implements JobsRepository by forwarding favorite-job reads and writes to top-level helper
 * functions over favJobDao. Each operation builds its own UserIdentifier through createContext, so
 * the stored favorites it touches are scoped to the current login. Network work goes through
 * pagingService and scheduleJobService. fetchRelease hands private callbacks to the API layer so
 * it can push release, process, robot, machine and machine-session changes back into stored
 * favorites. Several writes also pass favJobUpdateNotifier and jobsListStorage so listeners see
 * the change.
 */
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
     * The five callbacks follow the parameter order of checkFavoriteJobDetails: release refresh,
     * process cleanup, robots, machine, then machine session. The process cleanup uses the process
     * id of this favoriteJobModel, captured here, not an argument from the callback.
     */
    override suspend fun fetchRelease(favoriteJobModel: FavoriteJobModel): ApiResult<CheckFavoriteJobData> =
        scheduleJobService.checkFavoriteJobDetails(
            orchestratorSupportFeatureManager, favoriteJobModel,
            { this.updateForRelease(it) },
            { this.deleteByProcessId(favoriteJobModel.process?.processId) },
            this::updateRobots,
            this::updateMachine, this::updateMachineSession
        )

    /**
     * The API result is returned unchanged because of also. On success, the machine is written
     * onto the stored favorite. A null machine or a null favoriteJobId is only logged, and nothing
     * is stored.
     */
    override suspend fun fetchMachine(favoriteJobModel: FavoriteJobModel): ApiResult<MachineValue> =
        scheduleJobService.updateFavoriteJobMachineUsingMachineSession(orchestratorSupportFeatureManager, favoriteJobModel).also { result ->
            if (result.isSuccess()) {
                (result as ApiResult.Success<MachineValue>).dataOrNull<MachineValue>()?.also { machine ->
                    favoriteJobModel.favoriteJobId?.also { id ->
                        favJobDao.applyFilter(createContext(), id, machine.toMachineModel())
                        // The id is removed from favJobUpdateNotifier only after the machine has
                        // been written for it.
                        favJobUpdateNotifier.removeItem(id)
                    } ?: Logger2.error(javaClass.simpleName, "Id was null when migrating machine")
                } ?: Logger2.error(javaClass.simpleName, "Machine was null when migrating machine")
            }
        }

    override fun moveJob(oldPosition: Int, newPosition: Int) = updateFavoriteJobPosition(
        favJobDao, createContext(),
        oldPosition, newPosition
    )

    override fun getJobAt(id: Int): FavoriteJobModel = getFavoriteJobById(favJobDao, createContext(), id)

    /**
     * Returns true only when execution targets are supported and the favorite's robotSelectionType
     * equals the SPECIFIC_TYPE code. Only in that case does it also update the favorite's
     * execution target as a side effect, so calling it can change stored data.
     */
    override fun containsJob(favoriteJobModel: FavoriteJobModel): Boolean = if (orchestratorSupportFeatureManager.supportsExecutionTargets()) {
        if (favoriteJobModel.robotSelectionType == RobotSelectionType.SPECIFIC_TYPE.code) {
            updateFavoriteJobsExecutionTarget(favJobDao, favJobUpdateNotifier, favoriteJobModel.favoriteJobId)
            true
        } else false
    } else false

    /**
     * The jobs snapshot is emitted after the status update returns, so it reflects the new status.
     */
    override fun replaceJobAt(status: Int, favoriteJobModel: FavoriteJobModel) =
        updateFavoriteJobStatus(
            favJobDao,
            createContext(), favJobUpdateNotifier, status, favoriteJobModel
        ).also { jobsListStorage.emitJobsSnapshot() }

    override fun removeJob(favoriteJobModel: FavoriteJobModel) =
        addFavoriteJob(
            favJobDao, favJobUpdateNotifier, jobsListStorage,
            createContext(),
            favoriteJobModel
        )

    override fun refreshJob(favoriteJobModel: FavoriteJobModel): FavoriteJobModel? = getFavoriteJob(
        favJobDao, createContext(),
        favoriteJobModel
    )

    override fun insertJob(favoriteJobModel: FavoriteJobModel, position: Int) =
        insertFavoriteJob(
            favJobDao,
            createContext(), favJobUpdateNotifier, jobsListStorage, favoriteJobModel, position
        )

    override fun updateJob(customName: String, favoriteJobModel: FavoriteJobModel) =
        renameFavoriteJob(
            favJobDao, createContext(), favJobUpdateNotifier, jobsListStorage, customName, favoriteJobModel
        )

    override fun deleteJob(favoriteJobModel: FavoriteJobModel) =
        removeFavoriteJob(favJobDao, createContext(), favJobUpdateNotifier, jobsListStorage, favoriteJobModel)

    /**
     * With cleanup supported, removeItem(identifier, 5) runs first, and the read that follows uses
     * the same identifier. The returned list therefore already reflects that removal.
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

    override fun getJobsByIds(favoriteJobIds: List<Int>): List<FavoriteJobModel> =
        getFavoriteJobsByIds(favJobDao, createContext(), favoriteJobIds)

    /**
     * Rebuilt on every call rather than cached, so each operation uses the login type, session and
     * auth token current at that moment. The scope flag comes from the feature set.
     */
    private fun createContext(): UserIdentifier = createUserRecord(
        loginTypeStorage,
        userPreferenceStorage,
        authStorage,
        orchestratorSupportFeatureManager.supportsUserRecordScope()
    )

    /**
     * Callback for fetchRelease. It receives the fetched release and refreshes stored favorites
     * through both the process store and the favorite store.
     */
    private fun updateForRelease(value: ReleaseValue) {
        refreshFavoriteJobsForRelease(
            processDao, favJobDao, favJobUpdateNotifier, createContext(),
            value
        )
    }

    /**
     * A null processId is passed through unchanged to the refresh helper.
     */
    private fun deleteByProcessId(processId: Int?) {
        refreshFavoriteJobsForProcess(favJobDao, favJobUpdateNotifier, createContext(), processId)
    }

    /**
     * The machine value is converted to a model only when it is non-null. Otherwise null is passed
     * along with machineId.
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

    /**
     * The robots and the excluded ids are passed as given from the API callback.
     */
    private fun updateRobots(robot: List<RobotModel>, excluding: List<Int>) {
        refreshFavoriteJobsForRobots(favJobDao, favJobUpdateNotifier, createContext(), robot, excluding)
    }
}
