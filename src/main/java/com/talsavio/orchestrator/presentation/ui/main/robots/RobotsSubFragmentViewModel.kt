/*
 * Drives a paged list of robots by turning sort taps, searches, refreshes, user or unit changes
 * and machine-filter events into loadInitial2 calls on the repository. Each call carries a sort
 * string built from local sort state and a query from the shared robot filter. Load results,
 * errors, network state and session data mostly pass straight through from repository LiveData,
 * while one-shot signals go out through SingleLiveEvent. The sortBy methods only request a load
 * with the next state; the setXSort methods record a state passed in, and reloadRobots and
 * applySearch rebuild the sort string from that recorded state.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.filter.RobotFilter
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.repository.RobotsPagingRepository
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.misc.ErrorIgnoringObserver
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.MachineFilterEvents
import com.talsavio.orchestrator.presentation.ui.main.robots.status.RobotItemViewModel
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch

class RobotsSubFragmentViewModel(
        private val robotsRepository: RobotsPagingRepository,
        private val filtersRuntimeStorage: FilterProvider,
        private val filterByMachineNotifier: MachineFilterEvents,
        private val orchestratorSupportFeatureManager: FeatureSet2
) : UserAwareViewModel() {

    /**
     * Only pauseUpdates and resumeUpdates change this flag, and isActive reads it; no load in this
     * class checks it.
     */
    private var active = true
    /**
     * Picks the branch buildSortString uses, and is handed to the repository by reloadRobots,
     * applySearch and reloadDefaultSort.
     */
    private var filterType = SortColumn.NAME
    /**
     * Despite its name, this holds the order of whichever column filterType names, because
     * setTypeSort and setStatusSort write it too.
     */
    private var nameSortState = SortOrder.DEFAULT
    /**
     * sortByName cycles from this value, and setStatusSort and setTypeSort reset it to DEFAULT, so
     * the first name tap after another column requests ASCENDING.
     */
    private var lastNameSortState = SortOrder.DEFAULT
    private var typeSortState = SortOrder.DEFAULT
    /**
     * sortByStatus toggles from this value; a DEFAULT order passed to setNameSort or setTypeSort
     * sets it to ASCENDING, so the next status tap requests DESCENDING.
     */
    private var statusSortState = SortOrder.DEFAULT

    /**
     * Set to hasActiveFilter before each reload; isLoading treats a null value as not busy.
     */
    private val isBusy = MutableLiveData<Boolean>()
    private val _refreshState = MutableLiveData<RobotFilterByMachine>()
    /**
     * Gets its value only from the repository fetch state; the permission source added in
     * observeSources posts the read-only event and never sets this value.
     */
    private val robotsResult = MediatorLiveData<ValueHolder<PagedDataSource.LoadType>>()
    /**
     * Updated only in onPermissionsChanged, and observed through robotsResult so the read-only
     * event fires whenever it changes.
     */
    private val canViewRobots: MutableLiveData<Boolean> = createPermissionLiveData("Robots.View")
    /**
     * The filter stored for ROBOTS must be a RobotFilter, or construction throws
     * ClassCastException.
     */
    private val robotsFilter: RobotFilter = filtersRuntimeStorage.getFilter(ListPageType.ROBOTS) as RobotFilter
    private val _refreshEvent = SingleLiveEvent<Unit>()
    private val _navigationEvent = SingleLiveEvent<MachineDetailInfo>()
    private val _loadingStartedEvent = SingleLiveEvent<Boolean>()
    private val _readOnlyEvent = SingleLiveEvent<Boolean>()
    private val errorMessageEvent = SingleLiveEvent<String>()

    /**
     * Holds the machine-filter observer so onCleared can stop it.
     */
    private val disposables = CompositeDisposable()

    fun getErrorMessage(): LiveData<String> {
        return errorMessageEvent
    }

    fun getReadOnlyEvent(): LiveData<Boolean> {
        return _readOnlyEvent
    }

    fun getLoadingStartedEvent(): LiveData<Boolean> {
        return _loadingStartedEvent
    }

    fun getRefreshState(): LiveData<RobotFilterByMachine> {
        return _refreshState
    }

    fun getBusy(): LiveData<Boolean> {
        return isBusy
    }

    fun getNavigationEvent(): LiveData<MachineDetailInfo> {
        return _navigationEvent
    }

    fun getRefreshEvent(): LiveData<Unit> {
        return _refreshEvent
    }

    fun getRobotsResultLiveData(): LiveData<ValueHolder<PagedDataSource.LoadType>> {
        return robotsResult
    }

    val robotsCount: LiveData<Int>
        get() = robotsRepository.connectionStatus

    fun getSession(): LiveData<SessionValue> {
        return robotsRepository.getSessionLiveData()
    }

    fun getSortState(): LiveData<Pair<SortColumn?, SortOrder?>> {
        return robotsRepository.lastRequest
    }

    fun getRobotsLoadState(): LiveData<RetryableError<PagedDataSource.LoadType>> {
        return robotsRepository.getError()
    }

    fun getRobotsUpdates(): LiveData<ApiFailureWithValue<PagedDataSource.LoadType>> {
        return robotsRepository.getApiFailure()
    }

    fun getNetworkState(): LiveData<NetworkState> {
        return robotsRepository.getNetworkState()
    }

    /**
     * Cycles DEFAULT to ASCENDING to DESCENDING and back to DEFAULT; a null state counts as a
     * fresh start and gives ASCENDING.
     */
    private fun getNextSortState(sortState: SortOrder?): SortOrder {
        return when (sortState) {
            SortOrder.DEFAULT -> SortOrder.ASCENDING
            SortOrder.ASCENDING -> SortOrder.DESCENDING
            SortOrder.DESCENDING -> SortOrder.DEFAULT
            else -> SortOrder.ASCENDING
        }
    }

    fun isActive(): Boolean {
        return active
    }

    fun pauseUpdates() {
        active = false
    }

    /**
     * Clears the pause flag and also reconnects the repository, which is the same call
     * stopAutoRefresh makes.
     */
    fun resumeUpdates() {
        active = true
        robotsRepository.reconnect()
    }

    fun stopAutoRefresh() {
        robotsRepository.reconnect()
    }

    fun isLoading(): Boolean {
        return (isBusy.value == true)
    }

    /**
     * The machine name is read after clearMachine, and the load happens only after this refresh
     * state is posted.
     */
    fun refresh() {
        robotsFilter.clearMachine()
        _refreshState.value = RobotFilterByMachine(false, robotsFilter.getMachineName())
        reloadRobots()
    }

    /**
     * With a search term present no load is made; the raw term is posted as the error message
     * event.
     */
    fun loadMoreOrReload() {
        if (robotsFilter.hasSearchTerm()) {
            errorMessageEvent.value = robotsFilter.getRawSearchTerm()
        } else {
            reloadRobots()
        }
    }

    /**
     * Nothing is posted unless both the machine id and name are set.
     */
    fun navigateToRobot() {
        val machineId = robotsFilter.getMachineId()
        val machineLabel = robotsFilter.getMachineName()
        if (machineId != null && machineLabel != null) {
            _navigationEvent.value = MachineDetailInfo(machineId.toInt(), machineLabel)
        }
    }

    /**
     * The query and the repository both take the state following lastNameSortState. From DEFAULT
     * this sends "Robot/Name asc" and passes ASCENDING.
     */
    fun sortByName() {
        val sortColumn = SortColumn.NAME
        val nextSortState = getNextSortState(lastNameSortState)
        val sortString = buildSortParam(nextSortState, sortColumn)
        val filterQuery = robotsFilter.buildQuery()
        robotsRepository.loadInitial2(sortString, filterQuery, sortColumn, nextSortState)
    }

    /**
     * Makes name the active column; a DEFAULT order makes buildSortString fall back to the status
     * default string.
     */
    fun setNameSort(sortState: SortOrder) {
        filterType = SortColumn.NAME
        nameSortState = sortState
        lastNameSortState = sortState
        typeSortState = SortOrder.DEFAULT
        statusSortState = if (sortState == SortOrder.DEFAULT) SortOrder.ASCENDING else SortOrder.DEFAULT
    }

    /**
     * A null term is searched as an empty string. Unlike reloadRobots, this does not set the busy
     * flag or publish the machine state.
     */
    fun applySearch(newTerm: String?) {
        val sortString = buildSortString()
        val filterQuery = robotsFilter.search(newTerm ?: "")
        robotsRepository.loadInitial2(sortString, filterQuery, filterType, nameSortState)
    }

    /**
     * The fetch runs in viewModelScope, so it is cancelled when the view model is cleared.
     */
    fun onRobotUpdated(robotId: Int) {
        viewModelScope.launch {
            robotsRepository.fetchUpdatedSession(robotId)
        }
    }

    fun reloadDefaultSort() {
        // notify UI about we are starting refresh session
        _refreshEvent.value = Unit
        val filterQuery = robotsFilter.buildQuery()
        // Busy is true only while a filter is active, and it is set before the load request.
        isBusy.value = robotsFilter.hasActiveFilter()
        publishErrorState()
        // The sort string is always the status default, but the column and order handed on are
        // still the recorded filterType and nameSortState.
        robotsRepository.loadInitial2("IsUnresponsive asc, State asc", filterQuery, filterType, nameSortState)
    }

    fun sortByStatus() {
        val sortColumn = SortColumn.STATUS
        // Status only toggles: ASCENDING leads to DESCENDING, and DEFAULT or DESCENDING lead to
        // ASCENDING. Its sort string is the default unless the next state is DESCENDING.
        val nextState = if (statusSortState == SortOrder.ASCENDING) SortOrder.DESCENDING else SortOrder.ASCENDING
        val sortString = buildSortParam(nextState, sortColumn)
        val filterQuery = robotsFilter.buildQuery()
        robotsRepository.loadInitial2(sortString, filterQuery, sortColumn, nextState)
    }

    /**
     * DEFAULT is handled like ASCENDING. nameSortState mirrors the status order, so
     * buildSortString picks the descending status string only for DESCENDING.
     */
    fun setStatusSort(sortState: SortOrder) {
        filterType = SortColumn.STATUS
        typeSortState = SortOrder.DEFAULT
        lastNameSortState = SortOrder.DEFAULT
        when (sortState) {
            SortOrder.DEFAULT,
            SortOrder.ASCENDING -> {
                nameSortState = SortOrder.ASCENDING
                statusSortState = SortOrder.ASCENDING
            }
            SortOrder.DESCENDING -> {
                nameSortState = SortOrder.DESCENDING
                statusSortState = SortOrder.DESCENDING
            }
        }
    }

    fun sortByType() {
        val sortColumn = SortColumn.TYPE
        val nextSortState = getNextSortState(typeSortState)
        val sortString = buildSortParam(nextSortState, sortColumn)
        val filterQuery = robotsFilter.buildQuery()
        robotsRepository.loadInitial2(sortString, filterQuery, sortColumn, nextSortState)
    }

    /**
     * Type becomes the active column, and nameSortState copies the order so buildSortString reads
     * it in its TYPE branch.
     */
    fun setTypeSort(sortState: SortOrder) {
        filterType = SortColumn.TYPE
        nameSortState = sortState
        lastNameSortState = SortOrder.DEFAULT
        typeSortState = sortState
        statusSortState = if (sortState == SortOrder.DEFAULT) SortOrder.ASCENDING else SortOrder.DEFAULT
    }

    /**
     * Delegates to the repository refresh; onCurrentUserRefreshed uses only this, while unit
     * changes and user refreshes reset filters and reload.
     */
    fun cancelPending() {
        robotsRepository.refresh()
    }

    override fun onCurrentUserRefreshed() {
        cancelPending()
    }

    override fun onUnitChanged() {
        resetAndReload()
    }

    override fun onUserRefreshed() {
        resetAndReload()
    }

    /**
     * Only the Robots.View permission is tracked here, and the helper writes canViewRobots only
     * when its value differs.
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Robots.View", canViewRobots)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing the container stops the machine-filter observer, so no reload runs after the
        // view model is cleared.
        disposables.dispose()
    }

    /**
     * The sort string and query are built, the busy flag is set and the machine state is
     * published, all before the load is requested.
     */
    private fun reloadRobots() {
        val sortString = buildSortString()
        val filterQuery = robotsFilter.buildQuery()
        isBusy.value = robotsFilter.hasActiveFilter()
        publishErrorState()
        robotsRepository.loadInitial2(sortString, filterQuery, filterType, nameSortState)
    }

    /**
     * Filters are reset in the shared storage first. The loading event and a cleared refresh state
     * are posted before the reload starts.
     */
    private fun resetAndReload() {
        filtersRuntimeStorage.resetFilters()
        _loadingStartedEvent.value = true
        _refreshState.value = RobotFilterByMachine(false)
        reloadRobots()
    }

    /**
     * Publishes only when a machine is set; otherwise the previous refresh state stays as it is.
     */
    private fun publishErrorState() {
        if (robotsFilter.isMachineSet()) {
            _refreshState.value = RobotFilterByMachine(true, robotsFilter.getMachineName())
        }
    }

    /**
     * Feature flags are read once per call and shared by every item; a null list gives an empty
     * list.
     */
    fun toRobotItems(list: List<SessionValue>?): List<RobotItemViewModel> {
        val isStudioRobotsSupported = orchestratorSupportFeatureManager.isStudioRobotsSupported
        val isModernJobSupported = orchestratorSupportFeatureManager.isModernJobSupported
        val isLicenseNPMSupported = orchestratorSupportFeatureManager.isLicenseNPMSupported
        return list?.run {
            this.map { RobotItemViewModel(it, isStudioRobotsSupported, isModernJobSupported, isLicenseNPMSupported) }
        } ?: emptyList()
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so every field above
     * exists before the observers are attached.
     */
    init {
        observeSources()
        observeMachineFilter()
    }

    private fun observeSources() {
        // Observe permissions first
        robotsResult.addSource(canViewRobots) { permitted ->
            if (permitted != null) {
                // A null permission value is ignored; read-only is the negation of the permission.
                _readOnlyEvent.value = !permitted
            }
        }
        // Forward repository load results
        robotsResult.addSource(robotsRepository.getFetchStateData()) { robotsResult.value = it }
    }

    private fun observeMachineFilter() {
        val filterObserver = object : ErrorIgnoringObserver<Unit>() {
            override fun onNext(data: Unit) {
                // Each machine-filter emission reloads with the current recorded sort and filter.
                reloadRobots()
            }
        }
        // The observer is also added to disposables so onCleared can dispose it.
        filterByMachineNotifier.observeMachineFilter().subscribe(filterObserver)
        disposables.add(filterObserver)
    }

    /**
     * Reads filterType and nameSortState. For example, TYPE with DESCENDING gives "Robot/Type
     * desc", STATUS with ASCENDING gives the status default, and any other column gives null.
     */
    private fun buildSortString(): String? {
        val columnDefault = "IsUnresponsive asc, State asc"
        return when (filterType) {
            SortColumn.NAME -> when (nameSortState) {
                SortOrder.DEFAULT -> columnDefault
                SortOrder.ASCENDING -> "Robot/Name asc"
                SortOrder.DESCENDING -> "Robot/Name desc"
            }
            SortColumn.STATUS -> when (nameSortState) {
                SortOrder.DEFAULT, SortOrder.ASCENDING -> columnDefault
                SortOrder.DESCENDING -> "IsUnresponsive desc, State desc"
            }
            SortColumn.TYPE -> when (nameSortState) {
                SortOrder.DEFAULT -> columnDefault
                SortOrder.ASCENDING -> "Robot/Type asc"
                SortOrder.DESCENDING -> "Robot/Type desc"
            }
            else -> null
        }
    }

    /**
     * Builds the string from the arguments, not from recorded state. A null or DEFAULT order falls
     * back to the status default, except that a null column gives null; for example, NAME with
     * null gives "IsUnresponsive asc, State asc".
     */
    private fun buildSortParam(sortOrder: SortOrder?, sortColumn: SortColumn?): String? {
        if (sortColumn == null) return null
        val columnDefault = "IsUnresponsive asc, State asc"
        return when (sortColumn) {
            SortColumn.NAME -> when (sortOrder) {
                SortOrder.ASCENDING -> "Robot/Name asc"
                SortOrder.DESCENDING -> "Robot/Name desc"
                else -> columnDefault
            }
            SortColumn.TYPE -> when (sortOrder) {
                SortOrder.ASCENDING -> "Robot/Type asc"
                SortOrder.DESCENDING -> "Robot/Type desc"
                else -> columnDefault
            }
            SortColumn.STATUS -> when (sortOrder) {
                SortOrder.DESCENDING -> "IsUnresponsive desc, State desc"
                else -> columnDefault
            }
            else -> null
        }
    }
}
