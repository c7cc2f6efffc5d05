/*
 * Backs the jobs list screen: it loads, sorts, filters and searches jobs through a paging
 * repository and publishes the results and one-off UI events as LiveData. In init, Rx
 * subscriptions map repository job streams into item lists, and MediatorLiveData sources react to
 * schedule changes and connection state. Two MediatorLiveData objects are kept active by an
 * always-on no-op observer until onCleared removes it. Sort column and order live in fields that
 * sortBy* calls set and later loads read, and the active JobFilter supplies the query and
 * schedule. Stop, kill and resume actions call the remote data source, pass each response to an
 * ErrorViewModel with a retry lambda, and emit a snackbar string id when the call succeeds.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.job.StartJobOriginScreen
import com.talsavio.analytics.job.UpdateJobEvent
import com.talsavio.analytics.job.UpdateJobScreen
import com.talsavio.analytics.job.UpdateJobStrategy
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.filter.JobFilter
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.data.model.JobItemViewModel
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.JobsPagingRepository
import com.talsavio.orchestrator.repository.JobsRemoteDataSource
import com.talsavio.orchestrator.repository.JobsRepository
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.state.FavoriteJobHolder
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.state.JobDetailTempStorage
import com.talsavio.orchestrator.state.JobsList
import com.talsavio.orchestrator.state.ProcessChangeEvents
import com.talsavio.orchestrator.state.ScheduleStore2
import com.talsavio.orchestrator.misc.ErrorIgnoringObserver
import com.talsavio.orchestrator.misc.canStartRobotJob
import com.talsavio.orchestrator.misc.canStopJob as canStopJobState
import com.talsavio.orchestrator.misc.isJobStateApplicable
import com.talsavio.orchestrator.misc.isSuspendedNonAgentJob
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.jobs2.JobStateViewModel
import com.talsavio.orchestrator.presentation.ui.main.jobs2.toJobItemViewModel
import com.talsavio.orchestrator.presentation.ui.main.jobs2.toJobItemViewModels
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import com.talsavio.realm.models.DeviceActionType
import com.talsavio.realm.models.FavoriteJobModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch

/**
 * Every collaborator is injected; the only objects the class creates itself are its LiveData
 * holders, its CompositeDisposable and the ErrorViewModel.
 */
