/*
 * Holds the state of one machine detail screen and turns it into a LiveData list of rows through
 * buildDetailItems. A machine arrives through loadResponse or applyResponse. The enabled flag, the
 * edit flag and the permission LiveData each trigger a rebuild, which does nothing until a machine
 * is set. Favorite and delete requests go to the store, whose results, failures and errors are
 * relayed through mediators that also clear the deleting flag. One-shot events carry the machine
 * id, screen-close and refresh signals to the screen.
 */
package com.talsavio.orchestrator.presentation.ui.main.machines.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.filter.RobotFilter
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.MachineValue
import com.talsavio.orchestrator.data.model.response.MachinesResponse
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.FavoriteSyncStore
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent

/**
 * ViewModel for the machine detail screen. Manages the detail items shown according to
 * machine state and permissions, and the user actions on the machine.
 */
class MachineDetailsViewModel(
    private val machineDetailsRepository: FavoriteSyncStore,
    filtersRuntimeStorage: FilterProvider,
    private val filterByMachineNotifier: MachineFilterEvents
) : UserAwareViewModel() {

    /**
     * Stays null until a response with at least one value arrives; every action that reads it does
     * nothing while it is null.
     */
    private var machine: MachineValue? = null
    /**
     * Only loadResponse sets this, so after applyResponse alone the status toggle stays hidden.
     */
    private var isMachineLoaded = false
    private var isEnabled = false
    private var canEdit = false
    /**
     * The cast runs at construction and throws if the ROBOTS filter is not a RobotFilter.
     */
    private val robotFilter = filtersRuntimeStorage.getFilter(ListPageType.ROBOTS) as RobotFilter

    /**
     * Permission LiveData is added to this mediator, so permission changes rebuild the rows while
     * detailItems has an active observer.
     */
    private val detailItemsSource = MediatorLiveData<List<DetailItem<DetailInfoType>>>()
    val detailItems: LiveData<List<DetailItem<DetailInfoType>>> = detailItemsSource
    /**
     * Rebuilds immediately; if no machine is set yet, only the cached flag changes.
     */
    fun updateEnabled(enabled: Boolean) {
        isEnabled = enabled
        updateDetailItems()
    }

    private val machineIdEvent = SingleLiveEvent<String>()
    val machineId: LiveData<String> = machineIdEvent
    private val closeEvent = SingleLiveEvent<Unit>()
    val closed: LiveData<Unit> = closeEvent

    private val refreshEvent = SingleLiveEvent<Boolean>()
    val refresh: LiveData<Boolean> = refreshEvent

    private val deletingEvent = SingleLiveEvent<Boolean>()
    val deleting: LiveData<Boolean> = deletingEvent

    /**
     * Stays empty until loadResponse runs; setFavorite passes it on as is, so an earlier call
     * sends an empty type.
     */
    private var favoriteType = ""
    private val resultsSource = MediatorLiveData<ValueHolder<FavoriteSyncStore.FavoriteActionType>>()
    val results: LiveData<ValueHolder<FavoriteSyncStore.FavoriteActionType>> = resultsSource

    private val failuresSource = MediatorLiveData<ApiFailureWithValue<FavoriteSyncStore.FavoriteActionType>>()
    val failures: LiveData<ApiFailureWithValue<FavoriteSyncStore.FavoriteActionType>> = failuresSource

    private val errorsSource = MediatorLiveData<RetryableError<FavoriteSyncStore.FavoriteActionType>>()
    val errors: LiveData<RetryableError<FavoriteSyncStore.FavoriteActionType>> = errorsSource

    /**
     * The permission keys used here must match those used in onPermissionsChanged, or updates
     * would never reach these LiveData.
     */
    private val canViewMachines = createPermissionLiveData("Machines.View")
    val canViewMachinesState: LiveData<Boolean> = canViewMachines
    private val canEditMachines = createPermissionLiveData("Machines.Edit")
    private val canViewLogs = createPermissionLiveData("Logs.View")
    private val canViewRobots = createPermissionLiveData("Robots.View")

    /**
     * Unset permission values count as false. Edit rights are read from the cached canEdit field,
     * not from canEditMachines directly.
     */
    private fun updateDetailItems() {
        machine?.let { machine ->
            detailItemsSource.value = buildDetailItems(
                machine = machine,
                isLoaded = isMachineLoaded,
                canEdit = canEdit,
                canViewLogs = canViewLogs.value ?: false,
                canViewRobots = canViewRobots.value ?: false,
                isEnabled = isEnabled
            )
        }
    }

    /**
     * Keeps canEdit in step with canEditMachines through the observer registered in
     * observeSources.
     */
    private fun setEditPermission(canEdit: Boolean) {
        this.canEdit = canEdit
        updateDetailItems()
    }

    /**
     * Each store outcome first clears deletingEvent and then forwards the value, so a pending
     * delete indicator ends on success, on failure and on error alike.
     */
    private fun observeSources() {
        resultsSource.addSource(machineDetailsRepository.observeResults(), object : Observer<ValueHolder<FavoriteSyncStore.FavoriteActionType>> {
            override fun onChanged(v: ValueHolder<FavoriteSyncStore.FavoriteActionType>) {
                deletingEvent.value = false
                resultsSource.value = v
            }
        })

        failuresSource.addSource(machineDetailsRepository.observeFailures(), object : Observer<ApiFailureWithValue<FavoriteSyncStore.FavoriteActionType>> {
            override fun onChanged(v: ApiFailureWithValue<FavoriteSyncStore.FavoriteActionType>) {
                deletingEvent.value = false
                failuresSource.value = v
            }
        })

        errorsSource.addSource(machineDetailsRepository.observeErrors(), object : Observer<RetryableError<FavoriteSyncStore.FavoriteActionType>> {
            override fun onChanged(v: RetryableError<FavoriteSyncStore.FavoriteActionType>) {
                deletingEvent.value = false
                errorsSource.value = v
            }
        })

        // A change in either view permission only rebuilds; the new value is read again inside
        // updateDetailItems.
        detailItemsSource.addSource(canViewLogs, object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                updateDetailItems()
            }
        })

        detailItemsSource.addSource(canViewRobots, object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                updateDetailItems()
            }
        })

        // The edit permission is cached through setEditPermission because buildDetailItems takes
        // it from the field.
        detailItemsSource.addSource(canEditMachines, object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                setEditPermission(it)
            }
        })
    }

    /**
     * Kotlin runs initializers in declaration order, so this block sees every source and mediator
     * declared above it.
     */
    init {
        observeSources()
    }

    fun emitMachineId() {
        // Emits only when both the machine and its id are non-null; the id is passed through toInt
        // and back to a string.
        machine?.id?.toInt()?.let {
            machineIdEvent.value = it.toString()
        }
    }

    fun filterByMachine() {
        // Needs both an id and a non-empty name; otherwise the filter stays unchanged and the
        // screen stays open.
        if (machine?.id == null || !machine?.name.isNotNullOrEmpty()) return
        // The machine is set on the shared robot filter before subscribers are notified, and the
        // screen closes last.
        robotFilter.setMachine(machine)
        filterByMachineNotifier.publishMachineFilter()
        closeEvent.value = Unit
    }

    fun applyResponse(response: MachinesResponse?) {
        // A null response, a null value list or an empty list returns early and keeps the previous
        // machine, which is why the !! operators below are reached only with data.
        if (response?.value.isNullOrEmpty()) return
        // Only the first machine of the response is used.
        machine = response!!.value!!.first()
        updateDetailItems()
    }

    fun loadResponse(response: MachinesResponse?, type: String, enabled: Boolean) {
        // The flags are set before applyResponse so that its rebuild sees them; with an empty
        // response they still change, but no rebuild runs.
        isMachineLoaded = true
        isEnabled = enabled
        favoriteType = type
        applyResponse(response)
    }

    override fun onUserRefreshed() {
        refreshEvent.value = true
    }

    /**
     * Each permission is matched by the same key it was created with; an updated value reaches the
     * observers that rebuild the rows.
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Machines.View", canViewMachines)
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Machines.Edit", canEditMachines)
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Logs.View", canViewLogs)
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Robots.View", canViewRobots)
    }

    fun deleteMachine(machineId: String) {
        // Set before the store call; any of the three relayed outcomes sets it back to false.
        deletingEvent.value = true
        machineDetailsRepository.loadFavorite(machineId)
    }

    fun setFavorite(favorite: Boolean) {
        // Does nothing when there is no machine or it has no name.
        machine?.name?.let {
            machineDetailsRepository.setFavorite(it, favorite, favoriteType)
        }
    }

}
