/*
 * Backs the favorite processes screen: it turns repository data into header-led item lists,
 * handles clicks by favoriting, unfavoriting with undo, or navigating, and publishes each outcome
 * on its own LiveData. At construction it forwards three repository LiveData sources into its own
 * streams and subscribes to four Rx streams whose values become FavoriteProcessEvents in one
 * shared list. Most changes end by raising refreshRequested so observers can reload. The event
 * list keeps growing until clearProcessEvents is called, and the Rx subscriptions are released in
 * onCleared.
 */
package com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.ext.toReleaseValue
import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem
import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem.FavoriteProcessItem
import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem.FavoriteProcessItem.FavoriteProcessType
import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem.FavoriteProcessItem.FavoriteProcessType.FAVORITE
import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem.FavoriteProcessItem.FavoriteProcessType.REMOVE_FAVORITE_TUTORIAL
import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem.FavoriteProcessItem.FavoriteProcessType.SUGGESTED
import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem.HeaderItem
import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem.SuggestedHeaderItem
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.network.result.isResourceNotFound
import com.talsavio.orchestrator.notification.RecentlyRemovedHolder
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.orchestrator.repository.FavoriteProcessRepository.ResultKind
import com.talsavio.orchestrator.repository.ReleaseResponseEvent
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.ReleaseRepository
import com.talsavio.orchestrator.state.FavoriteProcessSource
import com.talsavio.orchestrator.state.FavoritedProcess
import com.talsavio.orchestrator.state.OnboardingState
import com.talsavio.orchestrator.misc.ErrorIgnoringObserver
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.livedata.SingleMutableLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses.FavoriteProcessEvent.ProcessDeletedEvent
import com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses.FavoriteProcessEvent.ProcessFavoritedEvent
import com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses.FavoriteProcessEvent.ProcessUnfavoritedEvent
import com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses.FavoriteProcessEvent.ProcessUpdatedEvent
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.quickactions.QuickActionState
import com.talsavio.realm.models.DeviceActionType
import com.talsavio.realm.models.FavoriteProcessModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch

/**
 * undoTracker keeps the last unfavorited ReleaseValue with its list index. selectProcess writes
 * it, and onFavoriteCurrentProcess reads it to reinsert the process where it was.
 */