internal class JobsViewModel(
    private val jobsRepository: JobsPagingRepository,
    private val startAndStopJobRepository: JobsRemoteDataSource,
    private val favoriteJobsRepository: JobsRepository,
    private val deviceActionCountsRepository: RealmItemStore,
    private val filteredScheduleTempStorage: ScheduleStore2,
    private val filtersRuntimeStorage: FilterProvider,
    private val jobsDetailTempStorage: JobDetailTempStorage,
    private val favoriteJobTempStorage: FavoriteJobHolder,
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val processUpdateNotifier: ProcessChangeEvents,
    private val analyticsManager: AnalyticsGateway,
    private val jobsPermissionTracker: JobsPermissions,
) : UserAwareViewModel() {

    /**
     * buildSortOrder reads currentTab and currentSortState for refreshJobs, searchJobs and
     * reloadJobs; the four per-column fields below feed the reloadBy* methods, and after any
     * sortBy* call at most one of them is not DEFAULT.
     */
    private var currentTab = SortColumn.PROCESSES
    private var currentSortState = SortOrder.DEFAULT
    private var processesSortState: SortOrder = SortOrder.DEFAULT
    private var robotSortState: SortOrder = SortOrder.DEFAULT
    private var stateSortState: SortOrder = SortOrder.DEFAULT
    private var prioritySortState: SortOrder = SortOrder.DEFAULT

    /**
     * Read once at construction, so the cast throws ClassCastException if the provider returns
     * another filter type for ListPageType.JOBS; later code changes this object in place.
     */
    private var jobsFilters: JobFilter = filtersRuntimeStorage.getFilter(ListPageType.JOBS) as JobFilter

    /**
     * Written by updateScheduleName and resetFilters; false means no schedule filter, true carries
     * the schedule name.
     */
    private val scheduleDialogState = MutableLiveData<JobsFilteredBySchedule?>()

    private val _hasActiveFilters: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Wraps the raw state in JobStateViewModel and combines it with robot, source type and the
     * job-action feature flag.
     */
    fun canStopJob(jobsValue: JobsValue): Boolean =
        canStopJobState(
            JobStateViewModel(jobsValue.state),
            jobsValue.robot,
            jobsValue.sourceType,
            orchestratorSupportFeatureManager.isJobActionFeatureEnabled
        )

    /**
     * Unlike the other checks, this one takes no feature flag; the whole JobsValue is passed along
     * with its wrapped state.
     */
    fun canResumeJob(jobsValue: JobsValue): Boolean =
        isSuspendedNonAgentJob(
            JobStateViewModel(jobsValue.state),
            jobsValue
        )

    fun canKillJob(jobsValue: JobsValue): Boolean =
        isJobStateApplicable(
            JobStateViewModel(jobsValue.state),
            jobsValue,
            orchestratorSupportFeatureManager.isJobActionFeatureEnabled
        )

    /**
     * Takes the same inputs as canStopJob but passes them to canStartRobotJob.
     */
    fun canDeleteJob(jobsValue: JobsValue): Boolean =
        canStartRobotJob(
            JobStateViewModel(jobsValue.state),
            jobsValue.robot,
            jobsValue.sourceType,
            orchestratorSupportFeatureManager.isJobActionFeatureEnabled
        )

    /**
     * Both checks delegate straight to the permissions tracker; they read nothing from this class.
     */
    fun canViewJobs(): Boolean = jobsPermissionTracker.canUseScheduling()

    fun canManageJobs(): Boolean = jobsPermissionTracker.canViewSubFolders()

    val hasActiveFilters: LiveData<Boolean>
        get() = _hasActiveFilters

    val loadingState: LiveData<RetryableError<JobsPagingRepository.JobsLoadType>>
        get() = jobsRepository.loadError

    val scheduleDialog: LiveData<JobsFilteredBySchedule?>
        get() = scheduleDialogState

    private val _permissionDeniedEvent = SingleLiveEvent<Unit>()

    val loadedState: LiveData<ValueHolder<JobsPagingRepository.JobsLoadType>>
        get() = jobsRepository.state

    val failedState: LiveData<ApiFailureWithValue<JobsPagingRepository.JobsLoadType>>
        get() = jobsRepository.apiFailure

    /**
     * The repository is queried again on each read, so each mapped list or single update uses the
     * favorites stored at that moment.
     */
    private val favorites: List<FavoriteJobModel>
        get() = favoriteJobsRepository.getAllJobs()

    /**
     * Set to true only by resetFilters.
     */
    private val _emptyState = SingleLiveEvent<Boolean>()
    private val scheduleMediator = MediatorLiveData<Unit>()
    private val jobsMediator = MediatorLiveData<Unit>()

    /**
     * Takes every action response through dispatchResponse and is the source of errorState,
     * networkStatus and retryAction.
     */
    private val connectionMonitor: ErrorViewModel = ErrorViewModel()

    private val disposables = CompositeDisposable()

    /**
     * Only resumeAutoRefresh and pauseAutoRefresh write this flag; in this class it is read only
     * through isAutoRefreshEnabled.
     */
    private var autoRefreshEnabled = true

    /**
     * resetFilters reloads the list before the view mode and the actions flag are updated for the
     * new unit.
     */
    override fun onUnitChanged() {
        resetFilters()
        updateViewMode()
        updateShowActions()
    }

    override fun onUserRefreshed() {
        resetFilters()
        updateShowActions()
    }

    /**
     * Observers come off first so the mediators stop listening to their sources, then Rx
     * subscriptions are cleared before the repository drops its jobs and closes the websocket.
     */
    override fun onCleared() {
        removeMediatorSources()
        disposables.clear()
        jobsRepository.clearJobs()
        jobsRepository.disconnectWebsocket()
        super.onCleared()
    }

    /**
     * stopPolling is jobsRepository.refresh(), so a refreshed current user triggers a repository
     * refresh.
     */
    override fun onCurrentUserRefreshed() = stopPolling()

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) =
        jobsPermissionTracker.onPermissionsChanged(changedPermissions)

    val errorMessage: LiveData<String>
        get() = _errorMessage

    val permissionDeniedEvent: LiveData<Unit>
        get() = _permissionDeniedEvent

    private val scheduleIdEvent: SingleLiveEvent<Int> = SingleLiveEvent()

    val scheduleIdEvents: LiveData<Int>
        get() = scheduleIdEvent

    val hasFeature: Boolean
        get() = orchestratorSupportFeatureManager.isFeatureSupported()

    val isFeatureEnabled: Boolean
        get() = orchestratorSupportFeatureManager.isFeatureEnabled()

    /**
     * Passes through the tracker's jobsViewPermission LiveData; accessDenied passes through
     * schedulingPermission.
     */
    val refreshing: LiveData<Boolean>
        get() = jobsPermissionTracker.jobsViewPermission

    val accessDenied: LiveData<Boolean>
        get() = jobsPermissionTracker.schedulingPermission

    /**
     * Besides setting the flag, this asks the repository for the next page; pauseAutoRefresh only
     * clears the flag.
     */
    fun resumeAutoRefresh() {
        autoRefreshEnabled = true
        jobsRepository.loadMore()
    }

    fun pauseAutoRefresh() {
        autoRefreshEnabled = false
    }

    private val _refreshEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    val refreshEvent: LiveData<Unit>
        get() = _refreshEvent

    val emptyState: LiveData<Boolean>
        get() = _emptyState

    /**
     * Fed by observeCachedJobs; robotItems is fed by observeStoredJobs and jobItems by
     * observeLoadingJobs, and each emission replaces the whole list.
     */
    private val processItems: SingleLiveEvent<List<JobItemViewModel>> = SingleLiveEvent()

    private val robotItems = SingleLiveEvent<List<JobItemViewModel>>()

    private val jobItems = MutableLiveData<List<JobItemViewModel>>()

    val processJobItems: LiveData<List<JobItemViewModel>>
        get() = processItems

    val robotJobItems: LiveData<List<JobItemViewModel>>
        get() = robotItems

    val mergedJobItems: LiveData<List<JobItemViewModel>>
        get() = jobItems

    val errorState: LiveData<DialogConfig>
        get() = connectionMonitor.state

    val networkStatus: LiveData<ApiType>
        get() = connectionMonitor.errorEvents

    private val navigationEvent = SingleLiveEvent<JobsNavigation>()

    val navigationEvents: LiveData<JobsNavigation>
        get() = navigationEvent

    /**
     * Each non-null connection-state value starts a coroutine in viewModelScope that fetches the
     * job whose id is that value's toString(); null values are skipped. The source is only active
     * while jobsMediator has an observer.
     */
    private fun addMediatorLiveDataObservables() {
        jobsMediator.addSource(jobsRepository.getConnectionState()) {
            if (it != null) {
                viewModelScope.launch { jobsRepository.fetchJob(it.toString()) }
            }
        }
    }

    val jobItemEvents: LiveData<JobItemViewModel>
        get() = jobItemEvent

    /**
     * Jobs are cleared before subscribing, so the list streams start from the cleared repository
     * state. Each subscription goes into disposables, which onCleared clears. The handlers assign
     * LiveData.value, which must run on the main thread, so these streams are expected to emit
     * there.
     */
    private fun observeRepositories() {
        jobsRepository.clearJobs()

        disposables.addAll(
            jobsRepository.observeCachedJobs().subscribeWith(object : ErrorIgnoringObserver<JobsList>() {
                override fun onNext(list: JobsList) {
                    processItems.value = mapJobs(list)
                }
            }),

            jobsRepository.observeStoredJobs().subscribeWith(object : ErrorIgnoringObserver<JobsList>() {
                override fun onNext(list: JobsList) {
                    robotItems.value = mapJobs(list)
                }
            }),

            jobsRepository.observeLoadingJobs().subscribeWith(object : ErrorIgnoringObserver<JobsList>() {
                override fun onNext(list: JobsList) {
                    jobItems.value = mapJobs(list)
                }
            }),

            jobsRepository.observeJobUpdates()
                .subscribeWith(object : ErrorIgnoringObserver<JobsValue>() {
                    override fun onNext(updatedJob: JobsValue) {
                        // One changed job is mapped with the current favorites and scheduling
                        // permission and emitted as a single item event, so the list can update
                        // that row alone.
                        jobItemEvent.value = toJobItemViewModel(
                            updatedJob,
                            favorites,
                            orchestratorSupportFeatureManager,
                            jobsPermissionTracker.canUseScheduling()
                        )
                    }
                }),

            processUpdateNotifier.observeProcessUpdated()
                .subscribeWith(object : ErrorIgnoringObserver<ReleaseValue>() {
                    override fun onNext(releaseValue: ReleaseValue) {
                        // Passes process updates from ProcessChangeEvents straight through to
                        // releaseEvents.
                        releaseEvent.value = releaseValue
                    }
                })
        )
    }

    /**
     * observeForever keeps both mediators active regardless of any lifecycle;
     * removeMediatorSources in onCleared must undo it, or the mediators keep receiving from their
     * sources.
     */
    private fun addMediatorSources() {
        jobsMediator.observeForever(noOpObserver)
        scheduleMediator.observeForever(noOpObserver)
    }

    // Keeps the mediators observed so that their sources stay active
    private val noOpObserver: Observer<Unit> = object : Observer<Unit> {
        override fun onChanged(value: Unit) {
        }
    }

    /**
     * A changed schedule value refreshes the filter when it is the filtered schedule, and a
     * selected index is treated as an id that may have been deleted.
     */
    private fun observeSchedule() {
        scheduleMediator.addSource(filteredScheduleTempStorage.getScheduleValue()) {
            if (it != null) {
                onScheduleChanged(it)
            }
        }
        scheduleMediator.addSource(filteredScheduleTempStorage.getSelectedIndex()) {
            if (it != null) {
                removeScheduleIfDeleted(it)
            }
        }
    }

    /**
     * Example: the filter holds schedule id 7. If 7 arrives, the schedule is cleared and the
     * dialog state becomes not filtered. If 3 arrives, nothing changes. The job list is not
     * reloaded here.
     */
    private fun removeScheduleIfDeleted(id: Int) {
        val filteredSchedule = jobsFilters.getScheduleValue()?.id

        if (filteredSchedule == id) {
            jobsFilters.clearSchedule()
            updateScheduleName()
        }
    }

    /**
     * Logs the name, then posts JobsFilteredBySchedule(false) when no schedule is set, else (true,
     * name).
     */
    private fun updateScheduleName() {
        val scheduleValue = jobsFilters.getScheduleValue()
        Logger2.d(TAG, "Schedule Name : " + scheduleValue?.name)
        if (scheduleValue == null) {
            scheduleDialogState.value = JobsFilteredBySchedule(false)
        } else {
            scheduleDialogState.value = JobsFilteredBySchedule(true, scheduleValue.name)
        }
    }

    private fun removeMediatorSources() {
        jobsMediator.removeObserver(noOpObserver)
        scheduleMediator.removeObserver(noOpObserver)
    }


    /**
     * Only disconnects the websocket; unlike onCleared it does not call clearJobs.
     */
    fun clearJobsCache() {
        jobsRepository.disconnectWebsocket()
    }

    private val actionEvent: SingleLiveEvent<DeviceActionType> = SingleLiveEvent()

    val isAutoRefreshEnabled: Boolean
        get() = autoRefreshEnabled

    val actionEvents: LiveData<DeviceActionType>
        get() = actionEvent

    private val _errorMessage: SingleLiveEvent<String> = SingleLiveEvent()

    private val viewMode: MutableLiveData<AccountType?> = MutableLiveData()

    val viewModeLive: LiveData<AccountType?>
        get() = viewMode

    /**
     * Also true while viewMode is still null, before updateViewMode has run.
     */
    fun isNotMachineMode(): Boolean = viewMode.value != AccountType.MACHINE

    private val _showActions: MutableLiveData<Boolean> = MutableLiveData()

    val showActions: LiveData<Boolean>
        get() = _showActions

    val connectionState: LiveData<NetworkState>
        get() = jobsRepository.getNetworkState()

    /**
     * A new retry action is built by connectionMonitor each time this is read.
     */
    val retryAction: () -> Unit
        get() = connectionMonitor.createRetryAction()

    /**
     * The repository's refresh() is the only call made.
     */
    private fun stopPolling() = jobsRepository.refresh()

    fun onRefresh() {
        stopPolling()
    }

    private val favoriteDialogEvent = SingleLiveEvent<FavoriteAction>()

    private val shortcutEvent: SingleLiveEvent<Unit?> = SingleLiveEvent()

    /**
     * Mediators get their observer first, then the Rx streams, schedule sources and
     * connection-state source are attached. Declaration order matters: properties declared below
     * this block are still unset while it runs.
     */
    init {
        addMediatorSources()
        observeRepositories()
        observeSchedule()
        addMediatorLiveDataObservables()
    }

    private val jobItemEvent = SingleLiveEvent<JobItemViewModel>()

    val sortStateLive: LiveData<Pair<SortColumn?, SortOrder?>>
        get() = jobsRepository.lastRequest

    private val releaseEvent = SingleLiveEvent<ReleaseValue>()

    /**
     * The job is stored in the temp storage before navigating, so the destination can read it from
     * there.
     */
    fun openJobDetails(jobsValue: JobsValue) {
        jobsDetailTempStorage.jobsValue = jobsValue
        navigationEvent.value = JobsNavigation.Initial
    }

    val releaseEvents: LiveData<ReleaseValue>
        get() = releaseEvent

    /**
     * Emits refreshEvent, updates the active-filter flag and loads the first page using the
     * current column and sort state.
     */
    fun refreshJobs() {
        _refreshEvent.value = Unit

        val sort = buildSortOrder()
        val filter = jobsFilters.buildQuery()
        _hasActiveFilters.value = jobsFilters.hasActiveFilter()
        jobsRepository.loadInitial2(sort, filter, currentTab, currentSortState)
    }


    /**
     * A null search is treated as an empty string; this does not touch _hasActiveFilters or the
     * schedule name.
     */
    fun searchJobs(search: String?) {
        val sort = buildSortOrder()
        val filter = jobsFilters.search(search ?: "")
        jobsRepository.loadInitial2(sort, filter, currentTab, currentSortState)
    }

    /**
     * Only records the sort; nothing reloads until a load method runs. Example:
     * sortByProcesses(DESCENDING) then refreshJobs() requests "Release/ProcessKey desc". The
     * sortBy* methods below follow the same pattern for their own column.
     */
    fun sortByProcesses(sortState: SortOrder) {
        currentTab = SortColumn.PROCESSES
        currentSortState = sortState
        processesSortState = sortState
        robotSortState = SortOrder.DEFAULT
        stateSortState = SortOrder.DEFAULT
        prioritySortState = SortOrder.DEFAULT
    }

    fun sortByRobot(sortState: SortOrder) {
        currentTab = SortColumn.ROBOT
        currentSortState = sortState
        processesSortState = SortOrder.DEFAULT
        robotSortState = sortState
        stateSortState = SortOrder.DEFAULT
        prioritySortState = SortOrder.DEFAULT
    }

    fun sortByState(sortState: SortOrder) {
        currentTab = SortColumn.STATE
        currentSortState = sortState
        processesSortState = SortOrder.DEFAULT
        robotSortState = SortOrder.DEFAULT
        stateSortState = sortState
        prioritySortState = SortOrder.DEFAULT
    }

    fun sortByPriority(sortState: SortOrder) {
        currentTab = SortColumn.PRIORITY
        currentSortState = sortState
        processesSortState = SortOrder.DEFAULT
        robotSortState = SortOrder.DEFAULT
        stateSortState = SortOrder.DEFAULT
        prioritySortState = sortState
    }

    /**
     * The sort string and the state handed to the repository both describe the step after
     * processesSortState, which is itself left unchanged. Example: DEFAULT yields
     * "Release/ProcessKey asc" with ASCENDING. The other reloadBy* methods work the same way for
     * their own column.
     */
    fun reloadByProcess() {
        val sort = buildSortOrderFor(processesSortState, SortColumn.PROCESSES)
        val nextState = nextSortState(processesSortState)
        val filter = jobsFilters.buildQuery()
        jobsRepository.loadInitial2(sort, filter, SortColumn.PROCESSES, nextState)
    }

    fun reloadByRobot() {
        val sort = buildSortOrderFor(robotSortState, SortColumn.ROBOT)
        val nextState = nextSortState(robotSortState)
        val filter = jobsFilters.buildQuery()
        jobsRepository.loadInitial2(sort, filter, SortColumn.ROBOT, nextState)
    }

    fun reloadByState() {
        val sort = buildSortOrderFor(stateSortState, SortColumn.STATE)
        val nextState = nextSortState(stateSortState)
        val filter = jobsFilters.buildQuery()
        jobsRepository.loadInitial2(sort, filter, SortColumn.STATE, nextState)
    }

    fun reloadByPriority() {
        val sort = buildSortOrderFor(prioritySortState, SortColumn.PRIORITY)
        val nextState = nextSortState(prioritySortState)
        val filter = jobsFilters.buildQuery()
        jobsRepository.loadInitial2(sort, filter, SortColumn.PRIORITY, nextState)
    }

    /**
     * A null jobId or a null response ends the coroutine silently. The retry lambda given to
     * dispatchResponse reruns this whole method with the same arguments. On success a snackbar
     * string id goes to scheduleIdEvent and an analytics event is tracked.
     */
    fun onStopOrKillJobConfirmed(jobId: String?, stopOrKillJob: StopAction) {
        viewModelScope.launch {
            when (stopOrKillJob) {
                StopAction.KILL_JOB -> {
                    // Kill sends the status string "2" and stop sends "1"; they are passed through
                    // as literals.
                    val response = startAndStopJobRepository.updateJobStatus(jobId ?: return@launch, "2") ?: return@launch
                    connectionMonitor.dispatchResponse(response, true) {
                        onStopOrKillJobConfirmed(
                            jobId,
                            stopOrKillJob
                        )
                    }
                    if (response.isSuccess()) {
                        scheduleIdEvent.value =  R.string.job_details_kill_job_success_snackbar_message
                        trackAnalyticsEvent(UpdateJobStrategy.KILL_JOB)
                    }
                }

                StopAction.STOP_JOB -> {
                    val response = startAndStopJobRepository.updateJobStatus(jobId ?: return@launch, "1") ?: return@launch
                    connectionMonitor.dispatchResponse(response, true) {
                        onStopOrKillJobConfirmed(
                            jobId,
                            stopOrKillJob
                        )
                    }
                    if (response.isSuccess()) {
                        scheduleIdEvent.value = R.string.job_details_stop_job_success_snackbar_message
                        trackAnalyticsEvent(UpdateJobStrategy.STOP_JOB)
                    }
                }
            }
        }
    }

    /**
     * Sends the whole JobsValue to deleteJob. On success the job is fetched again by id, if it has
     * one, so its row refreshes, and then the snackbar id and analytics event are emitted.
     */
    fun onResumeJobConfirmed(jobsValue: JobsValue?) {
        if (jobsValue == null) return
        viewModelScope.launch {
            val response = startAndStopJobRepository.deleteJob(jobsValue) ?: return@launch
            connectionMonitor.dispatchResponse(response, true) { onResumeJobConfirmed(jobsValue) }
            if (response.isSuccess()) {
                jobsValue.id?.let { jobsRepository.fetchJob(it) }
                scheduleIdEvent.value = R.string.snackbar_job_resume_confirmation_text
                trackAnalyticsEvent(UpdateJobStrategy.RESUME_JOB)
            }
        }
    }

    /**
     * Navigation goes ahead and any pending favorite model is dropped only when scheduling is
     * allowed; otherwise a permission-denied event is emitted.
     */
    fun requestJobDetails(jobsValue: JobsValue) {
        if (jobsPermissionTracker.canUseScheduling()) {
            navigationEvent.value = JobsNavigation.JobSelected(jobsValue)
            clearFavoriteJob()
        } else {
            _permissionDeniedEvent.value = Unit
        }
    }

    private fun clearFavoriteJob() {
        favoriteJobTempStorage.clearFavoriteJobModel()
    }

    /**
     * Refreshes the repository first, then shows NORMAL when no favorite model is pending, else
     * ADD_TO_FAVORITE.
     */
    fun onFavoriteClicked() {
        stopPolling()
        val favoriteJobModel = favoriteJobTempStorage.getFavoriteJobModel()
        if (favoriteJobModel == null) {
            favoriteDialogEvent.setValue(FavoriteAction.NORMAL)
        } else {
            favoriteDialogEvent.setValue(FavoriteAction.ADD_TO_FAVORITE)
        }
    }

    /**
     * Returns silently when no model is pending. Otherwise a copy with a null favoriteJobId, the
     * given custom name and no errors goes to removeJob, and then the pending model is cleared and
     * the repository refreshed.
     */
    fun saveFavoriteJob(customName: String) {
        val favoriteJobModel = favoriteJobTempStorage.getFavoriteJobModel() ?: return
        favoriteJobsRepository.removeJob(
            favoriteJobModel.copy(
                favoriteJobId = null,
                customName = customName,
                errors = emptyList()
            )
        )
        clearFavoriteJob()
        stopPolling()
    }

    fun getFavoriteDialog(): LiveData<FavoriteAction?> = favoriteDialogEvent

    /**
     * The action event is emitted only when the store contains START_JOB.
     */
    fun startJob() {
        if (deviceActionCountsRepository.contains(DeviceActionType.START_JOB)) {
            actionEvent.value = DeviceActionType.START_JOB
        }
    }

    /**
     * With no schedule filter this posts null to navigationEvent, which observers receive.
     */
    fun requestScheduleDetail() {
        val scheduleId = jobsFilters.getScheduleValue()
        navigationEvent.value = scheduleId?.let {
            JobsNavigation.ScheduleSelected(scheduleId)
        }
    }

    /**
     * # Refreshes, reloads the whole list
     */
    private fun reloadJobs() {
        // Unlike refreshJobs, this refreshes the schedule dialog state and emits no refreshEvent.
        val sort = buildSortOrder()
        val filter = jobsFilters.buildQuery()
        _hasActiveFilters.value = jobsFilters.hasActiveFilter()
        updateScheduleName()
        jobsRepository.loadInitial2(sort, filter, currentTab, currentSortState)
    }

    /**
     * When the filter holds a search term, the raw term is emitted on errorMessage and no reload
     * happens.
     */
    fun applySchedule() {
        updateShowActions()
        updateViewMode()
        if (jobsFilters.hasSearchTerm()) {
            _errorMessage.value = jobsFilters.getRawSearchTerm()
        } else {
            reloadJobs()
        }
    }

    /**
     * The id is given to selectStateItem on the filter before the list reloads with it.
     */
    fun setScheduleFilter(scheduleId: Int) {
        updateShowActions()
        updateViewMode()
        jobsFilters.selectStateItem(scheduleId)
        reloadJobs()
    }

    fun clearSchedule() {
        jobsFilters.clearSchedule()
        reloadJobs()
    }

    /**
     * Applies the schedule, then, if scheduling is allowed, navigates with SHORTCUT as the origin.
     */
    fun onShortcutClicked() {
        applySchedule()
        requestFeatureAnalytics(StartJobOriginScreen.SHORTCUT)
    }

    fun onJobsTabOpened() {
        clearFavoriteJob()
        requestFeatureAnalytics(StartJobOriginScreen.JOBS)
    }

    /**
     * Shares the permission gate of requestJobDetails: scheduling permission leads to navigation,
     * and its absence leads to the permission-denied event.
     */
    private fun requestFeatureAnalytics(originScreen: StartJobOriginScreen) {
        if (jobsPermissionTracker.canUseScheduling()) {
            navigationEvent.value = JobsNavigation.OriginScreen(originScreen)
        } else {
            _permissionDeniedEvent.value = Unit
        }
    }

    /**
     * Only emits shortcutEvent; nothing is reloaded here.
     */
    fun requestRefresh() {
        shortcutEvent.value = Unit
    }

    val shortcutEventLive: LiveData<Unit?>
        get() = shortcutEvent

    /**
     * The dialog state set here is set again by reloadJobs through updateScheduleName, from
     * whatever schedule jobsFilters still holds.
     */
    private fun resetFilters() {
        scheduleDialogState.value = JobsFilteredBySchedule(false)
        filtersRuntimeStorage.resetFilters()
        _emptyState.value = true
        reloadJobs()
    }

    /**
     * # Sorts
     */
    private fun buildSortOrder(): String? {
        // DEFAULT on any handled column gives " CreationTime desc"; otherwise the column's field
        // is used with asc or desc. Example: ROBOT with DESCENDING gives "Robot/Name desc". Any
        // other SortColumn gives null.
        val sort: String?
        when (currentTab) {
            SortColumn.PROCESSES -> {
                when (currentSortState) {
                    SortOrder.DEFAULT -> sort = " CreationTime desc"
                    SortOrder.ASCENDING -> sort = "Release/ProcessKey asc"
                    SortOrder.DESCENDING -> sort = "Release/ProcessKey desc"
                }
            }

            SortColumn.ROBOT -> {
                when (currentSortState) {
                    SortOrder.DEFAULT -> sort = " CreationTime desc"
                    SortOrder.ASCENDING -> sort = "Robot/Name asc"
                    SortOrder.DESCENDING -> sort = "Robot/Name desc"
                }
            }

            SortColumn.STATE -> {
                when (currentSortState) {
                    SortOrder.DEFAULT -> sort = " CreationTime desc"
                    SortOrder.ASCENDING -> sort = "State asc"
                    SortOrder.DESCENDING -> sort = "State desc"
                }
            }

            SortColumn.PRIORITY -> {
                when (currentSortState) {
                    SortOrder.DEFAULT -> sort = " CreationTime desc"
                    SortOrder.ASCENDING -> sort = "JobPriority asc"
                    SortOrder.DESCENDING -> sort = "JobPriority desc"
                }
            }

            else -> sort = null
        }
        return sort
    }

    /**
     * Returns the sort for the state after sortOrder: DEFAULT gives column asc, ASCENDING gives
     * column desc, DESCENDING gives creation time. A null order is treated like DEFAULT and a null
     * column returns null.
     */
    private fun buildSortOrderFor(sortOrder: SortOrder?, column: SortColumn?): String? {
        if (column == null) {
            return null
        }
        return when (column) {
            SortColumn.PROCESSES -> when (sortOrder) {
                SortOrder.DEFAULT -> "Release/ProcessKey asc"
                SortOrder.ASCENDING -> "Release/ProcessKey desc"
                SortOrder.DESCENDING -> " CreationTime desc"
                else -> "Release/ProcessKey asc"
            }

            SortColumn.ROBOT -> when (sortOrder) {
                SortOrder.DEFAULT -> "Robot/Name asc"
                SortOrder.ASCENDING -> "Robot/Name desc"
                SortOrder.DESCENDING -> " CreationTime desc"
                else -> "Robot/Name asc"
            }

            SortColumn.STATE -> when (sortOrder) {
                SortOrder.DEFAULT -> "State asc"
                SortOrder.ASCENDING -> "State desc"
                SortOrder.DESCENDING -> " CreationTime desc"
                else -> "State asc"
            }

            SortColumn.PRIORITY -> when (sortOrder) {
                SortOrder.DEFAULT -> "JobPriority asc"
                SortOrder.ASCENDING -> "JobPriority desc"
                SortOrder.DESCENDING -> " CreationTime desc"
                else -> "JobPriority asc"
            }
            else -> null
        }
    }

    /**
     * Cycles DEFAULT, ASCENDING, DESCENDING, DEFAULT; null restarts the cycle at ASCENDING.
     */
    private fun nextSortState(currentState: SortOrder?): SortOrder {
        return when (currentState) {
            SortOrder.DEFAULT -> SortOrder.ASCENDING
            SortOrder.ASCENDING -> SortOrder.DESCENDING
            SortOrder.DESCENDING -> SortOrder.DEFAULT
            else -> SortOrder.ASCENDING
        }
    }

    private fun updateShowActions() {
        // Copies the feature manager's current flag; it changes only when this method runs.
        _showActions.value = orchestratorSupportFeatureManager.isShowActionsEnabled
    }

    /**
     * Picks the account type the jobs list is shown for
     */
    private fun updateViewMode() {
        // A personal workspace takes priority over the user-mode flag; ROBOT is used when neither
        // applies.
        viewMode.value =
            if (UserManager.instance.isCurrentFolderPersonalWorkspace())
                AccountType.MACHINE
            else if (orchestratorSupportFeatureManager.isUserModeEnabled)
                AccountType.USER
            else
                AccountType.ROBOT
    }

    /**
     * Only a change to the schedule the filter currently holds is stored, so its new name shows;
     * the list is not reloaded.
     */
    private fun onScheduleChanged(scheduleValue: ScheduleValue) {
        val currentSchedule = jobsFilters.getScheduleValue()
        if (currentSchedule?.id == scheduleValue.id) {
            jobsFilters.setScheduleValue(scheduleValue)
            updateScheduleName()
        }
    }

    /**
     * Favorites and the scheduling permission are read again on each call, so every emitted list
     * reflects them at mapping time.
     */
    private fun mapJobs(jobsList: JobsList): List<JobItemViewModel> =
        toJobItemViewModels(
            jobsList.values,
            favorites,
            orchestratorSupportFeatureManager,
            jobsPermissionTracker.canUseScheduling()
        )

    /**
     * The screen is always JOBS; only the strategy varies between stop, kill and resume.
     */
    private fun trackAnalyticsEvent(source: UpdateJobStrategy) {
        analyticsManager.track(UpdateJobEvent(UpdateJobScreen.JOBS, source))
    }

    companion object {
        /**
         * Log tag used by updateScheduleName.
         */
        private const val TAG = "JobsViewModel"
    }
}
