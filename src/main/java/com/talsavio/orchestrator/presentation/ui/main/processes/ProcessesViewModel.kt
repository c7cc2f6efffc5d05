/*
 * Backs a process list screen by asking a paging data source for process pages built from a sort
 * expression, an optional filter expression and a sort column, and exposing the results, errors
 * and network state as LiveData. Feature flags from FeatureSet2 decide whether queries use Name or
 * ProcessKey and which fields each list item shows. Favorites are added, removed and put back
 * through FavoriteProcessRepository, while RecentlyRemovedHolder keeps the last removal so it can
 * be undone. Rx streams from the favorite and release repositories are turned into
 * FavoriteProcessEvent values until onCleared disposes them. Sort and filter setters only change
 * fields, so a later load call is needed before they affect the list.
 */
package com.talsavio.orchestrator.presentation.ui.main.processes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.talsavio.core.Logger
import com.talsavio.orchestrator.data.model.FavoriteProcessItem
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.ext.canBeUsedToRunJob
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.network.result.isResourceNotFound
import com.talsavio.orchestrator.notification.RecentlyRemovedHolder
import com.talsavio.orchestrator.repository.ProcessDataSource
import com.talsavio.orchestrator.repository.ProcessDataSource.ProcessLoadType
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.ReleaseRepository
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.orchestrator.repository.JobsRepository
import com.talsavio.orchestrator.state.FavoriteJobHolder
import com.talsavio.orchestrator.state.FavoriteProcessSource
import com.talsavio.orchestrator.state.FavoritedProcess
import com.talsavio.orchestrator.state.OnboardingState
import com.talsavio.orchestrator.misc.ErrorIgnoringObserver
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.extensions.formatQuery
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.extensions.toSafeUrlParam
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.livedata.SingleMutableLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses.FavoriteProcessEvent
import com.talsavio.orchestrator.presentation.ui.main.jobs.FavoriteAction
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import com.talsavio.realm.models.DeviceActionType
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch

/**
 * Extends UserAwareViewModel and overrides its user-refresh, unit-change and permission-change
 * hooks below, either to reload the list or to re-check permissions.
 */
