/*
 * Drives a paged logs screen scoped to a machine, robot or job. Each filter call records the
 * source type, updates the LogFilter read from storage, and then either publishes a pending search
 * term or reloads. Reloads, searches and sorts all call the paging source's loadInitial2 with a
 * sort string, a filter query and a SortOrder. Paging results and the view permission are merged
 * through one MediatorLiveData, and callbacks for user, unit and permission changes reload or
 * refresh the source. Analytics events are chosen from the recorded source type and are skipped
 * until a source is set.
 */
package com.talsavio.orchestrator.presentation.ui.main.logs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.analytics.search.trackSearchEvent
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.filter.LogFilter
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import com.talsavio.orchestrator.repository.LogPagingSource
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.state.FilterProvider

class LogsViewModel(
    private val logsPagingRepository: LogPagingSource,
    private val filtersStorage: FilterProvider,
    private val analyticsManager: AnalyticsGateway,
) : UserAwareViewModel() {

    /**
     * Stays null until one of the filterByX calls runs, and while it is null no analytics event is
     * sent.
     */
    private var logSource: LogSourceType? = null
    /**
     * The cast assumes storage holds LogFilter for the LOGS page. Any other type throws
     * ClassCastException when the view model is built.
     */
    private var logFilters: LogFilter = filtersStorage.getFilter(ListPageType.LOGS) as LogFilter
    /**
     * Forwards fetch results. Its permission source, which updates emptyState, runs only while
     * logsData has an active observer.
     */
    private val logsData = MediatorLiveData<ValueHolder<PagedDataSource.LoadType>>()
    private val hasLogs = SingleLiveEvent<Boolean>()
    private val loading = SingleLiveEvent<Boolean>()
    /**
     * Callers read it only through isAutoRefresh. Resuming also starts a refresh right away.
     */
    private var autoRefresh = true
    /**
     * sortLogs sends the next state to the paging source without storing it here, so repeated
     * sortLogs calls request the same order until setSortState is called.
     */
    private var sortState = SortOrder.DEFAULT
    /**
     * It starts from createPermissionLiveData for "Logs.View" and afterwards changes only in
     * onPermissionsChanged.
     */
    private val viewPermission: MutableLiveData<Boolean> = createPermissionLiveData("Logs.View")
    private val clearSearchEvent = SingleLiveEvent<Unit>()
    private val emptyState = SingleLiveEvent<Boolean>()
    private val statusMessage = SingleLiveEvent<String>()

    init {
        observeSources()
    }

    fun pauseAutoRefresh() {
        autoRefresh = false
    }

    fun resumeAutoRefresh() {
        autoRefresh = true
        logsPagingRepository.refresh()
    }

    fun setSortState(sortState: SortOrder) {
        this.sortState = sortState
    }

    /**
     * Each filterBy method sets both the analytics source and one filter field, then lets
     * updateSearchStatus decide whether to reload.
     */
    fun filterByMachine(machineId: String?) {
        logSource = LogSourceType.MACHINE
        logFilters.setMachineId(machineId)
        updateSearchStatus()
    }

    fun filterByRobot(robotName: String) {
        logSource = LogSourceType.ROBOT
        logFilters.setRobotName(robotName)
        updateSearchStatus()
    }

    fun filterByJob(jobKey: String) {
        logSource = LogSourceType.JOB
        logFilters.setJobKey(jobKey)
        updateSearchStatus()
    }

    fun reloadLogs() {
        val sortQuery = getSortQuery()
        val filterQuery = logFilters.buildQuery()
        // hasLogs reports whether any filter is active, not whether any log results exist.
        hasLogs.value = logFilters.hasActiveFilter()
        logsPagingRepository.loadInitial2(sortQuery, filterQuery, SortColumn.LEVEL, sortState)
    }

    /**
     * resetCancelButton is sent to analytics as hasTextChanged. Unlike reloadLogs, this method
     * leaves hasLogs unchanged.
     */
    fun search(searchText: String, resetCancelButton: Boolean = true) {
        trackSearchEvent(resetCancelButton)
        val sortQuery = getSortQuery()
        val filterQuery = logFilters.search(searchText)
        logsPagingRepository.loadInitial2(sortQuery, filterQuery, SortColumn.LEVEL, sortState)
    }

    fun resetSearch() {
        clearSearchEvent.value = Unit
        reloadLogs()
    }

    fun loadMore() = logsPagingRepository.refresh()

    /**
     * Requests the order that follows sortState. For example, from ASCENDING it sends "Level desc"
     * with DESCENDING, and from DESCENDING it goes back to "TimeStamp desc" with DEFAULT.
     */
    fun sortLogs() {
        val sortQuery = getAlternateSortQuery()
        val nextSortState = getNextSortState()
        val filterQuery = logFilters.buildQuery()
        logsPagingRepository.loadInitial2(sortQuery, filterQuery, SortColumn.LEVEL, nextSortState)
    }

    fun getLogsData(): LiveData<ValueHolder<PagedDataSource.LoadType>> = logsData
    fun getClearSearchEvent(): LiveData<Unit> = clearSearchEvent
    fun getStatusMessage(): LiveData<String> = statusMessage
    fun getEmptyState(): LiveData<Boolean> = emptyState
    fun getHasLogs(): LiveData<Boolean> = hasLogs
    /**
     * These getters read the paging source again on every access.
     */
    val networkStateLiveData: LiveData<NetworkState> get() = logsPagingRepository.getNetworkState()
    val sortLiveData get() = logsPagingRepository.lastRequest
    val loadStateLiveData get() = logsPagingRepository.getError()
    val pagingStateLiveData get() = logsPagingRepository.getApiFailure()
    val isAutoRefresh get() = autoRefresh
    val loadingState: LiveData<Boolean> get() = loading

    fun hideLoading() {
        loading.value = false
    }

    fun trackLogsViewed() {
        val screenType = when (logSource) {
            LogSourceType.MACHINE -> AnalyticsScreenType.MACHINE_LOGS
            LogSourceType.ROBOT -> AnalyticsScreenType.ROBOT_LOGS
            LogSourceType.JOB -> AnalyticsScreenType.JOB_LOGS
            else -> null
        }
        if (screenType != null) {
            analyticsManager.trackScreenEvent(screenType)
        }
    }

    /**
     * Resets the stored filters, reloads, then shows loading. hideLoading is the only shown way to
     * clear that flag.
     */
    override fun onUserRefreshed() {
        filtersStorage.resetFilters()
        reloadLogs()
        loading.value = true
    }

    /**
     * Current-user and unit changes only refresh the existing request, so the filters and sort
     * stay as they are.
     */
    override fun onCurrentUserRefreshed() {
        loadMore()
    }

    override fun onUnitChanged() {
        loadMore()
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        // viewPermission is written only when the "Logs.View" value has changed.
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Logs.View", viewPermission)
    }

    fun trackFilterSelected() {
        trackFilterEvent()
    }

    private fun trackFilterEvent() {
        val screenType = when (logSource) {
            LogSourceType.MACHINE -> AnalyticsScreenType.FILTER_MACHINE_LOGS
            LogSourceType.ROBOT -> AnalyticsScreenType.FILTER_ROBOT_LOGS
            LogSourceType.JOB -> AnalyticsScreenType.FILTER_JOB_LOGS
            else -> null
        }
        if (screenType != null) {
            analyticsManager.trackScreenEvent(screenType)
        }
    }

    private fun trackSearchEvent(resetCancelButton: Boolean) {
        val screenType = when (logSource) {
            LogSourceType.MACHINE -> com.talsavio.analytics.search.ScreenType.MACHINE_LOGS
            LogSourceType.ROBOT -> com.talsavio.analytics.search.ScreenType.ROBOT_LOGS
            LogSourceType.JOB -> com.talsavio.analytics.search.ScreenType.JOB_LOGS
            else -> null
        }
        if (screenType != null) {
            analyticsManager.trackSearchEvent(
                screenType = screenType,
                hasTextChanged = resetCancelButton
            )
        }
    }

    private fun observeSources() {
        // A null permission is ignored, and a false value sets emptyState to true.
        logsData.addSource(viewPermission) { canView ->
            canView?.let {
                emptyState.value = !canView
            }
        }
        // Every fetch state is passed through unchanged.
        logsData.addSource(logsPagingRepository.getFetchStateData()) { response ->
            logsData.value = response
        }
    }

    /**
     * DEFAULT sorts by timestamp, newest first, while the other two states sort by level.
     */
    private fun getSortQuery() = when (sortState) {
        SortOrder.DEFAULT -> "TimeStamp desc"
        SortOrder.ASCENDING -> "Level asc"
        SortOrder.DESCENDING -> "Level desc"
    }

    /**
     * Returns the query for the state that getNextSortState yields, so the two mappings must be
     * changed together.
     */
    private fun getAlternateSortQuery() = when (sortState) {
        SortOrder.DEFAULT -> "Level asc"
        SortOrder.ASCENDING -> "Level desc"
        SortOrder.DESCENDING -> "TimeStamp desc"
    }

    private fun getNextSortState(): SortOrder {
        return when (sortState) {
            SortOrder.DEFAULT -> SortOrder.ASCENDING
            SortOrder.ASCENDING -> SortOrder.DESCENDING
            SortOrder.DESCENDING -> SortOrder.DEFAULT
        }
    }

    /**
     * When a search term is already stored, it is published as statusMessage instead of reloading.
     * The new filter field then takes effect only on a later reload or search.
     */
    private fun updateSearchStatus() {
        if (logFilters.hasSearchTerm()) {
            statusMessage.value = logFilters.getRawSearchTerm()
        } else {
            reloadLogs()
        }
    }
}