class FavoriteProcessesFragmentViewModel(
    private val processRepository: ReleaseRepository,
    private val favoriteProcessRepository: FavoriteProcessRepository,
    private val deviceActionCountsRepository: RealmItemStore,
    private val favoriteProcessTutorialStorage: OnboardingState,
    private val undoTracker: RecentlyRemovedHolder<ReleaseValue>,
    private val orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager,
    private val jobsPermissionTracker: JobsPermissions
) : UserAwareViewModel() {

    /**
     * Emits ReleaseState to open a tapped favorite, EmptyState from onCreateJobClick and
     * ErrorState from onAddProcessClick.
     */
    private val navigationEvents: SingleLiveEvent<QuickActionState> = SingleLiveEvent()

    /**
     * The item last unfavorited through selectProcess; onProcessDeleted compares against it to
     * drop a stale undo entry.
     */
    private var selectedItem: FavoriteProcessItem? = null

    /**
     * Exposed unchanged through getFavoriteResponses; the results stream bound into favoriteItems
     * comes from a second observeResults call in bindSources.
     */
    private val favoriteProcessResponses = favoriteProcessRepository.observeResults()

    /**
     * Set to a header plus favorites by loadFavorites, to a suggested header plus suggestions when
     * suggested results arrive, or to an empty list when a suggested-type error arrives.
     */
    private val favoriteItems = SingleMutableLiveEvent<List<FavoriteProcessDetailItem>>()

    private val suggestedResults = SingleMutableLiveEvent<ApiFailureWithValue<ResultKind>>()

    private val favoriteResults = SingleMutableLiveEvent<RetryableError<ResultKind>>()

    /**
     * Receives the isRefreshing flag when favorites exist but getFavorites returned none, and
     * false once suggestions arrive.
     */
    private val emptyState = SingleLiveEvent<Boolean>()

    /**
     * Id of the process just unfavorited; left unchanged when that id is null.
     */
    private val selectedProcessId = SingleLiveEvent<Int?>()

    /**
     * Raised after favorite adds, removals, undo reinsertions and every process event except
     * updates.
     */
    private val refreshRequested = SingleLiveEvent<Boolean>()

    private val tutorialRequested = SingleLiveEvent<Boolean>()

    /**
     * Carries the restored item with its former index when undo reinserts a favorite.
     */
    private val pendingAdds = SingleLiveEvent<RecentlyRemovedProcessItem>()

    /**
     * A replacement for one row after favoriting from suggestions or dismissing the tutorial.
     */
    private val itemUpdates = SingleLiveEvent<FavoriteProcessItem>()

    private val jobAction = SingleLiveEvent<DeviceActionType>()

    private val tutorialShown = SingleLiveEvent<Unit>()

    private val processName = SingleLiveEvent<String?>()

    private val scrollToTop = SingleLiveEvent<Unit>()

    /**
     * One MutableList instance is reused for every emission, so events accumulate until
     * clearProcessEvents empties it.
     */
    private val processEvents: SingleLiveEvent<MutableList<FavoriteProcessEvent>>

    /**
     * Holds the four Rx subscriptions made in subscribeProcessEvents until onCleared.
     */
    private val disposables = CompositeDisposable()

    /**
     * Kotlin runs property initializers and init blocks in textual order, so every field these
     * calls touch is declared above this block; moving the block higher would let them see
     * uninitialized fields.
     */
    init {
        processEvents = SingleLiveEvent()
        // An empty list is required here because addProcessEvent skips the add when the value is
        // null, which would silently lose every event.
        processEvents.setValue(mutableListOf())
        bindSources()
        subscribeProcessEvents()
    }

    // Drops the favorite again when the process turns out not to exist anymore
    private fun checkIfProcessExists(processId: Int?, name: String?) {
        // viewModelScope cancels this check when the view model is cleared.
        viewModelScope.launch {
            // Only a not-found result counts as removed; any other failure keeps the favorite.
            val isRemoved = processRepository.loadRelease(processId).isResourceNotFound()
            if (isRemoved) {
                // The name is published before the removal so observers receive the dropped
                // process's name.
                processName.value = name
                favoriteProcessRepository.removeFavorite(processId)
                requestRefresh()
            }
        }
    }

    /**
     * Always starts with HeaderItem and adds one FAVORITE item per model, so two models give
     * [HeaderItem, item1, item2]. An empty list gives a header alone, which loadFavoritesOrEmpty
     * uses as the no-favorites list.
     */
    private fun buildFavoriteItems(processes: List<FavoriteProcessModel>): List<FavoriteProcessDetailItem> {
        val data = ArrayList<FavoriteProcessDetailItem>()
        data.add(HeaderItem)
        processes.forEach {
            val item = FavoriteProcessItem(
                type = FavoriteProcessType.FAVORITE,
                releaseValue = it.process.toReleaseValue(),
                isFavorite = true,
                hasUnattendedJobDecouplingSupport = orchestratorSupportFeatureManager.isStartJobSupported()
            )
            data.add(item)
        }
        return data
    }

    /**
     * Unlike buildFavoriteItems, empty input yields an empty list with no SuggestedHeaderItem, so
     * an empty suggestion response clears the list entirely.
     */
    private fun buildSuggestedItems(processes: List<ReleaseValue>): List<FavoriteProcessDetailItem> {
        if (processes.isEmpty()) return emptyList()
        val data = ArrayList<FavoriteProcessDetailItem>()
        data.add(SuggestedHeaderItem)
        processes.forEach {
            val item = FavoriteProcessItem(
                type = FavoriteProcessType.SUGGESTED,
                releaseValue = it,
                hasUnattendedJobDecouplingSupport = orchestratorSupportFeatureManager.isStartJobSupported()
            )
            data.add(item)
        }
        return data
    }

    // Suggested items show the remove-favorite tutorial until onboarding is completed
    private fun resolveItemType(item: FavoriteProcessItem): FavoriteProcessType {
        val isDismissed = favoriteProcessTutorialStorage.isOnboardingCompleted()
        return when {
            // Example: a SUGGESTED item before onboarding completes becomes
            // REMOVE_FAVORITE_TUTORIAL; the same item afterwards becomes FAVORITE through the next
            // branch.
            item.type == SUGGESTED && !isDismissed -> REMOVE_FAVORITE_TUTORIAL
            // && binds tighter than ||, so this reads as (tutorial and completed) or (suggested
            // and completed). FAVORITE and any other type fall to else unchanged.
            item.type == REMOVE_FAVORITE_TUTORIAL && isDismissed || item.type == SUGGESTED && isDismissed -> FAVORITE
            else -> item.type
        }
    }

    /**
     * Used for a suggested item that is not yet a favorite. The type is resolved before
     * dismissTour runs, so a favorite made before onboarding completes gets
     * REMOVE_FAVORITE_TUTORIAL, and the tour is dismissed in the same step.
     */
    private fun addFavorite(item: FavoriteProcessItem) {
        val type = resolveItemType(item)
        if (type == REMOVE_FAVORITE_TUTORIAL) {
            favoriteProcessTutorialStorage.dismissTour()
        }
        val value = item.releaseValue
        val favoriteItem = FavoriteProcessItem(
            type = type,
            releaseValue = value,
            isFavorite = true,
            hasUnattendedJobDecouplingSupport = orchestratorSupportFeatureManager.isStartJobSupported()
        )
        // The row is updated in place before the repository write, so the list reflects the
        // favorite without waiting for a reload.
        itemUpdates.value = favoriteItem
        val favoriteProcess = FavoritedProcess(value, FavoriteProcessSource.QUICK_ACTION_FAV_PROCESS_LIST)
        favoriteProcessRepository.addFavorite(favoriteProcess)
        // checkIfProcessExists runs asynchronously, so the refresh below fires first; a second
        // refresh follows only if the process is found missing.
        checkIfProcessExists(value.id, value.name)
        requestRefresh()
    }

    /**
     * Dismisses the tour before resolving the type, the reverse of addFavorite, so the new type is
     * computed from the state after dismissal.
     */
    private fun dismissTutorial(item: FavoriteProcessItem) {
        favoriteProcessTutorialStorage.dismissTour()
        itemUpdates.value = FavoriteProcessItem(
            type = resolveItemType(item),
            releaseValue = item.releaseValue,
            isFavorite = true,
            hasUnattendedJobDecouplingSupport = orchestratorSupportFeatureManager.isStartJobSupported()
        )
    }

    /**
     * Reached only when getFavorites returned null or empty. If the repository reports no
     * favorites, the list becomes the header alone. Otherwise favorites exist but were not
     * returned, so emptyState takes isRefreshing and refreshJobs is called.
     */
    private fun loadFavoritesOrEmpty(isRefreshing: Boolean) {
        when {
            !favoriteProcessRepository.hasFavorites() -> favoriteItems.value = buildFavoriteItems(emptyList())
            else -> {
                emptyState.value = isRefreshing
                favoriteProcessRepository.refreshJobs()
            }
        }
    }

    /**
     * Unfavorites an item: it removes the item from the repository, remembers it for
     * onProcessDeleted, publishes its id and records its value and index for undo. Removing the
     * item at index 3 lets onFavoriteCurrentProcess reinsert it at index 3.
     */
    private fun selectProcess(item: FavoriteProcessItem, index: Int) {
        favoriteProcessRepository.removeFavorite(item.releaseValue.id)
        selectedItem = item
        item.releaseValue.id?.let { selectedProcessId.value = it }
        undoTracker.setRemoved(item.releaseValue, index)
        requestRefresh()
    }

    /**
     * Read only by onScrolled; jobsPermissionTracker is kept current through onPermissionsChanged.
     */
    private fun hasJobsPermission() = jobsPermissionTracker.canUseScheduling()

    /**
     * isRefreshing is true from the user and unit change callbacks and false from retry,
     * visibility change and refreshFavorites; it only matters on the empty path.
     */
    private fun loadFavorites(isRefreshing: Boolean) {
        val favorites = favoriteProcessRepository.getFavorites()
        if (favorites.isNullOrEmpty()) {
            loadFavoritesOrEmpty(isRefreshing)
        } else {
            favoriteItems.value = buildFavoriteItems(favorites)
        }
    }

    /**
     * The list is mutated in place and the same instance is reassigned so observers are notified
     * again. ProcessUpdatedEvent is the only type that does not request a refresh.
     */
    private fun addProcessEvent(event: FavoriteProcessEvent) {
        val data = processEvents.value
        data?.add(event)
        processEvents.value = data
        if (event !is ProcessUpdatedEvent) {
            requestRefresh()
        }
    }

    /**
     * Acts as a toggle: a non-favorite is favorited, and a favorite is unfavorited with an undo
     * entry at index.
     */
    private fun onSuggestedItemClick(item: FavoriteProcessItem, index: Int) {
        if (!item.isFavorite) addFavorite(item)
        else selectProcess(item, index)
    }

    private fun showTutorialIfNeeded() {
        // Reads isTourDismissed, a different flag from the isOnboardingCompleted that
        // resolveItemType checks.
        if (!favoriteProcessTutorialStorage.isTourDismissed()) {
            tutorialRequested.value = true
        }
    }

    private fun requestRefresh() {
        refreshRequested.value = true
    }

    /**
     * Forwards three repository LiveData sources: failures pass to suggestedResults unchanged,
     * errors pass to favoriteResults, and results feed favoriteItems. Favorites themselves reach
     * the list through loadFavorites instead.
     */
    private fun bindSources() {
        suggestedResults.addSource(favoriteProcessRepository.observeFailures(), object : Observer<ApiFailureWithValue<ResultKind>> {
            override fun onChanged(f: ApiFailureWithValue<ResultKind>) {
                suggestedResults.value = f
            }
        })
        favoriteResults.addSource(favoriteProcessRepository.observeErrors(), object : Observer<RetryableError<ResultKind>> {
            override fun onChanged(e: RetryableError<ResultKind>) {
                favoriteResults.value = e
                if (e?.value == ResultKind.SUGGESTED_TYPE) {
                    // A failed suggestion fetch empties the list, header included.
                    favoriteItems.value = emptyList()
                }
            }
        })
        favoriteItems.addSource(favoriteProcessRepository.observeResults(), object : Observer<ValueHolder<ResultKind>> {
            override fun onChanged(response: ValueHolder<ResultKind>) {
                // Only suggested-type results change the list; results of any other kind are
                // ignored by this observer.
                if (response?.value == ResultKind.SUGGESTED_TYPE) {
                    // Suggested-type results must be ReleaseResponseEvent; any other holder with
                    // that kind throws ClassCastException here.
                    val suggestedResponse = (response as ReleaseResponseEvent).tag
                    emptyState.value = false
                    // A null payload becomes an empty list, which buildSuggestedItems returns
                    // without a header.
                    favoriteItems.value = buildSuggestedItems(suggestedResponse.value ?: emptyList())
                }
            }
        })
    }

    private fun subscribeProcessEvents() {
        // All four subscriptions append through addProcessEvent, so each one except release
        // updates also raises refreshRequested.
        disposables.addAll(
            favoriteProcessRepository.observeFavoriteChanges()
                .subscribeWith(object : ErrorIgnoringObserver<FavoritedProcess>() {
                    override fun onNext(favoritedProcess: FavoritedProcess) {
                        when (favoritedProcess.favoriteProcessSource) {
                            // Favorites made on this screen use QUICK_ACTION_FAV_PROCESS_LIST and
                            // fall to else, because addFavorite and onFavoriteCurrentProcess
                            // already update the rows through itemUpdates and pendingAdds.
                            FavoriteProcessSource.PROCESS_DETAIL, FavoriteProcessSource.PROCESS_LIST -> {
                                val event = ProcessFavoritedEvent(
                                    favoritedProcess.process,
                                    orchestratorSupportFeatureManager.isStartJobSupported()
                                )
                                addProcessEvent(event)
                            }
                            else -> Unit
                        }
                    }
                }),
            favoriteProcessRepository.observeRemovedIds()
                .subscribeWith(object : ErrorIgnoringObserver<Int>() {
                    override fun onNext(item: Int) {
                        addProcessEvent(ProcessUnfavoritedEvent(item))
                    }
                }),
            processRepository.observeReleases()
                .subscribeWith(object : ErrorIgnoringObserver<ReleaseValue>() {
                    override fun onNext(updatedProcess: ReleaseValue) {
                        // The event's isFavorite, isStartable and isEditable receive
                        // isFavoritesSupported, isStartSupported and isStartJobSupported, in that
                        // order.
                        addProcessEvent(
                            ProcessUpdatedEvent(
                                updatedProcess,
                                orchestratorSupportFeatureManager.isFavoritesSupported(),
                                orchestratorSupportFeatureManager.isStartSupported(),
                                orchestratorSupportFeatureManager.isStartJobSupported()
                            )
                        )
                    }
                }),
            processRepository.observeCount()
                .subscribeWith(object : ErrorIgnoringObserver<Int>() {
                    override fun onNext(it: Int) {
                        // Each Int from observeCount is used as the id of a deleted process.
                        addProcessEvent(ProcessDeletedEvent(it))
                    }
                })
        )
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        // Keeps the tracker current so hasJobsPermission reflects the latest permissions.
        jobsPermissionTracker.onPermissionsChanged(changedPermissions)
    }

    /**
     * The three user and unit callbacks reload with isRefreshing set to true.
     */
    override fun onUserRefreshed() {
        loadFavorites(true)
    }

    override fun onCurrentUserRefreshed() {
        loadFavorites(true)
    }

    override fun onUnitChanged() {
        loadFavorites(true)
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the Rx subscriptions so their observers stop appending to processEvents.
        disposables.dispose()
    }

    fun onTutorialRequested() {
        showTutorialIfNeeded()
    }

    fun onCreateJobClick() {
        navigationEvents.value = QuickActionState.EmptyState
    }

    fun onAddProcessClick() {
        navigationEvents.value = QuickActionState.ErrorState
    }

    fun onRetry() {
        loadFavorites(false)
    }

    fun onTutorialDismissed() {
        favoriteProcessTutorialStorage.resetOnboarding()
    }

    fun onVisibilityChanged(isVisible: Boolean) {
        // Reloads only when the screen reports it is no longer visible.
        if (!isVisible) loadFavorites(false)
    }

    fun onProcessDeleted(processId: Int) {
        // Acts only when the deleted process is the one last unfavorited here. The undo entry is
        // cleared only if it refers to the same id, so the undo entry for a deleted process is
        // dropped.
        if (selectedItem?.releaseValue?.id == processId) {
            if (undoTracker.removed?.data?.id == processId) {
                undoTracker.clear()
            }
            selectedItem = null
        }
    }

    fun onScrolled(lastVisible: Int, totalItemCount: Int) {
        // Example: lastVisible 4 with totalItemCount 10 emits when scheduling is permitted;
        // lastVisible 10 with totalItemCount 10 does not.
        if (lastVisible < totalItemCount && hasJobsPermission()) {
            scrollToTop.value = Unit
        }
    }

    fun onFavoriteItemClick(favoriteProcessItem: FavoriteProcessItem, itemIndex: Int) {
        // FAVORITE opens the process, REMOVE_FAVORITE_TUTORIAL dismisses the tutorial and
        // SUGGESTED toggles its favorite state; other types are ignored.
        when (favoriteProcessItem.type) {
            FAVORITE -> {
                val state = QuickActionState.ReleaseState(favoriteProcessItem.releaseValue)
                navigationEvents.setValue(state)
            }
            REMOVE_FAVORITE_TUTORIAL -> {
                dismissTutorial(favoriteProcessItem)
            }
            SUGGESTED -> {
                onSuggestedItemClick(favoriteProcessItem, itemIndex)
            }
            else -> Unit
        }
    }

    /**
     * Applies the same toggle as a SUGGESTED click, but without the type dispatch.
     */
    fun onSuggestedItemSelected(favoriteProcessItem: FavoriteProcessItem, itemIndex: Int) {
        onSuggestedItemClick(favoriteProcessItem, itemIndex)
    }

    fun onEmptyStateAction() {
        tutorialShown.value = Unit
    }

    /**
     * Undoes the last unfavorite and does nothing without an entry. Otherwise the entry is kept
     * and its process is reinserted at its old index: an entry at index 2 gives pendingAdds index
     * 2 and insertFavorite at 2, while the existence check runs alongside.
     */
    fun onFavoriteCurrentProcess() {
        val removed = undoTracker.removed
        if (removed != null) {
            checkIfProcessExists(removed.data.id, removed.data.name)
            val releaseValue = removed.data
            val item = FavoriteProcessItem(
                type = FAVORITE,
                releaseValue = releaseValue,
                isFavorite = true,
                hasUnattendedJobDecouplingSupport = orchestratorSupportFeatureManager.isStartJobSupported()
            )
            pendingAdds.value = RecentlyRemovedProcessItem(item, removed.index)
            val favoriteProcess = FavoritedProcess(
                releaseValue,
                FavoriteProcessSource.QUICK_ACTION_FAV_PROCESS_LIST,
                removed.index
            )
            favoriteProcessRepository.insertFavorite(favoriteProcess, removed.index)
            requestRefresh()
        }
    }

    fun onStartJobClick() {
        val type = DeviceActionType.START_JOB
        // START_JOB is emitted only when the store contains that action type.
        if (deviceActionCountsRepository.contains(type)) jobAction.value = type
    }

    fun getFavoriteResponses(): LiveData<ValueHolder<ResultKind>> = favoriteProcessResponses

    fun getSelectedProcessId(): LiveData<Int?> = selectedProcessId

    fun getTutorialShown(): LiveData<Unit> = tutorialShown

    /**
     * The unchecked cast works through type erasure; observers receive the same mutable list that
     * later events keep changing.
     */
    fun getProcessEvents() = processEvents as LiveData<List<FavoriteProcessEvent>>

    fun getPendingAdds(): LiveData<RecentlyRemovedProcessItem> = pendingAdds

    fun getFavoriteItems(): LiveData<List<FavoriteProcessDetailItem>> = favoriteItems

    fun getSuggestedResults(): LiveData<ApiFailureWithValue<ResultKind>> = suggestedResults

    fun getItemUpdates(): LiveData<FavoriteProcessItem> = itemUpdates

    fun getEmptyState(): LiveData<Boolean> = emptyState

    fun refreshFavorites() {
        loadFavorites(false)
    }

    fun getNavigationEvents(): LiveData<QuickActionState> = navigationEvents

    fun getProcessName(): LiveData<String?> = processName

    fun getScrollToTop(): LiveData<Unit> = scrollToTop

    fun getRefreshRequested(): LiveData<Boolean> = refreshRequested

    fun getFavoriteResults(): LiveData<RetryableError<ResultKind>> = favoriteResults

    fun getJobAction(): LiveData<DeviceActionType> = jobAction

    fun getTutorialRequested(): LiveData<Boolean> = tutorialRequested

    fun clearProcessEvents() {
        // Clears in place without reassigning, so observers are not notified; the next
        // addProcessEvent posts a list holding only the new event.
        processEvents.value?.clear()
    }
}