class ProcessesViewModel(
    private val processPagingRepository: ProcessDataSource,
    private val processRepository: ReleaseRepository,
    private val favoriteProcessRepository: FavoriteProcessRepository,
    private val deviceActionCountsRepository: RealmItemStore,
    private val processTutorialStorage: OnboardingState,
    private val undoTracker: RecentlyRemovedHolder<ReleaseValue>,
    private val favoriteJobTempStorage: FavoriteJobHolder,
    private val favoriteJobsRepository: JobsRepository,
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val jobsPermissionTracker: JobsPermissions
) : UserAwareViewModel() {

    /**
     * The tour moves through these values in declaration order, one step per onToolTipShown call,
     * and ends at SHOW_NOTHING.
     */
    enum class ToolTip {
        SHOW_FAVORITE_TOOL_TIP,
        SHOW_QUICK_ACTIONS_TOOL_TIP,
        SHOW_NOTHING
    }

    /**
     * onToolTipShown reads the current value back from here to decide the next step, so it is both
     * the output and the tour's state.
     */
    private val toolTip = SingleLiveEvent<ToolTip>()
    private val syncingState = ErrorViewModel()
    /**
     * Merges two sources, but only the paging state writes into it; the view-permission source
     * only drives favoriteHiddenVisibility.
     */
    private val processesState = MediatorLiveData<ValueHolder<ProcessLoadType>>()
    private val processRemovedEvent = SingleLiveEvent<String>()
    private val updateEvent = SingleMutableLiveEvent<FavoriteProcessEvent>()
    private val processItems = SingleLiveEvent<List<FavoriteProcessItem>>()
    private val nonFavoriteProcessItems = SingleLiveEvent<List<FavoriteProcessItem>>()
    private val processesCount = SingleLiveEvent<Int>()
    private val refreshVisibility = SingleLiveEvent<Boolean>()
    private val favoriteHiddenVisibility = SingleLiveEvent<Boolean>()
    private val addToFavoriteButton = SingleLiveEvent<Boolean>()
    /**
     * Built from the same feature manager as the rest of the class; its permissions are refreshed
     * in onPermissionsChanged.
     */
    private val processFeatureHelper = ProcessPermissions(orchestratorSupportFeatureManager)

    /**
     * Holds the fully formatted filter expression, not the raw search text; null means no filter.
     * onSortTypeChanged reuses it, but loadProcesses always sends null.
     */
    private var processFilter: String? = null
    /**
     * loadProcesses and onTextFilterChanged read sortState, while onSortTypeChanged reads
     * pendingSortDirection; setSortState is the only place that sets both.
     */
    private var sortState: SortOrder = SortOrder.ASCENDING
    private var pendingSortDirection = SortOrder.ASCENDING
    private var selectedTab = SortColumn.PROCESSES
    private val subscriptions = CompositeDisposable()
    /**
     * Limits the favorite tip to once per view model instance, even when the list is loaded again.
     */
    private var favoriteTipShown = false
    private var isTabVisible: Boolean = true

    /**
     * -1 means no removal has been recorded; getUndoProcessFavorite checks for this before
     * restoring.
     */
    private var lastRemovedIndex = -1
    /**
     * Compared by release id in removeFavorite(Int) to decide whether the undo entry should be
     * dropped.
     */
    private var lastRemovedJobItem: FavoriteProcessItem? = null

    private val processSelectEvent = SingleLiveEvent<ReleaseValue>()
    private val addToFavoriteModeChange = SingleLiveEvent<FavoriteAction>()
    private val startJobEvent = SingleLiveEvent<DeviceActionType>()
    private val resetJobFiltersEvent = SingleLiveEvent<Unit>()
    private val processDeletedEvent = SingleLiveEvent<Unit>()

    // Drops the favorite and reports the process name when the server no longer knows the process.
    private fun checkIfProcessExists(processId: Int?, processName: String?) {
        // Runs in viewModelScope, so the check is cancelled if the view model is cleared before
        // the response arrives.
        viewModelScope.launch {
            val response = processRepository.loadRelease(processId)
            // Only a not-found response removes the favorite; any other failure leaves it in
            // place.
            if (response.isResourceNotFound()) {
                favoriteProcessRepository.removeFavorite(processId)
                processRemovedEvent.value = processName
            }
        }
    }

    /**
     * All five conditions must hold. For example, with a non-empty list but a dismissed tour,
     * nothing is posted and favoriteTipShown stays false, so a later load can try again.
     */
    private fun startFavoriteToolTip(isPermissionGranted: Boolean) {
        if (isPermissionGranted
            && !processTutorialStorage.isTourDismissed()
            && !favoriteTipShown
            && canAddFavorite()
            && jobsPermissionTracker.canUseScheduling()
        ) {
            toolTip.value = ToolTip.SHOW_FAVORITE_TOOL_TIP
            favoriteTipShown = true
        }
    }

    /**
     * Builds the expression for the direction opposite to the argument: DESCENDING gives the "asc"
     * text, ASCENDING gives "desc", and null falls back to "asc".
     */
    private fun sortOrderToQuery(sortOrder: SortOrder?): String {
        return when (sortOrder) {
            SortOrder.DESCENDING -> buildSortExpression(SortOrder.ASCENDING)
            SortOrder.ASCENDING -> buildSortExpression(SortOrder.DESCENDING)
            else -> buildSortExpression(SortOrder.ASCENDING)
        }
    }

    /**
     * Uses the same mapping as sortOrderToQuery, so the order value and the expression sent
     * together in onSortTypeChanged always agree.
     */
    private fun getRequestOrderByValue(sortOrder: SortOrder?): SortOrder {
        return when (sortOrder) {
            SortOrder.DESCENDING -> SortOrder.ASCENDING
            SortOrder.ASCENDING -> SortOrder.DESCENDING
            else -> SortOrder.ASCENDING
        }
    }

    private fun addFavorite(processItem: FavoriteProcessItem) {
        val releaseValue = processItem.releaseValue
        // The favorite is stored right away, before the existence check below has answered.
        favoriteProcessRepository.addFavorite(FavoritedProcess(releaseValue, FavoriteProcessSource.PROCESS_LIST))
        checkIfProcessExists(releaseValue.id, releaseValue.name)
    }

    // Remembers the removed favorite and its position so it can be restored by undo.
    private fun removeFavorite(processItem: FavoriteProcessItem) {
        // The index must be read before the removal, while the release is still in the favorites
        // list.
        lastRemovedIndex = favoriteProcessRepository.indexOfRelease(processItem.releaseValue)
        favoriteProcessRepository.removeFavorite(processItem.releaseValue.id)

        val id = processItem.releaseValue.id
        if (id != null) {
            processesCount.value = id
        }

        lastRemovedJobItem = processItem
        // Stores the same index that getUndoProcessFavorite later uses as the insert position.
        undoTracker.setRemoved(processItem.releaseValue, lastRemovedIndex)
    }

    /**
     * Either the favorites feature flag or a selected organization unit is enough to allow
     * favoriting.
     */
    private fun canAddFavorite(): Boolean =
        orchestratorSupportFeatureManager.isFavoriteEnabled() || UserManager.isOrganizationUnitSelected

    private fun isFavorite(releaseValue: ReleaseValue): Boolean =
        favoriteProcessRepository.isFavorite(releaseValue.id)

    /**
     * Always sends a null filter, so a refresh after searching reloads the full, unfiltered list
     * in the sortState order.
     */
    private fun loadProcesses() {
        processPagingRepository.loadInitial2(
            buildSortExpression(sortState),
            null,
            selectedTab,
            sortState
        )
    }

    /**
     * Decides from the isFavorite flag set when the item was built, not from the repository's
     * current state.
     */
    private fun toggleFavorite(processItem: FavoriteProcessItem) {
        if (processItem.isFavorite) {
            removeFavorite(processItem)
        } else {
            addFavorite(processItem)
        }
    }

    private fun observeRepositories() {
        // Each stream becomes one kind of FavoriteProcessEvent on updateEvent. All four
        // disposables share one CompositeDisposable, which onCleared clears.
        subscriptions.addAll(
            favoriteProcessRepository.observeFavoriteChanges()
                .subscribeWith(object : ErrorIgnoringObserver<FavoritedProcess>() {
                    override fun onNext(favoritedProcess: FavoritedProcess) {
                        updateEvent.value = FavoriteProcessEvent.ProcessFavoritedEvent(
                            favoritedProcess.process,
                            orchestratorSupportFeatureManager.isProcessDescriptionSupported()
                        )
                    }
                }),
            favoriteProcessRepository.observeRemovedIds()
                .subscribeWith(object : ErrorIgnoringObserver<Int>() {
                    override fun onNext(value: Int) {
                        updateEvent.value = FavoriteProcessEvent.ProcessUnfavoritedEvent(value)
                    }
                }),
            processRepository.observeCount()
                .subscribeWith(object : ErrorIgnoringObserver<Int>() {
                    // Each count emission is sent out twice: as a ProcessDeletedEvent carrying the
                    // value, and as a plain processDeletedEvent signal.
                    override fun onNext(value: Int) {
                        updateEvent.value = FavoriteProcessEvent.ProcessDeletedEvent(value)
                        processDeletedEvent.value = Unit
                    }
                }),
            processRepository.observeReleases()
                .subscribeWith(object : ErrorIgnoringObserver<ReleaseValue>() {
                    // The feature flags are read when each event arrives, so events reflect the
                    // flags at that moment.
                    override fun onNext(releaseValue: ReleaseValue) {
                        updateEvent.value = FavoriteProcessEvent.ProcessUpdatedEvent(
                            releaseValue,
                            orchestratorSupportFeatureManager.isMultiLanguageEnabledVersion(),
                            orchestratorSupportFeatureManager.isProcessLabelSupported(),
                            orchestratorSupportFeatureManager.isProcessDescriptionSupported()
                        )
                    }
                })
        )
    }

    private fun observePaging() {
        processesState.addSource(
            processPagingRepository.state
        ) { processesState.value = it }
        processesState.addSource(
            processFeatureHelper.getCanView()
        ) { permission ->
            if (permission != null) {
                favoriteHiddenVisibility.value = !permission
            }
        }
    }

    /**
     * Observers are attached before the first load request is made.
     */
    init {
        observeRepositories()
        observePaging()
        loadProcesses()
    }

    fun getSelectedProcess(): LiveData<ReleaseValue> = processSelectEvent

    /**
     * The sort state comes from the repository's last request, not from the sortState field here.
     */
    fun getSortState(): LiveData<Pair<SortColumn?, SortOrder?>> =
        processPagingRepository.lastRequest

    fun getProcessRemovedEvent(): LiveData<String> = processRemovedEvent

    fun canEditFavorite(): Boolean = processFeatureHelper.isEditAllowed()

    fun getProcessDeletedEvent(): LiveData<Unit> = processDeletedEvent

    fun canViewFavorites(): Boolean = processFeatureHelper.isDeleteAllowed()

    fun getStartJobEvent(): LiveData<DeviceActionType> = startJobEvent

    fun hasJobsPermission(): Boolean = jobsPermissionTracker.canUseScheduling()

    fun getProcessCount(): LiveData<Int> = processesCount

    /**
     * Example: DESCENDING with multi-language enabled gives "Name desc", and without it
     * "ProcessKey desc". ASCENDING and every other value give the "asc" form.
     */
    fun buildSortExpression(sortState: SortOrder): String {
        return when (sortState) {
            SortOrder.DESCENDING -> {
                if (orchestratorSupportFeatureManager.isMultiLanguageEnabledVersion()) {
                    "Name desc"
                } else {
                    "ProcessKey desc"
                }
            }
            else -> {
                if (orchestratorSupportFeatureManager.isMultiLanguageEnabledVersion()) {
                    "Name asc"
                } else {
                    "ProcessKey asc"
                }
            }
        }
    }

    fun getToolTip(): LiveData<ToolTip> = toolTip

    /**
     * The three %s placeholders are filled with the same encoded search text in
     * onTextFilterChanged, so one term is matched against the name or key, the environment name
     * and the description.
     */
    fun buildFilterExpression(): String {
        return if (orchestratorSupportFeatureManager.isMultiLanguageEnabledVersion()) {
            "((contains(Name,'%s')) or (contains(Environment/Name,'%s')) or (contains(Description,'%s')))"
        } else {
            "((contains(ProcessKey,'%s')) or (contains(Environment/Name,'%s')) or (contains(Description,'%s')))"
        }
    }

    fun processesState(): LiveData<ValueHolder<ProcessLoadType>> = processesState

    fun getProcessesLiveData(): LiveData<List<FavoriteProcessItem>> = nonFavoriteProcessItems

    fun getSyncingErrors(): LiveData<RetryableError<ProcessLoadType>> =
        processPagingRepository.loadError

    fun getSyncingState(): LiveData<ApiFailureWithValue<ProcessLoadType>> =
        processPagingRepository.apiFailure

    fun isFavoriteEnabled(): Boolean =
        orchestratorSupportFeatureManager.isFavoritesTabSupported()

    fun getJobsPermissionValue(): LiveData<Boolean> = jobsPermissionTracker.schedulingPermission

    fun getIsProcessesVisible(): Boolean =
        orchestratorSupportFeatureManager.isProcessEnabled()

    fun getProcessItems(): LiveData<List<FavoriteProcessItem>> = processItems

    fun getEnabledSortByName(): Boolean =
        orchestratorSupportFeatureManager.isSortByNameEnabled()

    fun isProcessesTabOpen(): Boolean = isTabVisible

    fun getNetworkState(): LiveData<NetworkState> = processPagingRepository.getNetworkState()

    fun onResetJobFilters() {
        resetJobFiltersEvent.value = Unit
    }

    // Saves the job kept in temporary storage as a favorite under the given name.
    fun onFavoriteNameEntered(customName: String) {
        // Nothing happens when no job is held. The copy gets a null id and no errors, and the
        // temporary job is cleared only after it has been saved.
        val favoriteJob = favoriteJobTempStorage.getFavoriteJobModel()
        if (favoriteJob != null) {
            favoriteJobsRepository.updateJob(
                customName,
                favoriteJob.copy(favoriteJobId = null, customName = customName, errors = emptyList())
            )
            favoriteJobTempStorage.clearFavoriteJobModel()
        }
    }

    override fun onCurrentUserRefreshed() {
        onRetry()
    }

    fun onToggleFavorite(favoriteProcessItem: FavoriteProcessItem) {
        toggleFavorite(favoriteProcessItem)
    }

    override fun onUnitChanged() {
        onRetry()
    }

    fun onProcessesLoaded(processes: List<ReleaseValue>?) {
        val isNameSupported = orchestratorSupportFeatureManager.isMultiLanguageEnabledVersion()
        val isProcessLabelSupported = orchestratorSupportFeatureManager.isProcessLabelSupported()
        val isEnvironmentEnabled = orchestratorSupportFeatureManager.isProcessDescriptionSupported()

        // An item can be favorited only when scheduling is allowed, favorites are available and
        // the release itself allows it.
        val items = processes?.map {
            FavoriteProcessItem(
                it,
                isFavorite(it),
                jobsPermissionTracker.canUseScheduling() && canAddFavorite() && it.canBeFavorite,
                isNameSupported,
                isProcessLabelSupported,
                isEnvironmentEnabled
            )
        }

        // A null list leaves the last posted items unchanged, but the tooltip check below still
        // runs.
        if (items != null) {
            processItems.value = items
        }

        // A null or empty list passes false, so the favorite tour never starts on an empty screen.
        startFavoriteToolTip(processes.isNotNullOrEmpty())
    }

    fun retrySyncing(): () -> Unit = syncingState.createRetryAction()

    fun onRefresh() {
        loadProcesses()
        // The refresh button signal is posted after the load request, whatever its result.
        refreshVisibility.value = true
    }

    fun addToFavorite() {
        // START_JOB is emitted only when the device action store already holds that type;
        // otherwise nothing happens.
        if (deviceActionCountsRepository.contains(DeviceActionType.START_JOB)) {
            startJobEvent.value = DeviceActionType.START_JOB
        }
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        processFeatureHelper.updatePermissions(changedPermissions)
        // Scheduling permission is sampled before and after the update. Each item's favorite flag
        // depends on it, so the list is reloaded only when it actually flips.
        val oldValue = jobsPermissionTracker.canUseScheduling()
        jobsPermissionTracker.onPermissionsChanged(changedPermissions)
        val newValue = jobsPermissionTracker.canUseScheduling()

        if (oldValue != newValue) {
            loadProcesses()
        }
    }

    fun hideProcessesTab() {
        isTabVisible = false
    }

    fun openProcessesTab() {
        isTabVisible = true
        // Asks for the next page rather than a fresh first page, so the items already loaded are
        // kept.
        processPagingRepository.loadMore()
    }

    /**
     * Builds items the same way as onProcessesLoaded, but posts them to nonFavoriteProcessItems
     * and never starts the tooltip tour.
     */
    fun setProcessItems(processes: List<ReleaseValue>) {
        val isNameSupported = orchestratorSupportFeatureManager.isMultiLanguageEnabledVersion()
        val isProcessLabelSupported = orchestratorSupportFeatureManager.isProcessLabelSupported()
        val isEnvironmentEnabled = orchestratorSupportFeatureManager.isProcessDescriptionSupported()

        val newItems = processes.map {
            FavoriteProcessItem(
                it,
                isFavorite(it),
                jobsPermissionTracker.canUseScheduling() && canAddFavorite() && it.canBeFavorite,
                isNameSupported,
                isProcessLabelSupported,
                isEnvironmentEnabled
            )
        }
        nonFavoriteProcessItems.value = newItems
    }

    fun requestProcessSelection(favoriteProcessItem: FavoriteProcessItem) {
        processSelectEvent.value = favoriteProcessItem.releaseValue
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes the repository subscriptions, so no event is posted to this instance
        // after it is cleared.
        subscriptions.clear()
    }

    fun onSortTypeChanged() {
        // Unlike loadProcesses, this keeps the current text filter and requests the order opposite
        // to pendingSortDirection.
        val sortExpression = sortOrderToQuery(pendingSortDirection)
        val sortOrder = getRequestOrderByValue(pendingSortDirection)
        processPagingRepository.loadInitial2(sortExpression, processFilter, selectedTab, sortOrder)
    }

    /**
     * Null text gives a null processFilter, which clears the search. Otherwise the text is
     * URL-encoded first and then put into all three placeholders of the filter expression.
     */
    fun onTextFilterChanged(filterText: String?) {
        val encodedFilterText = filterText?.toSafeUrlParam()
        processFilter = encodedFilterText?.run {
            String.formatQuery(buildFilterExpression(), this@run, this@run, this@run)
        }

        // Resets to the first page with the current sortState, so the filter stays in effect until
        // loadProcesses runs again.
        processPagingRepository.loadInitial2(
            buildSortExpression(sortState),
            processFilter,
            selectedTab,
            sortState
        )
    }

    fun onRetry() {
        processPagingRepository.refresh()
    }

    fun onRemoveProcess(releaseValue: ReleaseValue) {
        val id = releaseValue.id
        // A release without an id is ignored with no feedback.
        if (id != null) {
            viewModelScope.launch {
                // On failure the retry action calls this whole method again with the same release,
                // which repeats the acknowledge request.
                syncingState.dispatchResponse(
                    processRepository.acknowledge(id),
                    onRetry = { onRemoveProcess(releaseValue) }
                )
            }
        }
    }

    fun cancelFavorite() {
        // After the held job is dropped, the add-to-favorite button is enabled only if scheduling
        // is allowed.
        favoriteJobTempStorage.clearFavoriteJobModel()
        addToFavoriteButton.value = jobsPermissionTracker.canUseScheduling()
    }

    fun onStartFavoriteMode() {
        // Goes into add-to-favorite mode only while a job is held in temporary storage; otherwise
        // it stays in normal mode.
        if (favoriteJobTempStorage.getFavoriteJobModel() == null) {
            addToFavoriteModeChange.value = FavoriteAction.NORMAL
        } else {
            addToFavoriteModeChange.value = FavoriteAction.ADD_TO_FAVORITE
        }
    }

    fun onFinishFavoriteMode() {
        addToFavoriteModeChange.value = FavoriteAction.NORMAL
    }

    fun onToolTipShown() {
        // A null value or SHOW_NOTHING falls to the empty branch, so calls after the tour has
        // ended change nothing.
        when (toolTip.value) {
            ToolTip.SHOW_FAVORITE_TOOL_TIP -> {
                toolTip.value = ToolTip.SHOW_QUICK_ACTIONS_TOOL_TIP
            }
            ToolTip.SHOW_QUICK_ACTIONS_TOOL_TIP -> {
                processTutorialStorage.resetOnboarding()
                toolTip.value = ToolTip.SHOW_NOTHING
            }
            else -> {
            }
        }
    }

    // Puts the last removed favorite back at its former position.
    fun getUndoProcessFavorite() {
        // Requires both a recorded index and a held undo entry; if the tracker was cleared,
        // nothing is restored and nothing is logged.
        if (lastRemovedIndex > -1) {
            undoTracker.removed?.let {
                val removedRelease = it.data
                checkIfProcessExists(removedRelease.id, removedRelease.name)
                // The same index is used both inside the FavoritedProcess and as the list position
                // to insert at.
                favoriteProcessRepository.insertFavorite(
                    FavoritedProcess(
                        removedRelease,
                        FavoriteProcessSource.PROCESS_LIST,
                        lastRemovedIndex
                    ),
                    lastRemovedIndex
                )
            }
        } else {
            Logger.debug(
                ProcessesViewModel::class.java.simpleName,
                "Could not insert fav process back to it's position"
            )
        }
    }

    fun removeFavorite(processId: Int) {
        // The undo entry is dropped only when the id matches both the last removed item and the
        // tracker's data, so removing some other process keeps the undo available.
        if (processId == lastRemovedJobItem?.releaseValue?.id) {
            if (processId == undoTracker.removed?.data?.id) {
                undoTracker.clear()
            }
            lastRemovedJobItem = null
        }
    }

    fun getFavoriteUpdateEvent(): LiveData<FavoriteProcessEvent> = updateEvent

    fun setSortState(sortState: SortOrder) {
        // Also resets the sort column to PROCESSES. No load is started here.
        this.selectedTab = SortColumn.PROCESSES
        this.sortState = sortState
        this.pendingSortDirection = sortState
    }

    fun showRefreshButton(): LiveData<Boolean> = refreshVisibility

    fun showFavoriteModeButton(): LiveData<Boolean> = favoriteHiddenVisibility

    fun isPermissionGranted(): Boolean =
        orchestratorSupportFeatureManager.isRobotSelectionSupported()

    fun getSyncingStateLiveData(): LiveData<DialogConfig> = syncingState.state

    fun isJobRunningSupported(releaseValue: ReleaseValue): Boolean =
        releaseValue.canBeUsedToRunJob(orchestratorSupportFeatureManager)

    fun getResetJobFiltersEvent(): LiveData<Unit> = resetJobFiltersEvent

    fun getAddToFavoriteButtonEnable(): LiveData<Boolean> = addToFavoriteButton

    fun getAddToFavoriteModeChange(): LiveData<FavoriteAction> = addToFavoriteModeChange
}
