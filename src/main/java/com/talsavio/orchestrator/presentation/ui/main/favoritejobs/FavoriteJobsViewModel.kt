/*
 * Backs the favorite-jobs screen. Saved favorites are read from the jobs repository into the list
 * LiveData; when none are saved, recommended jobs are fetched over the network instead. Update
 * streams from the selection state and the release repository are subscribed at construction and
 * queue incremental FavoriteJobState entries in one shared list, which the UI drains with
 * clearChanges. Item clicks are routed by click type into quick actions, error events, removal
 * with undo, or a start-job flow: fetchRelease, then validation, then a confirmation event, then
 * confirmStartJob. Network results pass through an ErrorViewModel with retry lambdas that rerun
 * the same call, and all subscriptions are disposed in onCleared.
 */
package com.talsavio.orchestrator.presentation.ui.main.favoritejobs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.favorite.trackStartFavoriteJobEvent
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.response.JobsResponse
import com.talsavio.orchestrator.data.model.ext.toFavoriteJobModel
import com.talsavio.orchestrator.data.model.jobs.FavoriteJobDetailItem
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.notification.RecentlyRemovedHolder
import com.talsavio.orchestrator.repository.CheckFavoriteJobData
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.orchestrator.repository.JobsRemoteDataSource
import com.talsavio.orchestrator.repository.JobsRepository
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.ReleaseRepository
import com.talsavio.orchestrator.state.SelectionState
import com.talsavio.orchestrator.misc.ErrorIgnoringObserver
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.toAnalyticsJobType
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.quickactions.QuickActionState
import com.talsavio.orchestrator.presentation.ui.main.startjob.StartJobValidator
import com.talsavio.orchestrator.presentation.ui.main.startjob.event.fromFavoriteJob
import com.talsavio.realm.models.DeviceActionType
import com.talsavio.realm.models.FavoriteJobModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch

/**
 * User, unit and permission callbacks from UserAwareViewModel are overridden below. User and unit
 * changes reload as a manual refresh.
 */
