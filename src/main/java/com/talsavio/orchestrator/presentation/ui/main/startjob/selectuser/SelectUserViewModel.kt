/*
 * Backs a sheet for choosing an unattended robot user by driving a paged robots repository and
 * exposing that repository's LiveData for page data, errors and network state. Loads always
 * restart from the first page, sorted by username and filtered by the search term held here, while
 * invalidate only asks the repository to refresh. Choosing a user writes the robot into the shared
 * MachineSelectionState and then fires a one-shot event. Permission state flows from
 * RobotsPermissionTracker into permissionGranted and its inverse noPermission, and a new grant
 * triggers a refresh.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectuser

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.extensions.formatText
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.repository.RobotsDataSource
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotsPermissionTracker
import com.talsavio.orchestrator.state.MachineSelectionState
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.RobotsValue

class SelectUserViewModel(
    private val robotUserPagingRepository: RobotsDataSource,
    private val processAndRobotSelectionStorage: MachineSelectionState,
    private val robotsPermissionTracker: RobotsPermissionTracker
) : UserAwareViewModel() {

    /**
     * Values from the tracker reach this mediator only while it has an active observer, so
     * onPermissionsChanged detects a change only in that state.
     */
    private val _permissionGranted = MediatorLiveData<Boolean>()
    val permissionGranted: LiveData<Boolean>
        get() = _permissionGranted
    private val _refreshing = SingleLiveEvent<Boolean>()
    val refreshing: LiveData<Boolean>
        get() = _refreshing

    /**
     * Readable from outside; disableAutoRefresh clears it and enableAutoRefresh sets it and also
     * requests the next page.
     */
    var autoRefresh = true
        private set

    /**
     * Last term given to searchUsers; loadUsers reuses it, so reloading keeps the active search.
     */
    private var searchTerm = ""
    val usersPage: LiveData<ValueHolder<PagedDataSource.LoadType>>
        get() = robotUserPagingRepository.getFetchStateData()
    val pageLoadState: LiveData<RetryableError<PagedDataSource.LoadType>>
        get() = robotUserPagingRepository.getError()
    val pageRefreshState: LiveData<ApiFailureWithValue<PagedDataSource.LoadType>>
        get() = robotUserPagingRepository.getApiFailure()
    val networkState: LiveData<NetworkState>
        get() = robotUserPagingRepository.getNetworkState()

    private val _sheetClosed = SingleLiveEvent<Unit>()
    val sheetClosed: LiveData<Unit>
        get() = _sheetClosed
    private val _sheetVisible = SingleLiveEvent<Boolean>()
    val sheetVisible: LiveData<Boolean>
        get() = _sheetVisible
    private val _noPermission = SingleLiveEvent<Boolean>()
    val noPermission: LiveData<Boolean>
        get() = _noPermission
    private val _selectionMade = SingleLiveEvent<Unit>()
    val selectionMade: LiveData<Unit>
        get() = _selectionMade

    init {
        observePermissions()
    }

    private fun observePermissions() {
        _permissionGranted.addSource(robotsPermissionTracker.manageRobotsLiveData) { hasPermission ->
            _permissionGranted.value = hasPermission
            // A null from the tracker is copied into permissionGranted but leaves noPermission
            // unchanged, so only a known answer shows or hides the no-permission state.
            if (hasPermission != null) {
                _noPermission.value = !hasPermission
            }
        }
    }

    /**
     * Filters to unattended robots whose Username contains the current searchTerm; single quotes
     * in the term are doubled so it stays one string literal.
     */
    private fun buildFilter(): String =
        String.formatText("contains(Username,'%s') and Type eq 'Unattended'", searchTerm.replace("'", "''"))

    /**
     * Starts paging over from the first page, sorted by username ascending, with a filter built
     * from the stored term.
     */
    fun loadUsers() {
        robotUserPagingRepository.loadInitial2(
            "Username asc",
            buildFilter(),
            null,
            null
        )
    }

    /**
     * The term is stored before the filter is built, so this load and later reloads both use it.
     * For example, O'Neil becomes contains(Username,'O''Neil') in the filter.
     */
    fun searchUsers(searchTerm: String) {
        this.searchTerm = searchTerm
        robotUserPagingRepository.loadInitial2(
            "Username asc",
            buildFilter(),
            null,
            null
        )
    }

    fun invalidate() {
        robotUserPagingRepository.refresh()
    }

    /**
     * The robot is written to the shared selection first, so anything reacting to selectionMade
     * can already read it through getSelectedUser.
     */
    fun selectUser(selectedUser: SelectedUser) {
        processAndRobotSelectionStorage.setRobot(selectedUser.robotsValue)
        _selectionMade.value = Unit
    }

    override fun onCurrentUserRefreshed() {
        invalidate()
    }

    override fun onUnitChanged() {
        invalidate()
    }

    /**
     * Unlike the other callbacks, which only refresh, a user refresh emits refreshing as true and
     * reloads from the first page.
     */
    override fun onUserRefreshed() {
        _refreshing.value = true
        loadUsers()
    }

    /**
     * Compares the granted flag before and after handing the change to the tracker, so a refresh
     * runs only on a move from false or null to true; a repeated grant or a revoke does nothing
     * here.
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        val previouslyGranted = permissionGranted.value == true
        robotsPermissionTracker.onPermissionsChanged(changedPermissions)
        val nowGranted = permissionGranted.value == true
        if (nowGranted && !previouslyGranted) {
            invalidate()
        }
    }

    /**
     * Reads the shared selection's current value once instead of observing it, so the result can
     * be null.
     */
    fun getSelectedUser(): RobotsValue? = processAndRobotSelectionStorage.observeRobot().value

    fun hideSheet() {
        _sheetVisible.value = false
    }

    fun reloadUsers() {
        loadUsers()
    }

    fun disableAutoRefresh() {
        autoRefresh = false
    }

    /**
     * Requests the next page as soon as auto-refresh is re-enabled, so paging resumes at once.
     */
    fun enableAutoRefresh() {
        autoRefresh = true
        robotUserPagingRepository.loadMore()
    }
}
