/*
 * Drives the machines list screen by turning the current sort column, sort direction and the
 * shared machines filter into load requests on the paging repository, then republishing repository
 * state as LiveData for the view. The stored sort lives in sortField and sortState, which only
 * sortByName and sortByType set. The toggle methods compute a next order and load with it
 * directly, without storing it. _machinesResult relays the repository's fetch state and also
 * watches the view permission, raising viewDenied when it changes. User and unit changes from the
 * base class reset the shared filters and reload, while a current-user refresh only calls the
 * repository's refresh.
 */
package com.talsavio.orchestrator.presentation.ui.main.machines

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.filter.ProcessTypeFilter
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.MachinePagingSource
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

class MachinesViewModel(
    private val machinesRepository: MachinePagingSource,
    private val filtersRuntimeStorage: FilterProvider,
) : UserAwareViewModel() {

    /**
     * Column and direction read by reload, onRefreshClicked and search when building the order
     * expression.
     */
    private var sortField: SortColumn = SortColumn.NAME
    private var sortState: SortOrder = SortOrder.ASCENDING


    /**
     * Per-column directions read by the toggles; choosing one column resets the other, so
     * sortByName puts type back to DEFAULT and sortByType puts name back to ASCENDING.
     */
    private var nameSortState: SortOrder = SortOrder.ASCENDING
    private var typeSortState: SortOrder = SortOrder.DEFAULT

    /**
     * As a mediator it keeps the permission source and the repository fetch state observed only
     * while the view observes machinesResult.
     */
    private val _machinesResult = MediatorLiveData<ValueHolder<PagedDataSource.LoadType>>()
    val machinesResult: LiveData<ValueHolder<PagedDataSource.LoadType>>
        get() = _machinesResult
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    private val _refreshEvent = SingleLiveEvent<Boolean>()
    val refreshEvent: LiveData<Boolean>
        get() = _refreshEvent

    /**
     * The cast assumes the provider returns a ProcessTypeFilter for MACHINES; any other type throws
     * at construction.
     */
    private val machinesFilter = filtersRuntimeStorage.getFilter(ListPageType.MACHINES) as ProcessTypeFilter

    private val _navigateEvent = SingleLiveEvent<Unit>()
    val navigateEvent: LiveData<Unit>
        get() = _navigateEvent

    /**
     * Holds whether "Machines.View" is granted; onPermissionsChanged writes it only when the new
     * value differs.
     */
    private val viewPermission = createPermissionLiveData("Machines.View")
    private val _viewDenied = SingleLiveEvent<Boolean>()
    val viewDenied: LiveData<Boolean>
        get() = _viewDenied

    private val _errorMessage = SingleLiveEvent<String>()
    val errorMessage: LiveData<String>
        get() = _errorMessage

    init {
        observeSources()
    }

    private fun observeSources() {
        // The permission source is added only so that it is observed and never writes
        // machinesResult; a null value emits nothing, true emits viewDenied false, and false emits
        // true.
        _machinesResult.addSource(viewPermission) {
            if (it != null) {
                _viewDenied.value = !it
            }
        }
        // Each fetch state from the repository is forwarded unchanged.
        _machinesResult.addSource(machinesRepository.getFetchStateData()) {
            _machinesResult.value = it
        }
    }

    /**
     * Filters are cleared before reload so that the query it builds comes from the reset filter;
     * loading is set to false first, then reload sets it again from hasActiveFilter.
     */
    private fun resetAndReload() {
        filtersRuntimeStorage.resetFilters()
        _loading.value = false
        _refreshEvent.value = true
        reload()
    }

    /**
     * Uses the stored column and direction; for example, TYPE with DEFAULT sends the key "Name
     * asc" but still passes TYPE and DEFAULT to the repository.
     */
    private fun reload() {
        val sortKey = computeSortKey(sortState, sortField)
        val searchTerm = machinesFilter.buildQuery()

        // This flag follows whether a filter is active, not whether a request is in flight, and
        // isRefreshing reads it.
        _loading.value = machinesFilter.hasActiveFilter()

        machinesRepository.loadInitial2(sortKey, searchTerm, sortField, sortState)
    }

    // Builds the server-side order expression; a type column without a direction falls back to name order.
    private fun computeSortKey(sortOrder: SortOrder?, column: SortColumn?): String? {
        // NAME with DEFAULT or null still gives "Name asc", and a null column gives a null key.
        return when (column) {
            SortColumn.NAME -> {
                when (sortOrder) {
                    SortOrder.DESCENDING -> "Name desc"
                    else -> "Name asc"
                }
            }
            SortColumn.TYPE -> {
                when (sortOrder) {
                    SortOrder.ASCENDING -> "Type asc"
                    SortOrder.DESCENDING -> "Type desc"
                    else -> "Name asc"
                }
            }
            else -> null
        }
    }

    /**
     * Loads the same way as reload, but first fires navigateEvent and leaves the filters
     * untouched.
     */
    fun onRefreshClicked() {
        _navigateEvent.value = Unit

        val sortKey = computeSortKey(sortState, sortField)
        val searchTerm = machinesFilter.buildQuery()

        _loading.value = machinesFilter.hasActiveFilter()

        machinesRepository.loadInitial2(sortKey, searchTerm, sortField, sortState)

    }

    /**
     * Requests the opposite of nameSortState, so ASCENDING sends "Name desc" with DESCENDING; no
     * field changes here, so the stored state moves only through sortByName.
     */
    fun toggleNameSort() {
        val sortKey = if (nameSortState == SortOrder.ASCENDING) "Name desc" else "Name asc"
        val sortState = if (nameSortState == SortOrder.ASCENDING) SortOrder.DESCENDING else SortOrder.ASCENDING
        val searchTerm = machinesFilter.buildQuery()
        machinesRepository.loadInitial2(sortKey, searchTerm, SortColumn.NAME, sortState)
    }


    /**
     * A null term is searched as an empty string, and the query returned by the filter is sent
     * together with the stored sort.
     */
    fun search(searchTerm: String?) {
        val sortKey = computeSortKey(sortState, sortField)
        val term = machinesFilter.search(searchTerm ?: "")
        machinesRepository.loadInitial2(sortKey, term, sortField, sortState)
    }

    fun cancelPending() {
        machinesRepository.refresh()
    }

    /**
     * Only records the choice; no load starts here.
     */
    fun sortByName(sortState: SortOrder) {
        sortField = SortColumn.NAME
        this.sortState = sortState
        nameSortState = sortState
        typeSortState = SortOrder.DEFAULT
    }

    fun toggleTypeSort() {
        // The key and the request both carry the next type state, e.g. ASCENDING sends
        // "Type desc" with DESCENDING.
        val sortState = nextSortState(typeSortState)
        val sortKey = computeSortKey(sortState, SortColumn.TYPE)
        val searchTerm = machinesFilter.buildQuery()
        machinesRepository.loadInitial2(sortKey, searchTerm, SortColumn.TYPE, sortState)
    }

    fun sortByType(sortState: SortOrder) {
        sortField = SortColumn.TYPE
        this.sortState = sortState

        nameSortState = SortOrder.ASCENDING
        typeSortState = sortState
    }

    /**
     * Cycles ASCENDING to DESCENDING to DEFAULT and back to ASCENDING; null starts at ASCENDING.
     */
    private fun nextSortState(sortOrder: SortOrder?): SortOrder {
        return when (sortOrder) {
            SortOrder.ASCENDING -> SortOrder.DESCENDING
            SortOrder.DESCENDING -> SortOrder.DEFAULT
            SortOrder.DEFAULT -> SortOrder.ASCENDING
            else -> SortOrder.ASCENDING
        }
    }

    /**
     * Each access returns the repository's LiveData directly.
     */
    val pagedData: LiveData<RetryableError<PagedDataSource.LoadType>>
        get() = machinesRepository.getError()
    val pageState: LiveData<ApiFailureWithValue<PagedDataSource.LoadType>>
        get() = machinesRepository.getApiFailure()
    val networkState: LiveData<NetworkState>
        get() = machinesRepository.getNetworkState()
    /**
     * Reports the column and direction of the last request as the repository holds them, which
     * after a toggle can differ from sortField and sortState.
     */
    val sortStateLive: LiveData<Pair<SortColumn?, SortOrder?>>
        get() = machinesRepository.lastRequest

    override fun onCurrentUserRefreshed() {
        cancelPending()
    }

    /**
     * Unit and user changes both clear the shared filters and reload, unlike
     * onCurrentUserRefreshed.
     */
    override fun onUnitChanged() {
        resetAndReload()
    }

    override fun onUserRefreshed() {
        resetAndReload()
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Machines.View", viewPermission)
    }

    fun isRefreshing(): Boolean = _loading.value == true

    /**
     * Asks the repository for more data; the sort and filter are not passed along.
     */
    fun retry() = machinesRepository.loadMore()

    /**
     * When the filter holds a search term, its raw text is emitted on errorMessage and nothing
     * loads; otherwise the list reloads with the current sort and filter.
     */
    fun applyFilters() {
        if (machinesFilter.hasSearchTerm()) {
            _errorMessage.value = machinesFilter.getRawSearchTerm()
        } else {
            reload()
        }
    }
}
