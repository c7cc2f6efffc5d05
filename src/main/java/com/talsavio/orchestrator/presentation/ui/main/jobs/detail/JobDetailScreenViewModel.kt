/*
 * Drives a job detail screen: it takes the job left in jobDetailTempStorage, turns it into detail
 * rows and keeps those rows current from a repository stream of job updates, from permission
 * LiveData and from trigger-count results. It also runs stop, kill and resume requests, favorite
 * add, rename, remove and undo, and copy, share and navigation actions, reporting each outcome
 * through one-shot SingleLiveEvents or LiveData. The mutable fields job, jobState, jobInfo and
 * favorite are shared by all of these paths. initializeJob must run first, because until job is
 * set most actions return without doing anything. buildDetailItems is the central step: every
 * rebuild also recomputes jobState and the favorite, banner and start-button state.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.detail

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.job.UpdateJobEvent
import com.talsavio.analytics.job.UpdateJobScreen
import com.talsavio.analytics.job.UpdateJobStrategy
import com.talsavio.analytics.favorite.EditJobEvent
import com.talsavio.analytics.favorite.FavoriteEvent
import com.talsavio.analytics.favorite.FavoriteJobActionType
import com.talsavio.analytics.favorite.FavoriteJobScreenType
import com.talsavio.analytics.favorite.FavoriteScreenType
import com.talsavio.analytics.favorite.FavoriteType
import com.talsavio.core.CrashReporter
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.data.model.ext.isSimilarToFavoriteJob
import com.talsavio.orchestrator.data.model.ext.toFavoriteJobModelWithName
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.ErrorIgnoringObserver
import com.talsavio.orchestrator.misc.canStartRobotJob as policyCanStartRobotJob
import com.talsavio.orchestrator.misc.canStopJob as policyCanStopJob
import com.talsavio.orchestrator.misc.isFavoritable as policyIsFavoritable
import com.talsavio.orchestrator.misc.isJobStateApplicable as policyIsJobStateApplicable
import com.talsavio.orchestrator.misc.isSuspendedNonAgentJob as policyIsSuspendedNonAgentJob
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.extensions.formatQuery
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.share.ShareIntents
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.network.result.isResourceNotFound
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.notification.RecentlyRemovedHolder
import com.talsavio.orchestrator.presentation.ui.main.jobs.StopAction
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.createItems
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.JobDetailKey
import com.talsavio.orchestrator.presentation.ui.main.jobs2.JobStateViewModel
import com.talsavio.orchestrator.presentation.ui.views.FavoriteJobBannerView
import com.talsavio.orchestrator.repository.JobInfo
import com.talsavio.orchestrator.repository.JobsPagingRepository
import com.talsavio.orchestrator.repository.JobsRemoteDataSource
import com.talsavio.orchestrator.repository.JobsRepository
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.ReleaseRepository
import com.talsavio.orchestrator.repository.TriggerCountViewModel
import com.talsavio.orchestrator.state.JobDetailTempStorage
import com.talsavio.realm.models.DeviceActionType
import com.talsavio.realm.models.FavoriteJobModel
import kotlinx.coroutines.launch
import com.talsavio.orchestrator.R

class JobDetailScreenViewModel(
    private val startAndStopJobRepository: JobsRemoteDataSource,
    private val processRepository: ReleaseRepository,
    private val favoriteJobsRepository: JobsRepository,
    private val jobsRepository: JobsPagingRepository,
    private val triggerRepository: TriggerCountViewModel,
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val deviceActionCountsRepository: RealmItemStore,
    private val jobDetailTempStorage: JobDetailTempStorage,
    private val undoTracker: RecentlyRemovedHolder<FavoriteJobModel>,
    private val analyticsManager: AnalyticsGateway, private val jobPermissionTracker: JobsPermissions
) : UserAwareViewModel() {


    /**
     * Pairs a stored favorite with its position in the list returned by getAllJobs; undo later
     * reinserts the model at that same position.
     */
    inner class FavoriteEntry(val model: FavoriteJobModel, val index: Int)

    /* ---------------------------------------------------------------------
     * Internal State
     * --------------------------------------------------------------------- */

    private var jobState: JobStateViewModel? = null
    /**
     * The job being shown; null until initializeJob succeeds. The stream observer replaces it only
     * with updates that carry the same id.
     */
    private var job: JobsValue? = null
    /**
     * Set by updateJobInfo after getJobDetails succeeds; onCustomNameConfirmed can add a new
     * favorite only once this is present.
     */
    private var jobInfo: JobInfo? = null
    /**
     * Null when no stored favorite matches the current job; recomputed by refreshFavoriteState
     * after every change to rows or favorites.
     */
    private var favorite: FavoriteEntry? = null
    /**
     * The last model removed on this screen; onUndoExpired clears the undo tracker only when the
     * expiring model equals this one.
     */
    private var removedFavorite: FavoriteJobModel? = null
    /**
     * A MediatorLiveData, so permission sources can be attached in observePermissionChanges; those
     * sources deliver values only while detailItems has an active observer.
     */
    private val _detailItems = MediatorLiveData<List<DetailItem<JobDetailKey>>>()
    private val errorViewModel = ErrorViewModel()

    /* ---------------------------------------------------------------------
     * One-shot events
     * --------------------------------------------------------------------- */

    private val _jobActionMessage = SingleLiveEvent<Int>()
    private val _refreshDetail = SingleLiveEvent<Unit>()
    private val _isUpdating = SingleLiveEvent<Boolean>()
    private val _copyKey = SingleLiveEvent<String>()
    private val _copyId = SingleLiveEvent<String>()
    private val _robotSelected = SingleLiveEvent<RobotsValue>()
    private val _jobSelected = SingleLiveEvent<JobsValue>()
    private val _subFoldersVisible = SingleLiveEvent<Boolean>()
    private val _schedulingEnabled = SingleLiveEvent<Boolean>()
    private val _startJobEnabled = SingleLiveEvent<Boolean>()

    private val _customNameSeed = SingleLiveEvent<String>()
    private val _favoriteBannerState = SingleLiveEvent<JobCustomNameState>()
    private val _isFavorite = SingleLiveEvent<Boolean>()
    private val _favoriteJob = SingleLiveEvent<FavoriteJobModel>()
    private val _deviceAction = SingleLiveEvent<DeviceActionType>()
    private val _showCustomNameDialog = SingleLiveEvent<Unit>()
    private val _duplicateFavoriteName = SingleLiveEvent<String>()
    /**
     * These count mediators get their sources in setupTriggerCountBindings and, like any
     * MediatorLiveData, forward values only while they are observed.
     */
    private val _countState = MediatorLiveData<ValueHolder<TriggerCountViewModel.TriggerMetric>>()
    private val _countFailure = MediatorLiveData<RetryableError<TriggerCountViewModel.TriggerMetric>>()
    private val _countError = MediatorLiveData<ApiFailureWithValue<TriggerCountViewModel.TriggerMetric>>()
    private val _shareJobId = SingleLiveEvent<String>()
    private val _shareIntent = SingleLiveEvent<Intent>()
    private val _finish = SingleLiveEvent<Unit>()
    /**
     * Holds the Rx subscription to job updates so that onCleared can dispose it.
     */
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
    private val _permissionDenied = SingleLiveEvent<Boolean>()

    val detailItems: LiveData<List<DetailItem<JobDetailKey>>>
        get() = _detailItems
    /**
     * Each read calls createRetryAction again rather than returning a cached action.
     */
    val retryAction get() = errorViewModel.createRetryAction()
    val errorEvents get() = errorViewModel.errorEvents
    val errorState get() = errorViewModel.state
    val customNameSeed: LiveData<String> get() = _customNameSeed
    val duplicateFavoriteName: LiveData<String> get() = _duplicateFavoriteName
    val showCustomNameDialog: LiveData<Unit> get() = _showCustomNameDialog
    val refreshDetail: LiveData<Unit> get() = _refreshDetail
    val deviceAction: LiveData<DeviceActionType> get() = _deviceAction
    val jobSelected: LiveData<JobsValue> get() = _jobSelected
    val robotSelected: LiveData<RobotsValue> get() = _robotSelected
    val copyKey: LiveData<String> get() = _copyKey
    val copyId: LiveData<String> get() = _copyId
    val shareIntent: LiveData<Intent> get() = _shareIntent
    val favoriteJob: LiveData<FavoriteJobModel> get() = _favoriteJob
    val finish: LiveData<Unit> get() = _finish
    val jobActionMessage: LiveData<Int> get() = _jobActionMessage
    val shareJobId: LiveData<String> get() = _shareJobId
    val subFoldersVisible: LiveData<Boolean> get() = _subFoldersVisible
    val schedulingEnabled: LiveData<Boolean> get() = _schedulingEnabled
    val countFailure: LiveData<RetryableError<TriggerCountViewModel.TriggerMetric>> get() = _countFailure
    val countError: LiveData<ApiFailureWithValue<TriggerCountViewModel.TriggerMetric>> get() = _countError
    val isFavorite: LiveData<Boolean> get() = _isFavorite
    val countState: LiveData<ValueHolder<TriggerCountViewModel.TriggerMetric>> get() = _countState
    val favoriteBannerState: LiveData<JobCustomNameState> get() = _favoriteBannerState
    val isUpdating: LiveData<Boolean> get() = _isUpdating
    val permissionDenied: LiveData<Boolean> get() = _permissionDenied
    val startJobEnabled: LiveData<Boolean> get() = _startJobEnabled



    val jobsViewPermission: LiveData<Boolean> get() = jobPermissionTracker.jobsViewPermission


    /* ---------------------------------------------------------------------
     * Initialization
     * --------------------------------------------------------------------- */

    init {
        // Runs before initializeJob has set job, so stream updates that arrive that early find no
        // matching id and change nothing.
        registerJobsValueObserver()
        setupTriggerCountBindings()
        observePermissionChanges()
    }

    /* ---------------------------------------------------------------------
     * State Setup
     * --------------------------------------------------------------------- */

    private fun registerJobsValueObserver() {

        val observer = object : ErrorIgnoringObserver<JobsValue>() {
            override fun onNext(updatedJob: JobsValue) {
                // The id check keeps updates for other jobs on the shared stream from replacing
                // the job shown here.
                if (job?.id == updatedJob.id) {
                    job = updatedJob
                    buildDetailItems()
                }
            }
        }
        jobsRepository
            .observeJobUpdates()
            .subscribeWith(observer)

        // Registering the observer ties the subscription's lifetime to onCleared.
        disposables.add(observer)
    }

    private fun setupTriggerCountBindings() {

        // Only TriggerCountResult values are handled; any other ValueHolder from countLiveData
        // leaves the rows and the updating flag unchanged.
        _countState.addSource(
            triggerRepository.countLiveData
        ) {
            if (it is TriggerCountViewModel.TriggerCountResult) {
                _isUpdating.value = false
                _countState.value = it
                // This is the only call that passes a real count to createItems; every other
                // rebuild uses the default.
                buildDetailItems(it.count)
            }
        }


        // Both failure sources clear the updating flag that loadTriggerCountForJob set, so the
        // progress indicator stops on error as well as on success.
        _countFailure.addSource(
            triggerRepository.errorLiveData
        ) {
            _countFailure.value = it
            _isUpdating.value = false
        }

        _countError.addSource(
            triggerRepository.failureLiveData
        ) {
            _countError.value = it
            _isUpdating.value = false
        }
    }

    private fun observePermissionChanges() {
        // Log and execution-media permissions feed createItems directly, so a change in either
        // rebuilds every row.
        _detailItems.addSource(jobPermissionTracker.executionMediaPermission) {
            buildDetailItems()
        }

        _detailItems.addSource(jobPermissionTracker.logsViewPermission) {
            buildDetailItems()
        }
        // Sub-folder permission is only forwarded as a visibility event; it does not rebuild rows.
        _detailItems.addSource(jobPermissionTracker.subFoldersPermission) {
            _subFoldersVisible.value = it
        }

        _detailItems.addSource(
            jobPermissionTracker.schedulingPermission
        ) {
            _schedulingEnabled.value = it
            // Scheduling permission also gates the start button, so the start state is recomputed
            // together with it.
            updateStartJobEnabled()
        }

    }

    private fun loadTriggerCountForJob() {
        // Returns silently when there is no job or the job has no id, so the updating flag is
        // never set for a request that was never sent.
        val currentJob = job ?: return
        if (currentJob.id == null) {
            return
        }

        _isUpdating.value = true

        // The query filters trigger counts by the current job's id; the result comes back through
        // the bindings made in setupTriggerCountBindings.
        triggerRepository.loadTriggerCount(
            String.formatQuery("(JobId eq %s)", job?.id)
        )
    }

    /* ---------------------------------------------------------------------
     * Public Logic
     * --------------------------------------------------------------------- */

    fun initializeJob() {
        // The caller must place the job in temp storage before this runs; without one, the error
        // is logged and reported and the screen is told to finish.
        val jobsValue = jobDetailTempStorage.jobsValue

        if (jobsValue == null) {
            Logger2.instance
                .error(JobDetailScreenViewModel::class.java.simpleName, "Started jobs detail with no JobsValue")

            CrashReporter.instance.recordException(IllegalStateException("Started jobs detail with no JobsValue"))

            _finish.setValue(Unit)
            return
        }

        job = jobsValue


        // A suspended job with suspend/resume enabled builds its rows only once the trigger count
        // arrives; every other job builds them at once with a count of zero.
        if (orchestratorSupportFeatureManager.isSuspendResumeEnabled &&
            JobStateViewModel(jobsValue.state).state == JobStateViewModel.JobState.SUSPENDED
        ) {
            loadTriggerCountForJob()
        } else {
            buildDetailItems()
        }

    }

    /**
     * Lets the screen ask again for the count, for example after a count failure; it follows the
     * same guards as the first load.
     */
    fun reloadTriggerCount() {
        loadTriggerCountForJob()
    }

    /**
     * Recomputes jobState from the current job and re-emits the scheduling, sub-folder and
     * favorite state without rebuilding the rows.
     */
    fun refreshJobState() {
        jobState = JobStateViewModel(job?.state)
        updateSchedulingEnabled()
        updateSubFoldersVisible()
        refreshFavoriteState()
    }

    /**
     * Any refresh of the user closes the screen.
     */
    override fun onUserRefreshed() {
        _finish.setValue(Unit)
    }

    /* ---------------------------------------------------------------------
     * User Actions
     * --------------------------------------------------------------------- */

    fun onResumeJobConfirmed() {
        // Does nothing when no job is loaded. The response goes to errorViewModel with this method
        // as the retry, so a retry repeats the whole request.
        job?.let { jobValue ->
            viewModelScope.launch {
                _isUpdating.value = true
                val result = startAndStopJobRepository.deleteJob(jobValue) ?: return@launch
                _isUpdating.value = false
                errorViewModel.dispatchResponse(result, true, ::onResumeJobConfirmed)
                if (result.isSuccess()) {
                    // On success the job is fetched again by id; this method does not read the
                    // fetched result itself.
                    jobValue.id?.let { jobsRepository.fetchJob(it) }
                    _jobActionMessage.value = R.string.job_resumed_message
                    trackUpdateJob(UpdateJobStrategy.RESUME_JOB)
                }
            }
        }
    }

    /**
     * Kill and stop follow the same steps and differ only in the status argument sent, the message
     * shown and the analytics strategy recorded.
     */
    fun onStopOrKillJobConfirmed(stopOrKillJob: StopAction) {
        viewModelScope.launch {
            _isUpdating.value = true
            // The retry closure captures the same StopAction, so retrying repeats the same kind of
            // request.
            val action = { onStopOrKillJobConfirmed(stopOrKillJob) }
            val jobValue = job?.id ?: return@launch
            when (stopOrKillJob) {
                StopAction.KILL_JOB -> {

                    startAndStopJobRepository.updateJobStatus(jobValue, "2")?.let {
                        _isUpdating.value = false
                        errorViewModel.dispatchResponse(it, true, action)
                        if (it.isSuccess()) {
                            refreshCurrentJob()
                            _jobActionMessage.value = R.string.job_stop_requested_message
                            trackUpdateJob(UpdateJobStrategy.KILL_JOB)

                        }
                    }

                }
                StopAction.STOP_JOB -> {
                    startAndStopJobRepository.updateJobStatus(jobValue, "1")?.let {
                        _isUpdating.value = false
                        errorViewModel.dispatchResponse(it, true, action)
                        if (it.isSuccess()) {
                            refreshCurrentJob()
                            _jobActionMessage.value = R.string.job_terminate_requested_message
                            trackUpdateJob(UpdateJobStrategy.STOP_JOB)
                        }
                    }
                }
            }
        }
    }

    /* ---------------------------------------------------------------------
     * Button/Menu click handling
     * --------------------------------------------------------------------- */

    fun onAddToFavoriteClicked() {
        // Fetches fresh job details before any favorite is created. A not-found result is
        // dismissed and the screen is asked to refresh; any other result goes to errorViewModel
        // with this method as the retry.
        val currentJob = job ?: return
        viewModelScope.launch {
            _isUpdating.value = true
            val result = startAndStopJobRepository.getJobDetails(currentJob) ?: return@launch
            _isUpdating.value = false
            if (result.isResourceNotFound()) {
                errorViewModel.dismissResponse(result)
                _refreshDetail.setValue(Unit)
            } else {
                errorViewModel.dispatchResponse(
                    result,
                    true,
                    ::onAddToFavoriteClicked
                )
            }

            // Only a successful result is parsed, and its JobInfo goes to updateJobInfo, which
            // decides whether the name dialog is shown.
            if (result is ApiResult.Success) {
                result.dataOrNull<JobInfo>()?.let { jobInfo ->
                    updateJobInfo(jobInfo)
                }
            }
        }
    }

    /**
     * Seeds the name dialog with the existing custom name; nothing is emitted when there is no
     * favorite or the favorite has no name.
     */
    fun prepareCustomName() {
        favorite?.model?.customName?.let {
            _customNameSeed.value = it
        }
    }

    /**
     * With no favorite this adds one, which needs the jobInfo stored by onAddToFavoriteClicked and
     * does nothing without it. With an existing favorite it renames that favorite instead.
     */
    fun onCustomNameConfirmed(newName: String) {

        job?.let { job ->
            if (favorite == null) {
                jobInfo?.let {
                    addFavorite(it, job, newName)
                }
            } else {
                renameFavorite(newName)
            }
        }
    }

    /**
     * Opening job info needs create-jobs permission and opening the robot needs view-robots
     * permission; a user without that permission gets a permissionDenied event instead.
     */
    fun onJobInfoClicked() {
        when {
            jobPermissionTracker.canCreateJobs() -> {
                job?.let { _jobSelected.value = it }
            }

            else -> {
                _permissionDenied.value = true
            }
        }


    }

    fun onRobotClicked() {
        when {
            jobPermissionTracker.canViewRobots() -> {
                job?.robot?.let {
                    _robotSelected.value = it
                }
            }

            else -> {
                _permissionDenied.value = true
            }
        }
    }

    /**
     * Each of these copy and share helpers emits only when the key or id is non-null.
     */
    fun copyKey() {
        job?.key?.let { _copyKey.value = it }
    }

    fun copyId() {
        job?.id?.let { _copyId.value = it }
    }

    fun shareJobId() {
        job?.id?.let { _shareJobId.value = it }
    }

    fun onShareJob(context: Context) {
        job?.let {
            // Builds the share intent with the feature manager passed in, so the shared content
            // can depend on enabled features.
            _shareIntent.value = ShareIntents.createJobShareIntent(context, it, orchestratorSupportFeatureManager)
        }
    }

    /* ---------------------------------------------------------------------
     * Device Actions
     * --------------------------------------------------------------------- */

    fun onStartClicked() {
        // The start action is emitted only when the device-action store contains START_JOB;
        // otherwise the click does nothing.
        if (deviceActionCountsRepository.contains(DeviceActionType.START_JOB)) {
            _deviceAction.value = DeviceActionType.START_JOB
        }
    }

    /* ---------------------------------------------------------------------
     * Favorites Helpers
     * --------------------------------------------------------------------- */

    private fun updateJobInfo(jobInfo: JobInfo) {
        // jobInfo is stored before the branch because onCustomNameConfirmed reads it later. A
        // matched robot gets an empty name seed; otherwise the name dialog is requested.
        this.jobInfo = jobInfo
        if (isRobotMatched(jobInfo)) {
           _customNameSeed.value = ""
        }
        else {
            _showCustomNameDialog.value = Unit
        }

    }

    private fun isRobotMatched(jobInfo: JobInfo): Boolean {
        val currentJob = job
        // && binds tighter than ||. A job without a robot always matches. With robot sessions the
        // robot user is compared, as getJobDetails fetched it; without them, any session robot counts.
        return currentJob?.robot == null
                || orchestratorSupportFeatureManager.isRobotSessionSupported() && isSameRobot(jobInfo.robotUser)
                || !orchestratorSupportFeatureManager.isRobotSessionSupported() && isRobotInSessions(jobInfo.selectedRobots)
    }

    /**
     * Builds the favorite model from the fetched info, the chosen name and the folders flag. A
     * null result from refreshJob leads to removeJob, a state refresh and analytics. A non-null
     * result is reported and its custom name is emitted as a duplicate.
     */
    private fun addFavorite(jobInfo: JobInfo, job: JobsValue, customName: String) {
        val favoriteJob = jobInfo.toFavoriteJobModelWithName(
            customName,
            job,
            orchestratorSupportFeatureManager.isJobFoldersEnabled
        )
        val result = favoriteJobsRepository.refreshJob(favoriteJob)
        if (result == null) {
            favoriteJobsRepository.removeJob(favoriteJob)
            refreshFavoriteState()
            trackAddToFavorite()
        } else {
            CrashReporter.instance.recordException(IllegalStateException("User attempted to add a favorite that already exists"))
            _duplicateFavoriteName.value = result.customName
        }
    }

    /**
     * Deletes the current favorite. The undo snapshot, holding the model and its list index, is
     * recorded only when the model's errors do not contain 0. Favorite state is refreshed in
     * either case.
     */
    fun removeFavorite() {
        favorite?.let {
            val model = it.model
            favoriteJobsRepository.deleteJob(model)

            if (!model.errors.contains(0)) {
                removedFavorite = model
                _favoriteJob.setValue(model)
                undoTracker.setRemoved(model, it.index)
            }
            refreshFavoriteState()
        }
    }

    /**
     * Renames the matched favorite in place, then refreshes the banner so it shows the new name.
     */
    private fun renameFavorite(name: String) {
        favorite?.let {
            val model = it.model
            favoriteJobsRepository.updateJob(name, model)
            refreshFavoriteState()
            trackRenameJob()
        }
    }

    /* ---------------------------------------------------------------------
     * Undo Handling
     * --------------------------------------------------------------------- */

    fun undoFavoriteRemoval() {

        // Reinserts the removed model at its saved index. The release load for its process is
        // launched without being awaited, so the insert and state refresh below do not wait for
        // it.
        undoTracker.removed?.let { favorite ->
            val favoriteJob = favorite.data
            viewModelScope.launch {
                processRepository.loadRelease(favoriteJob.process?.processId)
            }

            favoriteJobsRepository.insertJob(favoriteJob, favorite.index)
            refreshFavoriteState()
        }
    }

    fun onUndoExpired(favoriteJobModel: FavoriteJobModel) {
        // The check ignores expiry of a model other than the one removed here, so an older
        // snackbar cannot clear a newer undo entry.
        if (favoriteJobModel == removedFavorite) {
            undoTracker.clear()
            removedFavorite = null
        }
    }

    /* ---------------------------------------------------------------------
     * Permission Logic
     * --------------------------------------------------------------------- */

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        // Forwards changes to the tracker, whose LiveData then reaches the sources attached in
        // observePermissionChanges.
        jobPermissionTracker.onPermissionsChanged(changedPermissions)
    }


    private fun updateSubFoldersVisible() {
        _subFoldersVisible.value = jobPermissionTracker.canViewSubFolders()
    }

    private fun updateSchedulingEnabled() {
        _schedulingEnabled.value = jobPermissionTracker.canUseScheduling()
    }

    /* ---------------------------------------------------------------------
   * Detail Item (Re)Build
   * --------------------------------------------------------------------- */

    private fun buildDetailItems(count: Int = 0) {
        job?.let {
            _detailItems.value = createItems(
                it,
                jobPermissionTracker.canViewLogs(),
                jobPermissionTracker.canViewExecutionMedia(),
                orchestratorSupportFeatureManager.showRobotDetails(),
                orchestratorSupportFeatureManager.isJobFoldersEnabled,
                UserManager.instance.isCurrentFolderPersonalWorkspace(),
                orchestratorSupportFeatureManager.showMachineDetails(),
                orchestratorSupportFeatureManager.isJobScheduleEnabled,
                count

            )

            // jobState is rebuilt before refreshFavoriteState because updateStartJobEnabled reads
            // it through isFavoritable, and the public policy checks read it too.
            jobState = JobStateViewModel(job?.state)

            refreshFavoriteState()
        }

    }

    /* ---------------------------------------------------------------------
     * Favorites State Refresh
     * --------------------------------------------------------------------- */

    private fun refreshCurrentJob() {
        // Launched and not awaited; the fetched job is not read here.
        viewModelScope.launch {
            job?.id?.let { jobsRepository.fetchJob(it) }
        }
    }

    private fun isRobotInSessions(sessions: List<SessionValue>): Boolean {
        // Returns false when the job or its robot id is missing or no sessions are given;
        // otherwise any session whose robot id matches counts as a match.
        val jobValue = job ?: return false
        val jobRobotId = jobValue.robot?.id?.toInt() ?: return false
        return sessions.takeIf { it.isNotEmpty() }?.any { jobRobotId == it.robot?.id?.toInt() } ?: false
    }

    /**
     * Compares robot ids only, using nullable equality on both sides.
     */
    private fun isSameRobot(robot: RobotsValue?): Boolean {
        val jobValue = job
        return jobValue?.robot?.id == robot?.id
    }

    /**
     * The start button state is updated first, even when no job is loaded. The first similar
     * favorite wins: with favorites [A, B, C] where only B is similar, location is 1 and favorite
     * becomes FavoriteEntry(B, 1); with no match location is -1 and favorite becomes null.
     */
    private fun refreshFavoriteState() {
        updateStartJobEnabled()
        job?.let {
            val favorites = favoriteJobsRepository.getAllJobs()

            val location = favorites.indexOfFirst { favorite ->
                it.isSimilarToFavoriteJob(
                    favorite,
                    supportsDynamicAllocation = orchestratorSupportFeatureManager.isJobFoldersEnabled
                )
            }
            favorite = if (location == -1) {
                null
            } else {
                FavoriteEntry(favorites[location], location)
            }

            updateFavoriteBanner()
        }
    }

    private fun updateFavoriteBanner() {
        // Edit mode needs both scheduling permission and a matched favorite; without scheduling
        // permission the banner shows add mode and isFavorite is false even when a stored favorite
        // matches.
        if (jobPermissionTracker.canUseScheduling() && favorite != null) {
            _favoriteBannerState.value =
                JobCustomNameState(FavoriteJobBannerView.Mode.EDIT_FAVORITE_JOB, favorite!!.model.customName ?: "")
            _isFavorite.value = true
        } else {
            _favoriteBannerState.value = JobCustomNameState(FavoriteJobBannerView.Mode.ADD_FAVORITE_JOB)
            _isFavorite.value = false
        }
    }

    private fun updateStartJobEnabled() {
        // Stays false until jobState has been set, because isFavoritable returns false without it.
        _startJobEnabled.value = jobPermissionTracker.canUseScheduling() && isFavoritable()
    }

    /* ---------------------------------------------------------------------
     * Analytics
     * --------------------------------------------------------------------- */

    private fun trackAddToFavorite() {
        // Recorded only after addFavorite takes its null-result branch.
        analyticsManager.track(
            FavoriteEvent(
                FavoriteType.JOB,
                FavoriteScreenType.JOB_DETAIL
            )
        )
    }

    private fun trackRenameJob() {
        analyticsManager.track(
            EditJobEvent(
                FavoriteJobScreenType.JOB_DETAIL,
                FavoriteJobActionType.RENAME
            )
        )
    }

    /**
     * Every stop, kill and resume success records the same screen and differs only by strategy.
     */
    private fun trackUpdateJob(strategy: UpdateJobStrategy) {
        analyticsManager.track(
            UpdateJobEvent(
                UpdateJobScreen.JOBS,
                strategy
            )
        )
    }

    override fun onCleared() {
        // Disposing first stops stream updates before the temp storage is cleared, so the next
        // detail screen must supply its own job.
        disposables.dispose()
        jobDetailTempStorage.jobsValue = null
        super.onCleared()
    }

    fun isStopJobAllowed(): Boolean {
        // This and the other policy checks below return false until jobState is set by the first
        // row build or by refreshJobState, and they read job only at the moment they are called.
        val state = jobState ?: return false
        return policyCanStopJob(
            jobState = state,
            robot = job?.robot,
            sourceType = job?.sourceType,
            emulateConnectionFailure = orchestratorSupportFeatureManager.isJobScheduleEnabled
        )
    }

    fun isJobStateApplicable(): Boolean {
        val state = jobState ?: return false
        return policyIsJobStateApplicable(state, job, orchestratorSupportFeatureManager.isJobScheduleEnabled)
    }

    fun isSuspendedNonAgentJob(): Boolean {
        val state = jobState ?: return false
        return policyIsSuspendedNonAgentJob(state, job)
    }

    fun canStartRobotJob(): Boolean {
        val state = jobState ?: return false
        return policyCanStartRobotJob(
            jobState = state,
            robot = job?.robot,
            sourceType = job?.sourceType,
            emulateConnectionFailure = orchestratorSupportFeatureManager.isJobScheduleEnabled
        )
    }

    private fun isFavoritable(): Boolean {
        val state = jobState ?: return false
        return policyIsFavoritable(state, job, orchestratorSupportFeatureManager.isJobScheduleEnabled)
    }
}
