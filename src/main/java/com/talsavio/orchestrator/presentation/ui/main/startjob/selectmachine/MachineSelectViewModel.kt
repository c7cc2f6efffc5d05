/*
 * Drives a machine-picking screen: it asks the paging source for machines or machine sessions,
 * filtered by a search term and sorted by name, and exposes the results, paging errors and network
 * state as LiveData. configure must be called first because the mode and job type decide which
 * paging call, filter, sort field and MachineSelectionState slot are used. Changes from
 * RobotsPermissionTracker feed a warning event, and user, unit and permission updates from the
 * base class trigger reloads. selectMachine writes the choice to the shared selection state and
 * then fires a one-shot event.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectmachine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.talsavio.orchestrator.data.model.BaseMachineValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.extensions.formatQuery
import com.talsavio.orchestrator.misc.extensions.toSafeUrlParam
import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotsPermissionTracker
import com.talsavio.orchestrator.repository.MachineValuesPagingSource
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.state.MachineSelectionState

class MachineSelectViewModel(
    private val orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager,
    private val machineSessionRuntimesPagingRepository: MachineValuesPagingSource,
    private val processAndRobotSelectionStorage: MachineSelectionState,
    private val robotsPermissionTracker: RobotsPermissionTracker
) : UserAwareViewModel() {

    private val _refreshing = SingleLiveEvent<Boolean>()

    /**
     * True until the UI calls finishInitialLoad, so isInitialLoad lets the screen tell the first
     * page load apart from later ones.
     */
    private var initialLoad = true

    private val _emptyState = SingleLiveEvent<Boolean>()

    private val _machineSessionRuntimes = MediatorLiveData<ValueHolder<PagedDataSource.LoadType>>()

    private val _permissionWarning = SingleLiveEvent<Boolean>()

    private val _machineSelectedEvent = SingleLiveEvent<Unit>()

    /**
     * These defaults hold until configure runs; searchMachines and loadNextPage use session paging
     * only for MACHINES and machine paging for the other two values.
     */
    private var selectMachineType: SelectMachineType = SelectMachineType.LEGACY

    private var jobType: RobotType = RobotType.UNATTENDED

    init {
        observeSources()
    }

    fun isInitialLoad(): Boolean {
        return initialLoad
    }

    fun clearEmptyState() {
        _emptyState.value = false
    }

    /**
     * Both values are stored before searching because searchMachines reads them to pick the
     * filter, sort order and paging call; calling this again restarts the list.
     */
    fun configure(selectMachineType: SelectMachineType, jobType: RobotType) {
        this.selectMachineType = selectMachineType
        this.jobType = jobType
        searchMachines()
    }

    val refreshing: LiveData<Boolean>
        get() = _refreshing

    val machineSelectedEvent: LiveData<Unit>
        get() = _machineSelectedEvent

    val permissionWarning: LiveData<Boolean>
        get() = _permissionWarning

    val emptyState: LiveData<Boolean>
        get() = _emptyState

    val machineSessionRuntimes: LiveData<ValueHolder<PagedDataSource.LoadType>>
        get() = _machineSessionRuntimes

    val pagingStatus: LiveData<RetryableError<PagedDataSource.LoadType>>
        get() = machineSessionRuntimesPagingRepository.getError()

    val pagingError: LiveData<ApiFailureWithValue<PagedDataSource.LoadType>>
        get() = machineSessionRuntimesPagingRepository.getApiFailure()

    val networkState: LiveData<NetworkState?>
        get() = machineSessionRuntimesPagingRepository.getNetworkState()

    /**
     * Picks the stream by the same two checks selectMachine uses: observeMachineChanges for
     * connected machines or where name filtering is unsupported, otherwise observeMachine. The
     * result is null when that stream holds no value.
     */
    val selectedMachine: BaseMachineValue?
        get() = if (isConnectedMachinesSelected) {
            processAndRobotSelectionStorage.observeMachineChanges().value
        } else {
            if (orchestratorSupportFeatureManager.isNameFilterSupported)
                processAndRobotSelectionStorage.observeMachine().value
            else
                processAndRobotSelectionStorage.observeMachineChanges().value
        }

    /**
     * Null when connected machines are unsupported, so the paging calls then get no job-type
     * filter.
     */
    private val jobTypeFilter: String?
        get() = if (orchestratorSupportFeatureManager.isConnectedMachinesSupported) jobType.value else null

    /**
     * Connected-machine mode and setups without name-filter support sort by HostMachineName, the
     * field buildODataFilter searches in those cases; otherwise the sort is by Name.
     */
    private val sortOrder: String
        get() = if (isConnectedMachinesSelected || !orchestratorSupportFeatureManager.isNameFilterSupported)
            "HostMachineName asc"
        else
            "Name asc"

    private fun observeSources() {
        // Forwards each fetch-state update unchanged, so the UI sees page results through this one
        // LiveData.
        _machineSessionRuntimes.addSource(machineSessionRuntimesPagingRepository.getFetchStateData()) {
            _machineSessionRuntimes.value = it
        }

        // Added to the mediator so it is observed while the mediator is active; it never writes
        // the mediator and only raises the warning when managing machines is not allowed.
        _machineSessionRuntimes.addSource(robotsPermissionTracker.manageMachinesLiveData) {
            _permissionWarning.value = !it
        }
    }

    /**
     * Needs both the feature flag and the mode, so CONNECTED_MACHINES falls back to the other
     * filters and storage slots where connected machines are unsupported.
     */
    private val isConnectedMachinesSelected: Boolean
        get() = orchestratorSupportFeatureManager.isConnectedMachinesSupported && selectMachineType == SelectMachineType.CONNECTED_MACHINES

    private fun searchMachines(searchTerm: String? = null) {
        // The term is made URL-safe first; a null result, as when no term is given, falls back to
        // an empty search term.
        val query = searchTerm.toSafeUrlParam()
        val filter = buildODataFilter(query ?: "")
        if (selectMachineType == SelectMachineType.MACHINES) {
            machineSessionRuntimesPagingRepository.loadInitialMachineSessions(sortOrder, filter)
        } else {
            machineSessionRuntimesPagingRepository.loadInitialMachines(jobTypeFilter, sortOrder, filter)
        }
    }

    /**
     * Builds one of three filters. Connected mode adds availability, host name, template and cloud
     * exclusions, and the id of the machine from observeMachine. Name-filter support needs only
     * contains(Name,...). Otherwise the filter checks host name, availability and runtime type
     * against jobType.value. For example, searching lab with name filtering fills the %s so the
     * filter is contains(Name,'lab').
     */
    fun buildODataFilter(searchTerm: String): String {
        return if (isConnectedMachinesSelected) {
            String.formatQuery(
                "IsUnresponsive eq false and Status eq 'Available' and contains(HostMachineName,'%s') and ((MachineType ne 'Template') or (MachineScope ne 'Cloud')) and MachineId eq %d",
                searchTerm,
                processAndRobotSelectionStorage.observeMachine().value?.id
            )
        } else {
            if (orchestratorSupportFeatureManager.isNameFilterSupported)
                String.formatQuery("contains(Name,'%s')", searchTerm)
            else
                String.formatQuery("contains(HostMachineName,'%s') and IsUnresponsive eq false and Status eq 'Available' and RuntimeType eq '%s'", searchTerm, jobType.value)
        }


    }

    fun finishInitialLoad() {
        initialLoad = false
    }

    /**
     * Uses the same mode split as searchMachines, so the next page comes from the list already
     * loaded.
     */
    fun loadNextPage() {
        if (selectMachineType == SelectMachineType.MACHINES) {
            machineSessionRuntimesPagingRepository.loadAfterMachineSessions()
        } else {
            machineSessionRuntimesPagingRepository.loadAfterMachines(jobTypeFilter)
        }
    }

    /**
     * Chooses the setter by the same checks as selectedMachine. The event fires only after the
     * value is stored, so observers read the new choice.
     */
    fun selectMachine(selectedMachine: SelectedMachine) {
        if (isConnectedMachinesSelected) {
            processAndRobotSelectionStorage.setMachine(selectedMachine.machineValue)
        } else {
            if (orchestratorSupportFeatureManager.isNameFilterSupported)
                processAndRobotSelectionStorage.setSelectedMachine(selectedMachine.machineValue)
            else
                processAndRobotSelectionStorage.setMachine(selectedMachine.machineValue)
        }
        _machineSelectedEvent.value = Unit
    }

    fun onSearchQueryChanged(searchTerm: String) {
        searchMachines(searchTerm)
    }

    /**
     * MACHINES refreshes the session list, while the other modes call loadAfterSessionsPage with
     * the job-type filter.
     */
    fun refreshMachineList() {
        if (selectMachineType == SelectMachineType.MACHINES) {
            machineSessionRuntimesPagingRepository.refreshMachines()
        } else {
            machineSessionRuntimesPagingRepository.loadAfterSessionsPage(jobTypeFilter)
        }
    }

    /**
     * A new current user or a changed unit reloads the list in place, whereas onUserRefreshed
     * below restarts the search.
     */
    override fun onCurrentUserRefreshed() {
        refreshMachineList()
    }

    override fun onUnitChanged() {
        refreshMachineList()
    }

    /**
     * The refreshing flag is signalled before the search, and the search restarts with no term.
     */
    override fun onUserRefreshed() {
        _refreshing.value = true
        searchMachines()
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        // The before value must be read ahead of forwarding the change, otherwise both reads would
        // see the updated permission; a loss of the permission, true then false, causes no reload.
        val canManageBefore = robotsPermissionTracker.canManageMachines()
        robotsPermissionTracker.onPermissionsChanged(changedPermissions)
        val canManageAfter = robotsPermissionTracker.canManageMachines()
        // Reload only when the permission to manage machines has just been granted
        if (canManageAfter && canManageBefore != canManageAfter) {
            refreshMachineList()
        }
    }

}
