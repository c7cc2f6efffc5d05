/*
 * Drives a paged list of machines on a license screen. It forwards the repository's fetch state
 * into machines, builds queries from a stored MachineFilter and a three-step sort cycle, and
 * exposes loading, one-shot events and permission flags. Permission changes reported by the
 * user-aware base update the two permission LiveData. Once License.View is known, showLicense
 * fires with its negation. Requests go to repository.loadInitial2 with the key for the current
 * sort state, or for the following state in reloadWithSortDirection. sortState itself changes only
 * through setSortState.
 */
package com.talsavio.orchestrator.presentation.ui.main.license.licenseruntime

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.filter.MachineFilter
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.MachineLicenseDataSource
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

class MachineLicenseViewModel(
    private val repository: MachineLicenseDataSource,
    private val filtersStorage: FilterProvider,
    private val analyticsManager: AnalyticsGateway
) : UserAwareViewModel() {
    /**
     * Read once at construction and cast. The cast throws if the storage returns another filter
     * type for this page.
     */
    private var filters = filtersStorage.getFilter(ListPageType.LICENSE_MACHINES) as MachineFilter

    private var sortState = SortOrder.DEFAULT

    private val _machines = MediatorLiveData<ValueHolder<PagedDataSource.LoadType>>()
    private val _loading = MutableLiveData<Boolean>()
    private val _filterMessage = SingleLiveEvent<String>()
    private val _dataLoaded = SingleLiveEvent<Boolean>()
    /**
     * Readable from outside. pauseAutoRefresh clears it, and resumeAutoRefresh sets it again and
     * asks the repository for the next page.
     */
    var autoRefresh: Boolean = true
        private set
    private val _showLicense = SingleLiveEvent<Boolean>()
    private val _closeEvent = SingleLiveEvent<Unit>()
    private val _canViewMachines = createPermissionLiveData("Machines.View")
    private val canViewLicense = createPermissionLiveData("License.View")

    val machines: LiveData<ValueHolder<PagedDataSource.LoadType>> get() = _machines
    val loading: LiveData<Boolean> get() = _loading
    val filterMessage: LiveData<String> get() = _filterMessage
    val dataLoaded: LiveData<Boolean> get() = _dataLoaded
    val showLicense: LiveData<Boolean> get() = _showLicense
    val closeEvent: LiveData<Unit> get() = _closeEvent
    val canViewMachines: LiveData<Boolean> get() = _canViewMachines

    /**
     * Maps the current state to the server sort string. For example, DEFAULT sorts licensed
     * machines first with "IsLicensed desc".
     */
    private val primarySortKey: String
        get() = when (sortState) {
            SortOrder.DEFAULT -> "IsLicensed desc"
            SortOrder.ASCENDING -> "MachineName asc"
            SortOrder.DESCENDING -> "MachineName desc"
        }

    // Sort key of the state that follows the current one
    private val secondarySortKey: String
        get() = when (sortState) {
            SortOrder.DEFAULT -> "MachineName asc"
            SortOrder.ASCENDING -> "MachineName desc"
            SortOrder.DESCENDING -> "IsLicensed desc"
        }

    // Sort state that follows the current one
    private val sortDirection: SortOrder
        get() = when (sortState) {
            SortOrder.DEFAULT -> SortOrder.ASCENDING
            SortOrder.ASCENDING -> SortOrder.DESCENDING
            SortOrder.DESCENDING -> SortOrder.DEFAULT
        }

    init {
        observeSources()
    }

    private fun observeSources() {
        // MediatorLiveData only listens to its sources while machines has an active observer, so
        // showLicense updates also depend on machines being observed.
        _machines.apply {
            addSource(canViewLicense) {
                // A null permission value is skipped. A value of true makes showLicense false.
                it?.also { _showLicense.value = !it }
            }

            addSource(repository.getFetchStateData()) {
                value = it
            }
        }
    }

    override fun onCurrentUserRefreshed() {
        reloadMachines()
    }

    override fun onUnitChanged() {
        reloadMachines()
    }

    /**
     * Resets the stored filters and fetches again. loading and dataLoaded are set right after the
     * request is issued, not when its data arrives.
     */
    override fun onUserRefreshed() {
        filtersStorage.resetFilters()
        fetchMachines()

        _loading.value = false
        _dataLoaded.value = true
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Machines.View", _canViewMachines)
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("License.View", canViewLicense)
    }

    fun pauseAutoRefresh() {
        autoRefresh = false
    }

    fun resumeAutoRefresh() {
        autoRefresh = true
        repository.loadMore()
    }

    // Query options
    fun selectMachineType(machineType: String) {
        repository.setMachineType(machineType)

        // When a search term is active, the type change only emits the raw term through
        // filterMessage and does not fetch here. Otherwise it fetches at once.
        if (filters.hasSearchTerm()) {
            _filterMessage.value = filters.getRawSearchTerm()
        } else {
            fetchMachines()
        }
    }

    fun requestClose() {
        _closeEvent.value = Unit
        // Emits the close event and then refetches with the current filter and sort.
        fetchMachines()
    }

    fun fetchMachines() {
        // Loading is shown only when a filter is active. With no active filter, loading is false
        // even though a request is issued.
        _loading.value = filters.hasActiveFilter()
        repository.loadInitial2(
            sortBy = primarySortKey,
            query = filters.buildQuery(),
            sortColumn = SortColumn.MACHINE,
            sortOrder = sortState
        )
    }

    /**
     * Sends the following state's key and order. For example, from ASCENDING it requests
     * "MachineName desc" with DESCENDING. sortState is left as is until setSortState is called, so
     * calling this twice sends the same request.
     */
    fun reloadWithSortDirection() {
        repository.loadInitial2(
            sortBy = secondarySortKey,
            query = filters.buildQuery(),
            sortColumn = SortColumn.MACHINE,
            sortOrder = sortDirection
        )
    }

    fun searchMachines(search: String?) {
        // A null search becomes an empty string. The query is whatever filters.search returns for
        // that term.
        repository.loadInitial2(
            sortBy = primarySortKey,
            query = filters.search(search.orEmpty()),
            sortColumn = SortColumn.MACHINE,
            sortOrder = sortState
        )
    }

    fun reloadMachines() {
        repository.refresh()
    }


    fun getRobotSortState() = repository.lastRequest

    fun getRuntimeResult() = repository.getError()

    fun getRuntimeStatus() = repository.getApiFailure()

    fun getNetworkState(): LiveData<NetworkState> = repository.getNetworkState()

    fun trackFilterAnalytics() {
        // Only the two known machine type strings map to a screen type. Any other type, including
        // null, tracks nothing.
        val screenType = when (repository.getMachineType()) {
            "NonProduction" -> AnalyticsScreenType.NON_PRODUCTION_MACHINES
            "Unattended" -> AnalyticsScreenType.UNATTENDED_MACHINES
            else -> null
        }

        screenType?.also {
            analyticsManager.trackScreenEvent(it)
        }
    }

    fun setSortState(sortState: SortOrder) {
        this.sortState = sortState
    }
}