class FavoriteJobsViewModel(
    private val processRepository: ReleaseRepository,
    private val favoriteProcessRepository: FavoriteProcessRepository,
    private val favoriteJobsRepository: JobsRepository,
    private val startAndStopJobRepository: JobsRemoteDataSource,
    private val biometricRepository: LoginStateProvider,
    private val deviceActionCountsRepository: RealmItemStore,
    private val undoTracker: RecentlyRemovedHolder<FavoriteJobDetailItem>,
    private val favJobUpdateNotifier: SelectionState,
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val analyticsManager: AnalyticsGateway,
    private val jobsPermissionTracker: JobsPermissions
) : UserAwareViewModel() {

    // Last removed job
    private var selectedJob: FavoriteJobDetailItem? = null

    // [LiveData] Job default actions
    private val jobActions = SingleLiveEvent<QuickActionState?>()

    // [LiveData] List of favorite jobs
    private val favoriteJobItems = MediatorLiveData<List<FavoriteJobDetailItem>>()

    // Error handling for network results
    private val connectivityManager = ErrorViewModel()

    // [LiveData] Indicates job started
    private val jobStarted = SingleLiveEvent<Unit>()

    // [LiveData] Device action permission request
    private val permissionRequest = SingleLiveEvent<DeviceActionType>()

    // [LiveData] Data loading status
    private val loading = SingleLiveEvent<Boolean>()

    // [LiveData] Removed job that can be restored
    private val viewJob = SingleLiveEvent<FavoriteJobDetailItem.FavoriteJobItem>()

    // [LiveData] Signals that the favorite jobs changed
    private val jobsChanged = SingleLiveEvent<Boolean>()

    // [LiveData] Job changes
    private val changes = SingleLiveEvent<MutableList<FavoriteJobState>>().apply { value = mutableListOf() }

    // [LiveData] Start job confirmation request
    private val startJobConfirmation = SingleLiveEvent<StartJobConfirmation>()

    // [LiveData] Fire when invalid to start jobs to provide handling based on values
    private val errorEvents = SingleLiveEvent<Pair<CheckFavoriteJobData.CheckFavoriteJobError, FavoriteJobModel>>()

    // [LiveData] Robot names from a robots error
    private val tagMatches = SingleLiveEvent<Pair<List<String>, FavoriteJobModel>>()

    // [LiveData] Machine or machine session name from an error
    private val nameMatches = SingleLiveEvent<Pair<String, FavoriteJobModel>?>()

    // [LiveData] Progress of job operations
    private val savedJobsState = MutableLiveData<JobLoadState>()

    // [LiveData] Scroll to top request
    private val scrollToTop = SingleLiveEvent<Unit>()

    // Subscriptions to favorite job and release updates
    private val disposables = CompositeDisposable()

    init {
        // Streams are subscribed during construction, so events that arrive before the UI observes
        // getChanges still pile up in the changes list until clearChanges is called.
        observeJobEvents()
    }

    override fun onCurrentUserRefreshed() {
        // The manual-refresh flag matters only when no favorites are saved: the recommended-jobs
        // fetch then sets loading to true for the duration of the request.
        loadFavoriteJobs(true)
    }

    override fun onUnitChanged() {
        // Same reload as a user refresh; the saved favorites are re-read from the repository.
        loadFavoriteJobs(true)
    }

    fun reloadFavoriteJobs() {
        // Non-manual reload: if recommendations must be fetched, loading is set to false rather
        // than true, so no progress is signalled.
        loadFavoriteJobs()
    }

    fun updateFavoriteJob(favoriteJobModel: FavoriteJobModel) {
        // No LiveData is set here; the list reflects the deletion only after a reload or an event
        // from the streams subscribed in observeJobEvents.
        favoriteJobsRepository.deleteJob(favoriteJobModel)
    }

    override fun onUserRefreshed() {
        loadFavoriteJobs(true)
    }

    fun postJobAction(favoriteJobModel: FavoriteJobModel) {
        // The id is converted with toInt(); a null favoriteJobId posts null to jobActions instead
        // of skipping the emission.
        jobActions.value = favoriteJobModel.favoriteJobId?.let {
            QuickActionState.CountState(it.toInt())
        }
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        // The tracker's canViewJobs answer later gates onScrolled.
        jobsPermissionTracker.onPermissionsChanged(changedPermissions)
    }

    fun postJobActionWithFlag(favoriteJobModel: FavoriteJobModel) {
        // Same as postJobAction but passes true as the second CountState argument; a null id still
        // posts null.
        jobActions.value = favoriteJobModel.favoriteJobId?.let {
            QuickActionState.CountState(it.toInt(), true)
        }
    }

    fun onFavoriteUpdated(favorite: Boolean) {
        // Only an unfavorite reloads the list; a true value does nothing here.
        if (!favorite) {
            loadFavoriteJobs()
        }
    }

    /**
     * Observes added, inserted, changed and removed favorite jobs and release updates
     */
    private fun observeJobEvents() {
        // Each job observer looks the job up in the repository and wraps it in a FavoriteJobItem
        // with the three feature flags read at event time; a job that can't be found is logged and
        // queues no change.
        val addedJobObserver = object : ErrorIgnoringObserver<Int>() {

            override fun onNext(id: Int) {
                favoriteJobsRepository.getJobAt(id)?.let {
                    addChange(
                        FavoriteJobState.FavoriteJob(
                            FavoriteJobDetailItem.FavoriteJobItem(
                                it,
                                orchestratorSupportFeatureManager.hasStartJobConnectedMachineSupport(),
                                orchestratorSupportFeatureManager.hasModernJobSupport(),
                                orchestratorSupportFeatureManager.hasUnattendedJobDecouplingSupport()
                            )
                        )
                    )
                    // Added, inserted and removed events fire jobsChanged; changed jobs and
                    // id-list updates do not.
                    signalJobsChanged()
                } ?: Logger2.error(javaClass.simpleName, "Failed to fetch added job")
            }

        }

        val insertedJobObserver = object : ErrorIgnoringObserver<Pair<Int, Int>>() {

            override fun onNext(insertedJob: Pair<Int, Int>) {
                // first is the lookup key for getJobAt, second is the position stored in
                // FavoriteJobWithPosition.
                favoriteJobsRepository.getJobAt(insertedJob.first)?.let {
                    addChange(
                        FavoriteJobState.FavoriteJobWithPosition(
                            FavoriteJobDetailItem.FavoriteJobItem(
                                it,
                                orchestratorSupportFeatureManager.hasStartJobConnectedMachineSupport(),
                                orchestratorSupportFeatureManager.hasModernJobSupport(),
                                orchestratorSupportFeatureManager.hasUnattendedJobDecouplingSupport()
                            ),
                            insertedJob.second
                        )
                    )
                    signalJobsChanged()
                } ?: Logger2.error(javaClass.simpleName, "Failed to fetch inserted job")
            }

        }

        val changedJobObserver = object : ErrorIgnoringObserver<Int>() {

            override fun onNext(id: Int) {
                favoriteJobsRepository.getJobAt(id)?.let {
                    // A changed job queues a FavoriteJobSingle and deliberately leaves jobsChanged
                    // untouched.
                    addChange(
                        FavoriteJobState.FavoriteJobSingle(
                            FavoriteJobDetailItem.FavoriteJobItem(
                                it,
                                orchestratorSupportFeatureManager.hasStartJobConnectedMachineSupport(),
                                orchestratorSupportFeatureManager.hasModernJobSupport(),
                                orchestratorSupportFeatureManager.hasUnattendedJobDecouplingSupport()
                            )
                        )
                    )
                } ?: Logger2.error(javaClass.simpleName, "Failed to fetch changed job")
            }

        }

        val favoriteIdsObserver = object : ErrorIgnoringObserver<List<Int>>() {

            override fun onNext(favoriteJobIds: List<Int>) {
                // The whole id list is resolved in one call, and the returned list is mapped as it
                // stands; unresolved ids produce no log here.
                val favoriteJobs = favoriteJobsRepository.getJobsByIds(favoriteJobIds)
                addChange(
                    FavoriteJobState.FavoriteJobItemList(favoriteJobs.map {
                        FavoriteJobDetailItem.FavoriteJobItem(
                            it,
                            orchestratorSupportFeatureManager.hasStartJobConnectedMachineSupport(),
                            orchestratorSupportFeatureManager.hasModernJobSupport(),
                            orchestratorSupportFeatureManager.hasUnattendedJobDecouplingSupport()
                        )
                    })
                )
            }

        }

        val removedIdObserver = object : ErrorIgnoringObserver<Int>() {

            override fun onNext(id: Int) {
                // No repository lookup is made for a removal; only the id is queued.
                addChange(FavoriteJobState.FavoriteJobId(id))
                signalJobsChanged()
            }

        }

        val releaseObserver = object : ErrorIgnoringObserver<ReleaseValue>() {

            override fun onNext(updatedReleaseValue: ReleaseValue) {
                // Release updates use a different flag set than job items: modern-job, decoupling
                // and start-job support, without connected-machine support.
                addChange(
                    FavoriteJobState.FavoriteReleaseState(
                        updatedReleaseValue,
                        orchestratorSupportFeatureManager.hasModernJobSupport(),
                        orchestratorSupportFeatureManager.hasUnattendedJobDecouplingSupport(),
                        orchestratorSupportFeatureManager.hasStartJobSupport()
                    )
                )
            }

        }

        // Each observer is itself the Disposable for its subscription, so adding all six to the
        // composite lets onCleared end every stream at once.
        favJobUpdateNotifier.observeSize().subscribe(addedJobObserver)
        favJobUpdateNotifier.observeRange().subscribe(insertedJobObserver)
        favJobUpdateNotifier.observeCount().subscribe(changedJobObserver)
        favJobUpdateNotifier.observeItems().subscribe(favoriteIdsObserver)
        favJobUpdateNotifier.observeStart().subscribe(removedIdObserver)
        processRepository.observeReleases().subscribe(releaseObserver)
        disposables.addAll(
            addedJobObserver,
            insertedJobObserver,
            changedJobObserver,
            favoriteIdsObserver,
            removedIdObserver,
            releaseObserver
        )
    }

    /**
     * The retry action comes entirely from the ErrorViewModel instance.
     */
    fun getRetryAction() = connectivityManager.createRetryAction()

    /**
     * Reloads the release behind a restored item: a saved favorite supplies its process id and a
     * recommendation supplies its release id. An item with neither, or of any other type, does
     * nothing. The result is discarded, and the launch is not awaited by restorePendingJob.
     */
    private fun checkProcessExists(item: FavoriteJobDetailItem) {
        viewModelScope.launch {
            when (item) {
                is FavoriteJobDetailItem.FavoriteJobItem -> {
                    item.favoriteJobModel.process?.let { process ->
                        processRepository.loadRelease(process.processId)
                    }
                }
                is FavoriteJobDetailItem.RecommendedFavoriteJobItem -> {
                    item.jobsValue.release?.let { release ->
                        processRepository.loadRelease(release.id)
                    }
                }
                else -> Unit
            }
        }
    }

    private fun signalJobsChanged() {
        // This is the only place jobsChanged is set, and it always carries true; each emission is
        // just a signal.
        jobsChanged.value = true
    }

    private fun handleNoSavedFavoriteJobs(isManualRefresh: Boolean) {
        // This branch covers a repository that reports hasJobs while getAllJobs gave null or
        // empty. The list then holds only the HeaderItem, because toFavoriteJobItems always
        // prepends it.
        if (favoriteJobsRepository.hasJobs()) {
            // Show an empty list when the cache is loaded
            favoriteJobItems.value = toFavoriteJobItems(emptyList())
        } else {
            // Fetch the recommended jobs
            viewModelScope.launch {
                // The loading flag is cleared as soon as fetchJobs returns, before the result is
                // inspected.
                loading.value = isManualRefresh
                val result = favoriteJobsRepository.fetchJobs()
                loading.value = false
                // A failure, or a success without a response value, yields a truly empty list with
                // no header. A usable response yields RecommendedHeaderItem followed by one item
                // per job.
                favoriteJobItems.value = if (result.isSuccess()) {
                    val response = (result as ApiResult.Success).dataOrNull<JobsResponse>()
                    response?.value?.let(::toRecommendedJobItems) ?: emptyList()
                } else {
                    emptyList()
                }
                // The retry reruns this whole method, so hasJobs is checked again before any new
                // fetch.
                connectivityManager.dispatchResponse(result, true) {
                    handleNoSavedFavoriteJobs(isManualRefresh)
                }
            }
        }
    }

    private fun toggleFavorite(
        favoriteJob: FavoriteJobDetailItem.FavoriteJobItem,
        position: Int
    ) {
        // The job is deleted first. Undo state and the viewJob event are recorded only when its
        // errors do not contain 0; otherwise the removal cannot be restored. jobsChanged fires in
        // both cases.
        favoriteJobsRepository.deleteJob(favoriteJob.favoriteJobModel)
        if (!favoriteJob.favoriteJobModel.errors.contains(0)) {
            selectedJob = favoriteJob
            viewJob.value = favoriteJob
            undoTracker.setRemoved(favoriteJob, position)
        }
        signalJobsChanged()
    }

    private fun toFavoriteJobItems(
        list: List<FavoriteJobModel>
    ): List<FavoriteJobDetailItem> {
        // Flags are read once per call and shared by every item.
        val supportFeatureEnabled = orchestratorSupportFeatureManager.hasStartJobConnectedMachineSupport()
        val attendedUserErrorEnabled = orchestratorSupportFeatureManager.hasModernJobSupport()
        val libraryInstalled = orchestratorSupportFeatureManager.hasUnattendedJobDecouplingSupport()
        val result = arrayListOf<FavoriteJobDetailItem>()
        // The header comes first, so an empty input yields a one-element list.
        result.add(FavoriteJobDetailItem.HeaderItem)
        list.forEach {
            FavoriteJobDetailItem.FavoriteJobItem(
                it,
                supportFeatureEnabled,
                attendedUserErrorEnabled,
                libraryInstalled
            ).also(result::add)
        }
        return result
    }

    private fun toRecommendedJobItems(recommendedJobs: List<JobsValue>): List<FavoriteJobDetailItem> {
        val attendedUserErrorEnabled = orchestratorSupportFeatureManager.hasModernJobSupport()
        val libraryInstalled = orchestratorSupportFeatureManager.hasUnattendedJobDecouplingSupport()
        val recommendedEnabled = orchestratorSupportFeatureManager.hasStartJobSupport()
        val result = arrayListOf<FavoriteJobDetailItem>()
        result.add(FavoriteJobDetailItem.RecommendedHeaderItem)
        // Each item keeps its zero-based index in response order; the click handlers report index
        // + 1 as the position. For example, the third job gets index 2 and position 3.
        recommendedJobs.forEachIndexed { index, value ->
            FavoriteJobDetailItem.RecommendedFavoriteJobItem(
                index,
                value,
                attendedUserErrorEnabled,
                libraryInstalled,
                recommendedEnabled
            ).also(result::add)
        }
        return result
    }

    private fun handleItemClick(item: FavoriteJobDetailItem) {
        // Recommended items always produce JobsState. Saved favorites may produce null when an
        // error event is sent instead. Header and other items post null.
        jobActions.value = when (item) {
            is FavoriteJobDetailItem.RecommendedFavoriteJobItem -> {
                QuickActionState.JobsState(
                    jobsValue = item.jobsValue,
                    position = (item.index + 1)
                )
            }
            is FavoriteJobDetailItem.FavoriteJobItem -> {
                resolveFavoriteJobAction(item)
            }
            else -> null
        }
    }

    private fun handleCallToAction(data: FavoriteJobDetailItem) {
        // Unlike handleItemClick, a saved favorite here starts the release check and start-job
        // flow, and unknown item types post nothing at all.
        when (data) {
            is FavoriteJobDetailItem.FavoriteJobItem -> {
                handleFavoriteJobCallToAction(data)
            }
            is FavoriteJobDetailItem.RecommendedFavoriteJobItem -> {
                jobActions.value = QuickActionState.JobsState(
                    jobsValue = data.jobsValue,
                    position = (data.index + 1)
                )
            }
            else -> Unit
        }
    }

    private fun resolveFavoriteJobAction(item: FavoriteJobDetailItem.FavoriteJobItem):
            QuickActionState? {
        // A job without errors gets a plain CountState; otherwise its error codes decide the
        // action.
        return if (item.favoriteJobModel.hasErrors()) {
            resolveJobModelAction(item.favoriteJobModel)
        } else {
            item.favoriteJobModel.favoriteJobId?.let {
                QuickActionState.CountState(it.toInt())
            }
        }
    }

    private fun resolveJobModelAction(favoriteJobModel: FavoriteJobModel):
            QuickActionState.CountState? {
        val errors = favoriteJobModel.errors
        // Codes are checked in a fixed order, so 0 beats 1 and 5: errors [5, 0] emit NoneError.
        // Only 0, 1 and 5 emit an error event and return null. A set containing 2, 4 or 6 but none
        // of those still yields a CountState. Any other set returns null silently.
        return when {
            errors.contains(0) -> {
                errorEvents.value = CheckFavoriteJobData.CheckFavoriteJobError.NoneError to favoriteJobModel
                null
            }
            errors.contains(1) -> {
                errorEvents.value = CheckFavoriteJobData.CheckFavoriteJobError.NotFoundError to favoriteJobModel
                null
            }
            errors.contains(5) -> {
                errorEvents.value = CheckFavoriteJobData.CheckFavoriteJobError.ServerError to favoriteJobModel
                null
            }
            errors.any {
                it == 2 || it == 6 || it == 4
            } -> {
                val favoriteJobId = favoriteJobModel.favoriteJobId
                favoriteJobId?.let { QuickActionState.CountState(it.toInt()) }
            }
            else -> {
                null
            }
        }
    }

    private fun loadFavoriteJobs(isManualRefresh: Boolean = false) {
        val favoriteJobs = favoriteJobsRepository.getAllJobs()
        // Null and empty are both treated as "no saved favorites"; the default false keeps loading
        // off in the fallback fetch.
        if (favoriteJobs.isNullOrEmpty()) {
            handleNoSavedFavoriteJobs(isManualRefresh)
        } else {
            favoriteJobItems.value = toFavoriteJobItems(favoriteJobs)
        }
    }

    /**
     * Puts the job back into the favorites at the given position
     */
    private fun saveFavoriteJobPosition(item: FavoriteJobDetailItem, position: Int) {
        // A recommended item is converted into a FavoriteJobModel before inserting; a header or
        // other type inserts nothing, but jobsChanged still fires.
        val favoriteJob = when (item) {
            is FavoriteJobDetailItem.RecommendedFavoriteJobItem -> {
                item.jobsValue.toFavoriteJobModel(orchestratorSupportFeatureManager.hasModernJobSupport())
            }
            is FavoriteJobDetailItem.FavoriteJobItem -> item.favoriteJobModel
            else -> null
        }
        favoriteJob?.let {
            favoriteJobsRepository.insertJob(it, position)
        }
        signalJobsChanged()
    }

    /**
     * This property is re-read from the feature set on every access.
     */
    val isRealTime: Boolean
        get() = orchestratorSupportFeatureManager.hasModernJobSupport()

    fun requestStartJob() {
        // The permission request is emitted only when the device action store contains START_JOB;
        // otherwise the call has no effect.
        if (deviceActionCountsRepository.contains(DeviceActionType.START_JOB)) {
            permissionRequest.value = DeviceActionType.START_JOB
        }
    }

    fun isBiometricAvailable(): Boolean {
        return biometricRepository.isBiometricAvailable()
    }

    fun loadRecommendedJobs() {
        val supportFeatureEnabled = orchestratorSupportFeatureManager.hasStartJobConnectedMachineSupport()
        val attendedUserErrorEnabled = orchestratorSupportFeatureManager.hasModernJobSupport()
        val libraryInstalled = orchestratorSupportFeatureManager.hasUnattendedJobDecouplingSupport()
        // The saved favorites are queued as a FavoriteJobDetailList change. No network call is
        // made, and favoriteJobItems is not touched.
        addChange(
            FavoriteJobState.FavoriteJobDetailList(
                favoriteJobsRepository.getAllJobs().map {
                    FavoriteJobDetailItem.FavoriteJobItem(
                        it,
                        supportFeatureEnabled,
                        attendedUserErrorEnabled,
                        libraryInstalled
                    )
                }
            )
        )
    }

    private fun dispatchFavoriteResult(
        favoriteJobModel: FavoriteJobModel,
        error: CheckFavoriteJobData.CheckFavoriteJobError
    ) {
        // RobotsError keeps the robots whose ids appear in error.robotIds, in the model's robot
        // order, and drops null names. For example, robots with ids 1, 2, 3 and robotIds [3, 1]
        // give the names of robots 1 and 3. ConflictError and LicenseError post null when the
        // machine or session name is missing. Any other error goes to errorEvents.
        when (error) {
            is CheckFavoriteJobData.CheckFavoriteJobError.RobotsError -> {
                tagMatches.value = favoriteJobModel.robots.filter {
                    error.robotIds.contains(it.id)
                }.mapNotNull {
                    it.name
                } to favoriteJobModel
            }
            is CheckFavoriteJobData.CheckFavoriteJobError.ConflictError -> {
                nameMatches.value = favoriteJobModel.machine?.name?.let {
                    it to favoriteJobModel
                }
            }
            is CheckFavoriteJobData.CheckFavoriteJobError.LicenseError -> {
                nameMatches.value = favoriteJobModel.machineSession?.name?.let {
                    it to favoriteJobModel
                }
            }
            else -> {
                errorEvents.value = error to favoriteJobModel
            }
        }
    }

    fun onScrolled(firstVisibleItemPosition: Int, itemCount: Int) {
        // Scroll-to-top fires only while the first visible position is below itemCount and jobs
        // may be viewed. Position 0 with 5 items fires; position 5 with 5 items does not.
        if (firstVisibleItemPosition < itemCount && hasJobsPermission()) {
            scrollToTop.value = Unit
        }
    }

    fun emitHeaderAction() {
        // A header action posts ErrorState.
        jobActions.value = QuickActionState.ErrorState
    }

    private fun hasJobsPermission(): Boolean {
        return jobsPermissionTracker.canViewJobs()
    }

    fun confirmStartJob(startJobConfirmation: StartJobConfirmation) {
        viewModelScope.launch {
            // savedJobsState returns to NONE on every path. A null result from startJob ends the
            // coroutine with no dialog dispatch and no jobStarted event.
            savedJobsState.value = JobLoadState.STARTING_JOB
            val result = startAndStopJobRepository.startJob(
                info = startJobConfirmation.startJobRequestInfo
            ) ?: run {
                savedJobsState.value = JobLoadState.NONE
                return@launch
            }
            savedJobsState.value = JobLoadState.NONE
            // The retry calls this whole method again, so the analytics event below is tracked
            // once more for each retry.
            connectivityManager.dispatchResponse(result, true) {
                confirmStartJob(startJobConfirmation)
            }
            // jobStarted fires only after the response has been handed to the ErrorViewModel.
            if (result.isSuccess()) {
                jobStarted.value = Unit
            }
        }
        // Tracking runs outside the coroutine. It therefore records each call immediately, before
        // the request finishes and whatever its outcome.
        analyticsManager.trackStartFavoriteJobEvent(
            favoriteProcessRepository.isFavorite(startJobConfirmation.processId),
            toAnalyticsJobType(
                startJobConfirmation.startJobRequestInfo.strategy,
                orchestratorSupportFeatureManager.hasModernJobSupport()
            )
        )
    }

    private fun addChange(favoriteJobState: FavoriteJobState) {
        // The item is appended to the same list instance, which is then reassigned so observers
        // are notified. The list keeps growing until clearChanges, so each emission carries every
        // change since the last clear; a null value skips the append and posts null.
        with(changes.value) {
            this?.add(favoriteJobState)
            changes.value = this
        }
    }

    /**
     * Prepare to start a job
     *
     * @param favoriteJobModel Job parameters
     * @param value Release of the job
     */
    private fun prepareStartJob(
        favoriteJobModel: FavoriteJobModel,
        value: ReleaseValue?,
    ) {
        // The release may be null, in which case a null key and id are passed through. This step
        // only posts the confirmation; the job itself is started later by confirmStartJob.
        if (StartJobValidator.canSaveFavoriteJob(value, favoriteJobModel)) {
            val startJobInfo = fromFavoriteJob(
                value?.key,
                favoriteJobModel,
                orchestratorSupportFeatureManager.hasModernJobSupport(),
                orchestratorSupportFeatureManager.hasStartJobSupport(),
                orchestratorSupportFeatureManager.hasStartJobConnectedMachineSupport()
            )
            startJobConfirmation.value = StartJobConfirmation(value?.id, startJobInfo)
        } else {
            Logger2.error(
                javaClass.simpleName,
                "StartJob info is not valid"
            )
        }
    }

    /**
     * Event handler for specific job items
     *
     * @param item Job model
     */
    private fun handleFavoriteJobCallToAction(item: FavoriteJobDetailItem.FavoriteJobItem) {
        val errors = item.favoriteJobModel.errors

        // Codes 0 and 5 short-circuit to an error event before any network call, with 0 checked
        // first.
        when {
            errors.contains(0) ->
                errorEvents.value = CheckFavoriteJobData.CheckFavoriteJobError.NoneError to item.favoriteJobModel
            errors.contains(5) ->
                errorEvents.value = CheckFavoriteJobData.CheckFavoriteJobError.ServerError to item.favoriteJobModel
            else ->
                viewModelScope.launch {
                    // LOADING is cleared as soon as fetchRelease returns, before the result is
                    // handled.
                    savedJobsState.value = JobLoadState.LOADING
                    val favoriteJobModel =
                        item.favoriteJobModel
                    val result = favoriteJobsRepository.fetchRelease(favoriteJobModel)
                    savedJobsState.value = JobLoadState.NONE
                    if (result.isSuccess()) {
                        (result as ApiResult.Success).dataOrNull<CheckFavoriteJobData>()?.apply {
                            // The response's own favoriteJobModel is used from here on, not the
                            // clicked item's. An error in the response wins. A model still
                            // contained in the repository is then reported as TimeoutError. Only
                            // otherwise is the start prepared. A null payload ends handling with
                            // no event.
                            when {
                                error != null ->
                                    dispatchFavoriteResult(
                                        this.favoriteJobModel,
                                        error
                                    )
                                favoriteJobsRepository.containsJob(this.favoriteJobModel) ->
                                    dispatchFavoriteResult(
                                        this.favoriteJobModel,
                                        CheckFavoriteJobData.CheckFavoriteJobError.TimeoutError
                                    )
                                else ->
                                    prepareStartJob(this.favoriteJobModel, releaseValue)

                            }
                        }
                    }
                    // This runs after the success handling for every result, and the retry repeats
                    // the full call-to-action, including the code checks.
                    connectivityManager.dispatchResponse(result, true) {
                        handleFavoriteJobCallToAction(item)
                    }
                }
        }
    }

    /**
     * Loads the job with its migrated machine session, then shows its quick actions
     */
    fun viewMigratedJob(favoriteJobModel: FavoriteJobModel) {
        viewModelScope.launch {
            savedJobsState.value = JobLoadState.LOADING
            // The fetched result is used only for error dispatch. jobActions is posted afterwards
            // regardless of success, so a failed fetch still opens the quick actions for the id.
            val result = favoriteJobsRepository.fetchMachine(favoriteJobModel)
            savedJobsState.value = JobLoadState.NONE
            connectivityManager.dispatchResponse(result) {
                viewMigratedJob(favoriteJobModel)
            }
            jobActions.value = favoriteJobModel.favoriteJobId?.let {
                QuickActionState.CountState(it.toInt())
            }
        }
    }

    fun restorePendingJob() {
        // The stored item and its index come from the undo tracker. The release reload is launched
        // without waiting, the item is reinserted immediately, and the tracker is not cleared
        // here. With nothing removed, only jobsChanged fires.
        undoTracker.removed?.let {
            checkProcessExists(it.data)
            saveFavoriteJobPosition(it.data, it.index)
        }
        signalJobsChanged()
    }

    fun onFavoriteJobRemoved(favoriteJobDetailItem: FavoriteJobDetailItem) {
        // Undo state is cleared only when the item equals the last one recorded by toggleFavorite.
        // Removing any other item leaves the pending undo intact.
        if (favoriteJobDetailItem == selectedJob) {
            undoTracker.clear()
            selectedJob = null
        }
    }

    fun onFavoriteJobClick(favoriteJobDetailItem: FavoriteJobDetailItem, position: Int) {
        when (favoriteJobDetailItem.clickType) {
            FavoriteJobDetailItem.ClickType.ITEM -> handleItemClick(favoriteJobDetailItem)
            FavoriteJobDetailItem.ClickType.CALL_TO_ACTION -> handleCallToAction(
                favoriteJobDetailItem
            )
            // REMOVE and FAVORITE both remove the job; position is used only here, as the undo
            // index. Items that are not saved favorites are ignored.
            FavoriteJobDetailItem.ClickType.REMOVE, FavoriteJobDetailItem.ClickType.FAVORITE -> {
                val favoriteJob = favoriteJobDetailItem as? FavoriteJobDetailItem.FavoriteJobItem
                if (favoriteJob != null) {
                    toggleFavorite(favoriteJob, position)
                }
            }
            else -> {
                // no-op click type
            }
        }
    }

    fun emitDefaultAction() {
        // The default action is LoadingState.
        jobActions.value = QuickActionState.LoadingState
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing the composite ends the six stream subscriptions; coroutines launched in
        // viewModelScope are cancelled by the base ViewModel.
        disposables.dispose()
    }

    /**
     * The getters below expose read-only views of the private event fields. Connection state and
     * network status come from the ErrorViewModel.
     */
    fun getLoading(): LiveData<Boolean> = loading

    fun getJobsChanged(): LiveData<Boolean> = jobsChanged

    fun getConnectionState(): LiveData<ApiType> = connectivityManager.errorEvents

    fun getNetworkStatus(): LiveData<DialogConfig> = connectivityManager.state

    fun getScrollToTop(): LiveData<Unit> = scrollToTop

    fun getErrorEvents(): LiveData<Pair<CheckFavoriteJobData.CheckFavoriteJobError, FavoriteJobModel>> =
        errorEvents

    fun getSavedJobsState(): LiveData<JobLoadState> = savedJobsState

    fun getNameMatches(): LiveData<Pair<String, FavoriteJobModel>?> = nameMatches

    fun getPermissionRequest(): LiveData<DeviceActionType> = permissionRequest

    fun getTagMatches(): LiveData<Pair<List<String>, FavoriteJobModel>> = tagMatches

    fun getViewJob(): LiveData<FavoriteJobDetailItem.FavoriteJobItem> = viewJob

    fun getStartJobConfirmation(): LiveData<StartJobConfirmation> = startJobConfirmation

    fun getJobStartedEvents(): LiveData<Unit> = jobStarted

    fun getFavoriteJobs(): LiveData<List<FavoriteJobDetailItem>> = favoriteJobItems

    fun getJobActionEvents(): LiveData<QuickActionState?> = jobActions

    /**
     * The delivered list is the same instance addChange appends to, so it holds every change since
     * the last clearChanges.
     */
    fun getChanges(): LiveData<MutableList<FavoriteJobState>> = changes

    fun clearChanges() {
        // The list is cleared in place without posting, so observers are not told that it is now
        // empty.
        changes.value?.clear()
    }
}
