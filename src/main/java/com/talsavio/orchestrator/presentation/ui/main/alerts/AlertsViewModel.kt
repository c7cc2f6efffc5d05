/*
 * Drives the alerts list screen by turning filter, sort and permission state into paging requests
 * on AlertsPagingRepository and exposing the results as LiveData. Most load paths read the shared
 * filters, sortState and groupBy and pass them to loadInitial2, while the repository's fetch
 * state, errors and network state reach the screen directly or through the alertsResult mediator.
 * The init block creates the permission LiveData and wires it into alertsResult, so both must
 * exist before observePermissions runs. User and unit changes reset the filters and reload.
 */
package com.talsavio.orchestrator.presentation.ui.main.alerts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.filter.LogFilterManager
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.data.model.AlertsValue
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.AlertsPagingRepository
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent
import com.talsavio.orchestrator.presentation.ui.main.alerts.item.AlertItemViewModel
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

class AlertsViewModel(
        private val alertsRepository: AlertsPagingRepository,
        private val filtersRuntimeStorage: FilterProvider,
        private val orchestratorSupportFeatureManager: FeatureSet2
) : UserAwareViewModel() {
    /**
     * Throws ClassCastException if the provider returns anything other than LogFilterManager for
     * ALERTS.
     */
    private val filters: LogFilterManager = filtersRuntimeStorage.getFilter(ListPageType.ALERTS) as LogFilterManager
    /**
     * Starts as SEVERITY and no code in this class reassigns it; loadAlerts, refreshSorted and
     * search pass it to the repository unchanged.
     */
    private var groupBy: SortColumn? = SortColumn.SEVERITY
    /**
     * Only setSortState changes this; getSortQuery and getSortDirection read it, so sortBySeverity
     * does not advance it on its own.
     */
    private var sortState = SortOrder.DEFAULT
    /**
     * Receives filters.hasActiveFilter() on each load, not a count of loaded alerts.
     */
    private val isEmpty = MutableLiveData<Boolean>()
    /**
     * Set true by resetAndReload and set false only when the screen calls hideLoading.
     */
    private val isRefreshing = MutableLiveData<Boolean>()
    /**
     * Only this flag changes on pause; resumeAutoRefresh also asks the repository for more data.
     */
    var autoRefreshEnabled = true
        private set
    /**
     * Assigned in init from createPermissionLiveData.
     */
    private val canViewAlerts: MutableLiveData<Boolean>
    private val showNoAccess = SingleLiveEvent<Boolean>()
    private val navigateEvent = SingleLiveEvent<Unit>()
    private val toastEvent = SingleLiveEvent<String>()

    val refreshingState: LiveData<Boolean>
        get() = isRefreshing
    val noAccess: LiveData<Boolean>
        get() = showNoAccess
    val emptyState: LiveData<Boolean>
        get() = isEmpty
    val navigateEvents: LiveData<Unit>
        get() = navigateEvent

    /**
     * Filters are reset in the provider before loadAlerts builds its query from them, so the
     * reload uses the cleared state.
     */
    private fun resetAndReload() {
        filtersRuntimeStorage.resetFilters()

        isRefreshing.value = true

        loadAlerts()
    }

    /**
     * Unlike onUserRefreshed, this only calls cancelAll and starts no new load.
     */
    override fun onCurrentUserRefreshed() {
        cancelAll()
    }

    override fun onUnitChanged() {
        resetAndReload()
    }

    override fun onUserRefreshed() {
        resetAndReload()
    }

    private fun observePermissions() {
        // MediatorLiveData observes its sources only while pagingResult has an active observer, so
        // noAccess updates only then; a null permission value is ignored.
        alertsResult.addSource(canViewAlerts) { allowed ->
            if (allowed != null) {
                showNoAccess.setValue(!allowed)
            }
        }

        // Each fetch state from the repository is forwarded unchanged as the paging result.
        alertsResult.addSource(
                alertsRepository.getFetchStateData()
        ) { value -> alertsResult.setValue(value) }
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent(MANAGE_ALERTS_PERMISSION, canViewAlerts)
    }

    /**
     * DESCENDING gives "Severity desc", DEFAULT gives "CreationTime desc", and ASCENDING falls
     * through to "Severity asc".
     */
    private fun getSortQuery(): String {
        var query :String = "Severity asc";
        if (sortState != null) {
            when (sortState) {
                SortOrder.DESCENDING -> query = "Severity desc"
                SortOrder.DEFAULT -> query = "CreationTime desc"
                else -> {}
            }
        }
        return query
    }

    /**
     * Gives the same strings as getSortQuery, but for an explicit order; any column other than
     * SEVERITY yields null.
     */
    private fun getSortQueryFor(order: SortOrder, sortColumn: SortColumn): String? {
        when (sortColumn) {
            SortColumn.SEVERITY -> {
                var query: String =  "Severity asc"
                when (order) {
                    SortOrder.DESCENDING -> query = "Severity desc"
                    SortOrder.DEFAULT -> query = "CreationTime desc"
                    else -> {}
                }
                return query
            }
            else -> {}
        }
        return null
    }

    /**
     * The order following sortState: DEFAULT, ASCENDING, DESCENDING, then DEFAULT again.
     * ASCENDING is the fallback for any state not listed.
     */
    private fun getSortDirection(): SortOrder {
        if (sortState != null) {
            when (sortState) {
                SortOrder.ASCENDING -> return SortOrder.DESCENDING
                SortOrder.DESCENDING -> return SortOrder.DEFAULT
                SortOrder.DEFAULT -> return SortOrder.ASCENDING
            }
        }

        return SortOrder.ASCENDING
    }

    /**
     * The sort string here follows sortState through getSortQuery, so DEFAULT keeps newest first.
     */
    private fun loadAlerts() {
        val filterQuery = filters.buildQuery()
        val query = filterQuery
        // Filters are read at call time, so selections made just before this call are included.
        isEmpty.setValue(filters.hasActiveFilter())
        alertsRepository.loadInitial2(getSortQuery(), query, groupBy, sortState)
    }

    fun applyDefaultFilters() {
        // Both selections change the shared filters in place before loadAlerts reads them.
        filters.selectComponent(3)
        filters.selectSeverity(3)
        loadAlerts()
    }

    fun clearFilter() {
        filters.selectComponent(0)
        loadAlerts()
    }

    fun emitRefreshEvent() {
        navigateEvent.setValue(Unit)

        refreshSorted()
    }

    fun pauseAutoRefresh() {
        autoRefreshEnabled = false
    }

    fun refreshSorted() {
        val query = getSortQuery()
        val filterQuery = filters.buildQuery()

        isEmpty.setValue(filters.hasActiveFilter())
        alertsRepository.loadInitial2(
                query,
                filterQuery,
                groupBy,
                sortState
        )
    }

    /**
     * Reloading through loadMore continues the current request rather than starting over.
     */
    fun resumeAutoRefresh() {
        autoRefreshEnabled = true
        alertsRepository.loadMore()
    }

    /**
     * A null query is searched as an empty string; unlike loadAlerts, this leaves emptyState
     * untouched.
     */
    fun search(query: String?) {
        val search = getSortQuery()
        val filterQuery = filters.search(query ?: "")

        alertsRepository.loadInitial2(search, filterQuery, groupBy, sortState)
    }

    fun cancelAll() {
        alertsRepository.refresh()
    }

    /**
     * Example: with sortState DEFAULT, getSortDirection returns ASCENDING, so the query is
     * "Severity asc" and ASCENDING is passed along, while sortState stays DEFAULT.
     */
    fun sortBySeverity() {
        val sortColumn = SortColumn.SEVERITY

        val sortDirection = getSortDirection()
        val query = getSortQueryFor(sortDirection, sortColumn)
        val filterQuery = filters.buildQuery()

        alertsRepository.loadInitial2(
                query,
                filterQuery,
                sortColumn,
                sortDirection
        )
    }

    fun hideLoading() {
        isRefreshing.setValue(false)
    }

    fun setSortState(sortState: SortOrder) {
        this.sortState = sortState
    }

    /**
     * With a search term present, the raw term goes out as a toast and no load starts; otherwise
     * the current filters are loaded.
     */
    fun handleFilterChanged() {
        if (filters.hasSearchTerm()) {
            toastEvent.setValue(filters.getRawSearchTerm())
        } else {
            loadAlerts()
        }
    }

    val toastMessage: LiveData<String>
        get() = toastEvent

    val sortObserver: LiveData<Pair<SortColumn?, SortOrder?>>
        get() = alertsRepository.lastRequest

    val loadingLiveData: LiveData<RetryableError<LoadType>>
        get() = alertsRepository.getError()

    val errorLiveData: LiveData<ApiFailureWithValue<LoadType>>
        get() = alertsRepository.getApiFailure()

    /**
     * Feature support is read once per call and copied into every item; a null list yields an
     * empty one.
     */
    fun buildItems(alertValues: List<AlertsValue>?): List<AlertItemViewModel> {
        val hasTriggerSupport = orchestratorSupportFeatureManager.isSupported()
        return alertValues?.map {
            AlertItemViewModel(
                    it,
                    hasTriggerSupport
            )
        }
                ?: emptyList()
    }

    /**
     * Must be declared above the init block, because initializers run in textual order and
     * observePermissions adds sources to it.
     */
    private val alertsResult = MediatorLiveData<ValueHolder<LoadType>>()

    val pagingResult: LiveData<ValueHolder<LoadType>>
        get() = alertsResult

    val networkState: LiveData<NetworkState>
        get() = alertsRepository.getNetworkState()

    init {
        canViewAlerts = createPermissionLiveData(MANAGE_ALERTS_PERMISSION)

        observePermissions()
    }

    companion object {
        private const val MANAGE_ALERTS_PERMISSION = "Alerts.View"
    }
}
