/*
 * Holds the state of the robot selection screen used to start a job. It seeds selected sessions
 * from MachineSelectionState, limits the robot filter to the chosen release's environment, and
 * drives RobotsPagingRepository loads with a sort string and a filter query. Toggling a row
 * updates the session map and publishes a SelectionState; saveSelection writes the sessions back
 * to storage. A sort click sends the next order without storing it, and setNameSort or
 * setStatusSort record the order that was applied. The Robots.View permission drives
 * selectAllState, and user, unit and permission changes trigger a refresh or a reload.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectrobots

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.filter.RobotStateFilter
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.repository.RobotsPagingRepository
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.state.MachineSelectionState
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import com.talsavio.orchestrator.presentation.ui.main.startjob.robotselect.items.RobotItem

class SelectRobotsViewModel(
    private val robotsRepository: RobotsPagingRepository,
    private val processAndRobotSelectionStorage: MachineSelectionState,
    private val filtersRuntimeStorage: FilterProvider
) : UserAwareViewModel() {

    private val selectAllState = MediatorLiveData<Boolean>()
    /**
     * Keyed by session id; sessions without an id are never added from storage. The same map
     * object goes into each published SelectionState.
     */
    private val selectedSessions = HashMap<Int, SessionValue>()
    private val filterActive = MutableLiveData<Boolean>()
    private val reloadRequested = SingleLiveEvent<Boolean>()
    private val selectionState = MutableLiveData<SelectionState>()
    private val saveCompleted = MutableLiveData<Boolean>()
    /**
     * sortBy and nameSortState feed buildSortParameter for reloads and searches. pendingSortState
     * and statusSortState only decide the next order that sortByName and sortByStatus send.
     */
    private var sortBy = SortColumn.NAME
    private var nameSortState = SortOrder.DEFAULT
    private var pendingSortState = SortOrder.DEFAULT
    private var statusSortState = SortOrder.DEFAULT
    /**
     * Set by pauseSelection and resumeSelection, and read only through getActive.
     */
    private var active = true
    private val robotFilters: RobotStateFilter
    private val refreshEvent = SingleLiveEvent<Unit>()
    private val dialogDismissed = SingleLiveEvent<Boolean>()
    private val selectAllAllowed = SingleLiveEvent<Boolean>()
    private val messageEvent = SingleLiveEvent<String>()

    init {
        // robotFilters must be assigned before applyEnvironmentFilter runs, because that method
        // writes into it.
        robotFilters =
            filtersRuntimeStorage.getFilter(ListPageType.SELECT_ROBOTS) as RobotStateFilter
        // Stored sessions are read only here, so later changes in storage are not picked up.
        populateSelectedSessions()
        applyEnvironmentFilter()
        observeViewPermission()
    }

    private fun applyEnvironmentFilter() {
        // Reads the current value once. With no release, null is passed to setIdFilter.
        val release: ReleaseValue? = processAndRobotSelectionStorage.observeRelease().value
        val environmentId = release?.environmentId
        robotFilters.setIdFilter(environmentId)
    }

    private fun publishSelection() {
        // An empty map publishes SelectionState(false, null). Otherwise selectAll is true and the
        // live map is passed, not copied, so later toggles change it in place.
        selectionState.value = if (selectedSessions.size > 0)
            SelectionState(true, selectedSessions) else SelectionState(false, null)
    }

    private fun buildSortParameter(): String? {
        // Maps the stored column and nameSortState to a sort string. NAME gives "State asc" for
        // DEFAULT, "Robot/Name asc" for ASCENDING and "Robot/Name desc" for DESCENDING. STATUS
        // gives "State asc" for DEFAULT or ASCENDING and "State desc" for DESCENDING. Any other
        // column gives null.
        return when (sortBy) {
            SortColumn.NAME -> {
                var sort = "State asc"
                when (nameSortState) {
                    SortOrder.DEFAULT -> sort = "State asc"

                    SortOrder.ASCENDING -> sort = "Robot/Name asc"
                    SortOrder.DESCENDING -> sort = "Robot/Name desc"
                }
                sort
            }

            SortColumn.STATUS -> {
                var sort = "State asc"
                // STATUS reads nameSortState as well; setStatusSort always sets it to the same
                // order as statusSortState.
                when (nameSortState) {
                    SortOrder.DEFAULT -> sort = "State asc"
                    SortOrder.ASCENDING -> sort = "State asc"
                    SortOrder.DESCENDING -> sort = "State desc"
                }
                sort
            }

            else -> null
        }
    }

    /**
     * Uses the same mapping as buildSortParameter, but for an explicit order and column. A null
     * order keeps "State asc", and a null or other column returns null.
     */
    private fun buildSortExpression(order: SortOrder?, column: SortColumn?): String? {
        column?.let {
            when (column) {
                SortColumn.NAME -> {
                    var sort = "State asc"
                    order?.let {
                        when (order) {
                            SortOrder.DEFAULT -> sort = "State asc"

                            SortOrder.ASCENDING -> sort = "Robot/Name asc"
                            SortOrder.DESCENDING -> sort = "Robot/Name desc"
                        }
                    }
                    return sort
                }

                SortColumn.STATUS -> {
                    var sort = "State asc"
                    order?.let {
                        when (order) {
                            SortOrder.DEFAULT -> sort = "State asc"
                            SortOrder.ASCENDING -> sort = "State asc"
                            SortOrder.DESCENDING -> sort = "State desc"
                        }
                    }
                    return sort
                }
                else -> {}
            }
        }

        return null
    }

    /**
     * Cycles from DEFAULT to ASCENDING to DESCENDING and back to DEFAULT. A null order starts at
     * ASCENDING.
     */
    private fun nextSortOrder(order: SortOrder?): SortOrder {
        order?.let {
            when (order) {
                SortOrder.DEFAULT -> return SortOrder.ASCENDING
                SortOrder.ASCENDING -> return SortOrder.DESCENDING
                SortOrder.DESCENDING -> return SortOrder.DEFAULT
            }
        }
        return SortOrder.ASCENDING
    }

    private fun populateSelectedSessions() {
        processAndRobotSelectionStorage.observeSessions().value?.let { selection ->
            selection.forEach { sessionValue ->
                sessionValue.id?.let {
                    selectedSessions[it] = sessionValue
                }
            }
        }
    }

    private fun observeViewPermission() {
        // selectAllState mirrors the Robots.View permission, and selectAllAllowed receives its
        // negation, so a granted permission posts false. A null value is mirrored but posts
        // nothing.
        selectAllState.addSource(createPermissionLiveData("Robots.View")) {
            selectAllState.value = it
            it?.let {
                selectAllAllowed.value = !it
            }
        }
    }

    fun getSaveCompleted(): LiveData<Boolean> = saveCompleted

    fun getSelectionState(): LiveData<SelectionState> = selectionState

    fun dismissDialog() {
        dialogDismissed.value = false
    }

    fun reloadOrShowError() {
        // When a search term is set, the raw term is posted as a message and no reload happens.
        if (robotFilters.hasSearchTerm()) {
            messageEvent.value = robotFilters.getRawSearchTerm()
        } else {
            reloadRobots()
        }
    }

    fun stopRefresh() {
        robotsRepository.reconnect()
    }

    fun confirmSelection() {
        refreshEvent.value = Unit
        reloadRobots()
    }

    fun pauseSelection() {
        active = false
        // Publishing here makes selectionState reflect the sessions seeded in init even if no row
        // was toggled.
        publishSelection()
    }

    fun resumeSelection() {
        active = true
        robotsRepository.loadMore()
    }

    fun reloadRobots() {
        val sortParam = buildSortParameter()
        val filter = robotFilters.buildQuery()
        // filterActive is updated only on reloads, not by searchRobots.
        filterActive.value = robotFilters.hasActiveFilter()
        robotsRepository.loadInitial2(sortParam, filter, sortBy, nameSortState)
    }

    /**
     * The order sent is the next one in the cycle after pendingSortState, and the expression is
     * built from that order. Pending ASCENDING sends "Robot/Name desc" with DESCENDING. No stored
     * state changes here; setNameSort updates it.
     */
    fun sortByName() {
        val column = SortColumn.NAME
        val order = nextSortOrder(pendingSortState)
        val sortExpression = buildSortExpression(order, column)
        val filter = robotFilters.buildQuery()
        robotsRepository.loadInitial2(sortExpression, filter, column, order)
    }

    fun saveSelection() {
        val selection = selectionState.value
        // Nothing is saved until selectionState has been published with selectAll true. Sessions
        // seeded in init count only after a toggle or pauseSelection publishes them.
        if (selection?.selectAll == true && selectedSessions.size > 0) {
            val list = arrayListOf<SessionValue>()
            // The list follows HashMap iteration order, not the order in which sessions were
            // selected.
            for ((_, value) in selectedSessions) {
                list.add(value)
            }
            processAndRobotSelectionStorage.setSessions(list)
            saveCompleted.value = true
        }
    }

    fun resetSaveCompleted() {
        saveCompleted.value = false
    }

    fun searchRobots(searchText: String?) {
        val sortParam = buildSortParameter()
        // A null search text is passed to search as an empty string, and the query it returns is
        // used directly.
        val filter = robotFilters.search(searchText ?: "")
        robotsRepository.loadInitial2(sortParam, filter, sortBy, nameSortState)
    }

    public override fun onCurrentUserRefreshed() {
        refreshRobots()
    }

    public override fun onUnitChanged() {
        refreshRobots()
    }

    public override fun onUserRefreshed() {
        filtersRuntimeStorage.resetFilters()
        reloadRequested.value = true
        reloadRobots()
    }

    public override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        // A missing or null value counts as false. A refresh runs only when Robots.View goes from
        // not granted to granted; losing it or no change does nothing.
        val oldPermissionValue = selectAllState.value == true
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Robots.View", selectAllState)
        val newPermissionValue = selectAllState.value == true
        if (newPermissionValue && oldPermissionValue != newPermissionValue) {
            refreshRobots()
        }
    }

    fun refreshRobots() {
        robotsRepository.refresh()
    }

    fun toggleSession(selectRobotsViewModel: RobotItem) {
        // A present id is removed and an absent one is added with the row's session. The new
        // selection is published either way.
        if (selectedSessions.containsKey(selectRobotsViewModel.getId())) {
            selectedSessions.remove(selectRobotsViewModel.getId())
        } else {
            selectedSessions[selectRobotsViewModel.getId()] = selectRobotsViewModel.getSessionValue()
        }
        publishSelection()
    }

    fun sortByStatus() {
        val column = SortColumn.STATUS
        // DESCENDING is sent only after ASCENDING; DEFAULT and DESCENDING both lead to ASCENDING.
        // The expression is built from the order that is sent.
        val order =
            if (statusSortState == SortOrder.ASCENDING)
                SortOrder.DESCENDING else SortOrder.ASCENDING
        val sortExpression = buildSortExpression(order, column)
        val filter = robotFilters.buildQuery()
        robotsRepository.loadInitial2(sortExpression, filter, column, order)
    }

    fun setNameSort(sortState: SortOrder) {
        sortBy = SortColumn.NAME
        nameSortState = sortState
        pendingSortState = sortState
        // After a DEFAULT name sort, the next sortByStatus sends DESCENDING. After ASCENDING or
        // DESCENDING, it sends ASCENDING.
        statusSortState =
            if (sortState === SortOrder.DEFAULT) SortOrder.ASCENDING else SortOrder.DEFAULT
    }

    fun setStatusSort(sortState: SortOrder) {
        sortBy = SortColumn.STATUS
        // pendingSortState is reset, so the next sortByName starts from DEFAULT, sending
        // "Robot/Name asc" with ASCENDING. DEFAULT is treated as ASCENDING for both stored orders.
        pendingSortState = SortOrder.DEFAULT
        when (sortState) {
            SortOrder.DEFAULT, SortOrder.ASCENDING -> {
                nameSortState = SortOrder.ASCENDING
                statusSortState = SortOrder.ASCENDING
            }

            SortOrder.DESCENDING -> {
                nameSortState = SortOrder.DESCENDING
                statusSortState = SortOrder.DESCENDING
            }
        }
    }

    fun getMessageEvent(): LiveData<String> {
        return messageEvent
    }

    fun getReloadRequested(): LiveData<Boolean> {
        return reloadRequested
    }

    fun getSelectAllAllowed(): LiveData<Boolean> {
        return selectAllAllowed
    }

    fun getDialogDismissed(): LiveData<Boolean> {
        return dialogDismissed
    }

    fun getFilterActive(): LiveData<Boolean> {
        return filterActive
    }

    fun getRefreshEvent(): LiveData<Unit> {
        return refreshEvent
    }

    fun getRobotsResource(): LiveData<ValueHolder<PagedDataSource.LoadType>> {
        return robotsRepository.getFetchStateData()
    }

    fun getSortChanges(): LiveData<Pair<SortColumn?, SortOrder?>> {
        return robotsRepository.lastRequest
    }


    fun getRobotsList(): LiveData<RetryableError<PagedDataSource.LoadType>> {
        return robotsRepository.getError()
    }

    fun getRobotsError(): LiveData<ApiFailureWithValue<PagedDataSource.LoadType>> {
        return robotsRepository.getApiFailure()
    }

    /**
     * Returns the live map itself, so changes made by the caller skip publishSelection.
     */
    fun getSelectedSessions(): HashMap<Int, SessionValue> {
        return selectedSessions
    }

    fun getSelectAllState(): LiveData<Boolean> {
        return selectAllState
    }

    fun getActive(): Boolean {
        return active
    }

    fun getNetworkState(): LiveData<NetworkState> {
        return robotsRepository.getNetworkState()
    }


}
