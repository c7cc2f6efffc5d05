/*
 * Drives the detail screen for one process: it holds the current ReleaseValue, turns it into
 * DetailItem rows, and exposes favorite, removal, edit, job-start and refresh actions to the view
 * as LiveData events. Data comes in through loadRelease and can then be fetched again from the
 * server. It is also replaced whenever ProcessChangeEvents reports an update for the same id, and
 * each change rebuilds the rows through recomputeDetailItems. Favorite toggling writes to
 * FavoriteProcessRepository and keeps the removed entry and its index in RecentlyRemovedHolder, so
 * onUndoClicked can put it back. Network results go to ErrorViewModel with a retry lambda that
 * repeats the same call, and refreshEvent fires whenever the shown process is gone, removed, loses
 * view permission or the user changes.
 */
package com.talsavio.orchestrator.presentation.ui.main.process.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.favorite.FavoriteScreenType
import com.talsavio.analytics.favorite.trackProcessFavoriteEvent
import com.talsavio.analytics.process.ProcessActionType
import com.talsavio.analytics.process.ProcessScreenType
import com.talsavio.analytics.process.trackUpdateProcessEvent
import com.talsavio.core.CrashReporter
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.ext.canBeUsedToRunJob
import com.talsavio.orchestrator.data.model.ext.toReleaseValue
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.ErrorIgnoringObserver
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.isResourceNotFound
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.notification.RecentlyRemovedHolder
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.processes.ProcessPermissions
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.orchestrator.repository.ProcessUpdateApi
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.ReleaseRepository
import com.talsavio.orchestrator.state.FavoriteProcessSource
import com.talsavio.orchestrator.state.FavoritedProcess
import com.talsavio.orchestrator.state.ProcessChangeEvents
import com.talsavio.realm.models.DeviceActionType
import com.talsavio.realm.models.FavoriteProcessModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch

/**
 * Many actions read currentRelease, so until loadRelease has been called they do nothing or work
 * with a null id.
 */
internal class ProcessDetailScreenViewModel(
    private val processRepository: ReleaseRepository,
    private val editProcessRepository: ProcessUpdateApi,
    private val favoriteProcessRepository: FavoriteProcessRepository,
    private val processUpdateNotifier: ProcessChangeEvents,
    private val undoTracker: RecentlyRemovedHolder<ReleaseValue>,
    orchestratorSupportFeatureManager: FeatureSet2,
    private val deviceActionCountsRepository: RealmItemStore,
    private val analyticsManager: AnalyticsGateway,
    private val jobPermissionTracker: JobsPermissions
) : UserAwareViewModel() {

    private val featureManager: FeatureSet2 = orchestratorSupportFeatureManager

    /**
     * Holds the subscription made in observeReleaseUpdates; onCleared disposes it so the notifier
     * stops calling into a cleared ViewModel.
     */
    private val disposables = CompositeDisposable()

    /**
     * The single source for the rows, canRunJob and the toggle, edit and remove actions;
     * loadRelease, successful fetches and matching update events replace it.
     */
    private var currentRelease: ReleaseValue? = null
    private val refreshEvent = SingleLiveEvent<Unit>()

    /**
     * A MediatorLiveData so observeOnlineStatus can attach a source; a mediator only listens to
     * its sources while it is active, so that source's observer runs only while the view observes
     * this list.
     */
    private val detailItems = MediatorLiveData<List<DetailItem<ProcessDetailItemType>>>()

    val hasJobPermission: Boolean
        get() = jobPermissionTracker.canUseScheduling()

    /**
     * False while no release is loaded.
     */
    val canRunJob: Boolean
        get() = currentRelease?.canBeUsedToRunJob(featureManager) ?: false

    /**
     * The favorite most recently removed from this screen; clearLinkedFavorite drops it once the
     * given id matches.
     */
    private var linkedFavorite: FavoriteProcessModel? = null

    private val favoriteBannerItems = SingleLiveEvent<DetailItem<ProcessDetailItemType>>()
    private val favoriteBannerHelper = ProcessPermissions(featureManager)

    private val internetMonitor = ErrorViewModel()

    private val loadingState = SingleLiveEvent<Boolean>()
    private val favoriteIdEvent = SingleLiveEvent<Int>()
    private val navigationEvent = SingleLiveEvent<DetailEvent>()
    private val removeDone = SingleLiveEvent<Unit>()
    private val jobActionEvent = SingleLiveEvent<DeviceActionType>()

    init {
        observeReleaseUpdates()
        observeOnlineStatus()
    }

    private fun checkIfProcessExists(processId: Int?) {
        viewModelScope.launch {
            // The response serves only as an existence check: a not-found answer drops the
            // favorite and asks the view to refresh, and any other result is ignored.
            val processCheckResponse = processRepository.loadRelease(processId)

            if (processCheckResponse.isResourceNotFound()) {
                favoriteProcessRepository.removeFavorite(processId)
                refreshEvent.value = Unit
            }
        }
    }

    private fun fetchProcess(processId: Int?) {
        viewModelScope.launch {
            val processResponse = editProcessRepository.getRelease(processId)

            // Only a success with non-null data replaces the shown release, so a failed fetch
            // keeps what loadRelease supplied.
            if (processResponse.isSuccess()) {
                val fetchedProcessValue = (processResponse as ApiResult.Success<ReleaseValue>).dataOrNull<ReleaseValue>()
                if (fetchedProcessValue != null) {
                    currentRelease = fetchedProcessValue
                    recomputeDetailItems()
                }
            }

            // A not-found answer skips the error dialog and asks for a refresh instead; every
            // other result, successes included, goes to the monitor with a retry that repeats the
            // fetch for the same id.
            if (processResponse.isResourceNotFound()) {
                refreshEvent.value = Unit
            } else {
                internetMonitor.dispatchResponse(processResponse) { fetchProcess(processId) }
            }
        }
    }

    // Removes the favorite and keeps it in the undo tracker so it can be restored.
    private fun restoreFavorite(value: ReleaseValue) {
        // Matches on processId, so a stored favorite whose process is null is never found and the
        // toggle then changes nothing here.
        val favoriteProcessModel =
            favoriteProcessRepository.getFavorites().find { it.process?.processId == value.id }
        if (favoriteProcessModel != null) {
            favoriteProcessRepository.removeFavorite(value.id)
            linkedFavorite = favoriteProcessModel
            val id = favoriteProcessModel.process?.processId
            if (id != null) {
                favoriteIdEvent.value = id
            }

            favoriteProcessModel.process?.toReleaseValue()?.let {
                // The stored index lets onUndoClicked insert the favorite again at its old
                // position.
                undoTracker.setRemoved(it, favoriteProcessModel.index)
            }

            postFavoriteBanner(value.id)
        }
    }

    private fun recomputeDetailItems() {
        // The button always needs job permission, plus either scheduling support or a selected
        // organization unit. For example, support off, a unit selected and permission granted
        // shows it, while missing permission hides it whatever the other two values are.
        val showScheduleButton =
            (featureManager.isSchedulingSupported() || UserManager.isOrganizationUnitSelected) &&
                hasJobPermission

        // With no release loaded, the rows keep their last value.
        currentRelease?.let { value ->
            val models = buildDetailItems(
                value,
                favoriteProcessRepository.isFavorite(value.id),
                showScheduleButton,
                featureManager
            )
            detailItems.value = models
        }
    }

    /**
     * The banner carries the favorite state read back from the repository, so it shows what was
     * stored rather than what was requested.
     */
    private fun postFavoriteBanner(value: Int?) {
        val item = DetailItem.FavoriteBanner(
            ProcessDetailItemType.FAVORITE,
            favoriteProcessRepository.isFavorite(value)
        )
        favoriteBannerItems.value = item
    }

    private fun addFavorite(value: ReleaseValue) {
        // A duplicate add is only reported to the crash reporter, and the existing favorite is
        // left as it is.
        if (favoriteProcessRepository.isFavorite(value.id)) {
            CrashReporter.recordException(
                IllegalStateException("User attempted to add a favorite that already exists")
            )
        } else {
            favoriteProcessRepository.addFavorite(
                FavoritedProcess(
                    value,
                    favoriteProcessSource = FavoriteProcessSource.PROCESS_DETAIL
                )
            )
            // Runs after the add so that, if the server no longer has this process, the new
            // favorite is removed again.
            checkIfProcessExists(value.id)
            postFavoriteBanner(value.id)
            analyticsManager.trackProcessFavoriteEvent(
                isSuggested = false,
                analyticsFavoriteScreenType = FavoriteScreenType.PROCESS_DETAIL
            )
        }
    }

    /**
     * Rows are built from the passed value at once, so the screen shows it before any network
     * reply; the fetch runs only when the feature manager reports that process refresh is
     * supported.
     */
    fun loadRelease(value: ReleaseValue) {
        currentRelease = value

        recomputeDetailItems()

        if (featureManager.isProcessRefreshSupported()) {
            fetchProcess(value.id)
        }
    }

    /**
     * Fetches the shown process again from the server.
     */
    fun onRefreshClicked() = fetchProcess(currentRelease?.id)

    /**
     * Example: linked favorite 7 and undo entry 7 with value 7 clear both; value 8 changes
     * nothing; linked 7 with undo entry 9 drops only the link.
     */
    fun clearLinkedFavorite(value: Int) {
        val favoriteId = linkedFavorite?.process?.processId
        if (value == favoriteId) {
            if (undoTracker.removed?.data?.id == value) {
                undoTracker.clear()
            }
            linkedFavorite = null
        }
    }

    private fun observeReleaseUpdates() {
        disposables.add(
            processUpdateNotifier.observeProcessUpdated()
                .subscribeWith(object : ErrorIgnoringObserver<ReleaseValue>() {
                    // Updates for other processes are ignored; a match replaces the release,
                    // rebuilds the rows and fires removeDone.
                    override fun onNext(updateReleaseValue: ReleaseValue) {
                        if (updateReleaseValue.id == currentRelease?.id) {
                            currentRelease = updateReleaseValue
                            recomputeDetailItems()
                            removeDone.value = Unit
                        }
                    }
                })
        )
    }

    private fun observeOnlineStatus() {
        detailItems.addSource(favoriteBannerHelper.getCanView(), object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                // Only a false value acts, sending the refresh event; true does nothing.
                if (!t) {
                    refreshEvent.value = Unit
                }
            }
        })
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun onStartJobClicked() {
        val startJobCount = DeviceActionType.START_JOB
        // The event is emitted only when the store holds a START_JOB action; otherwise the click
        // has no effect.
        if (deviceActionCountsRepository.contains(startJobCount)) {
            jobActionEvent.value = startJobCount
        }
    }

    fun onFavoriteToggled() {
        currentRelease?.let { current ->
            if (favoriteProcessRepository.isFavorite(current.id)) {
                // This branch removes the existing favorite; restoreFavorite records it for undo.
                restoreFavorite(current)
            } else {
                addFavorite(current)
            }
            // Both branches already post the banner themselves; this extra post again reflects the
            // stored state after the toggle.
            postFavoriteBanner(current.id)
        }
    }

    fun onEditClicked() {
        val process = currentRelease ?: return
        // A release without an id neither navigates nor is tracked.
        process.id?.let {
            navigationEvent.value = DetailEvent.PositionEvent(it)
            analyticsManager.trackUpdateProcessEvent(
                ProcessActionType.EDIT,
                ProcessScreenType.PROCESS_DETAIL
            )
        }
    }

    fun onRemoveClicked() {
        currentRelease?.let { navigationEvent.value = DetailEvent.ReleaseEvent(it) }
    }

    /**
     * A missing id skips the server call and only asks for a refresh; the loading flag wraps just
     * the acknowledge call.
     */
    fun onRemoveProcessConfirmed() {
        viewModelScope.launch {
            val currentProcess = currentRelease
            val processId = currentProcess?.id
            if (processId == null) {
                refreshEvent.value = Unit
                return@launch
            }

            loadingState.value = true
            val removalResponse = processRepository.acknowledge(processId)
            loadingState.value = false

            // Every result goes to the monitor with a retry that runs the whole confirmation
            // again, including the id check.
            internetMonitor.dispatchResponse(removalResponse) { onRemoveProcessConfirmed() }

            if (removalResponse.isSuccess()) {
                refreshEvent.value = Unit
            }
        }
        // Tracked synchronously on each call, before the coroutine has a result, so a retry from
        // the error dialog records another removal event.
        analyticsManager.trackUpdateProcessEvent(
            ProcessActionType.REMOVE,
            ProcessScreenType.PROCESS_DETAIL
        )
    }

    fun onUndoClicked() {
        // Nothing happens when no removal is held, and this method leaves the entry in the
        // tracker.
        val removedProcess = undoTracker.removed
        removedProcess?.let {
            // The check completes only after the network reply, so if the server reports the
            // process gone, the favorite reinserted below is removed again and the view refreshed.
            checkIfProcessExists(it.data.id)
            favoriteProcessRepository.insertFavorite(
                FavoritedProcess(
                    process = it.data,
                    favoriteProcessSource = FavoriteProcessSource.PROCESS_DETAIL,
                    index = it.index
                ),
                it.index
            )

            postFavoriteBanner(it.data.id)
        }
    }

    /**
     * Both helpers get the new permissions before the rows are rebuilt, so the schedule button
     * reads the updated job permission.
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        favoriteBannerHelper.updatePermissions(changedPermissions)
        jobPermissionTracker.onPermissionsChanged(changedPermissions)
        recomputeDetailItems()
    }

    /**
     * A user change only asks the view to refresh; no data is reloaded here.
     */
    override fun onUserRefreshed() {
        refreshEvent.value = Unit
    }

    fun getRefreshEvent(): LiveData<Unit> {
        return refreshEvent
    }

    fun getDetailItems(): LiveData<List<DetailItem<ProcessDetailItemType>>> {
        return detailItems
    }

    fun getLoadingState(): LiveData<Boolean> {
        return loadingState
    }

    fun getFavoriteIdEvent(): LiveData<Int> {
        return favoriteIdEvent
    }

    /**
     * The state comes from the permission helper, not from this class's own events.
     */
    fun getBannerState(): LiveData<ProcessActionsPermissions> {
        return favoriteBannerHelper.getDetailState()
    }

    fun getFavoriteBannerItems(): LiveData<DetailItem<ProcessDetailItemType>> {
        return favoriteBannerItems
    }

    fun getInternetStatus(): LiveData<DialogConfig> {
        return internetMonitor.state
    }

    /**
     * The retry comes from the monitor, which was handed the fetch and removal lambdas above.
     */
    fun getRetryAction(): () -> Unit {
        return internetMonitor.createRetryAction()
    }

    fun getNavigationEvent(): LiveData<DetailEvent> {
        return navigationEvent
    }

    fun getRemoveDoneEvent(): LiveData<Unit> {
        return removeDone
    }

    fun getJobAction(): LiveData<DeviceActionType> {
        return jobActionEvent
    }

    /**
     * Publishes the helper's state again through getBannerState; no favorite data changes.
     */
    fun dismissFavoriteBanner() {
        favoriteBannerHelper.publishState()
    }
}
