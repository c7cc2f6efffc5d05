/*
 * Backs a screen for picking who a task is assigned to. setTaskValue stores the task and the
 * exclude flag and must run first, because every other path reads the lateinit taskValue. Searches
 * and reloads go to TaskUsersDataSource as filter strings scoped to the task's organization unit,
 * and the repository's LiveData is passed straight through. Result lists are mapped to
 * TaskUserItem, with the current assignee flagged, and assignUser and clearAssignState emit
 * TaskUsersState.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskassign

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.TaskUsersDataSource
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.TaskUserValue
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.data.model.tasks.TaskUserItem
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.extensions.toSafeUrlParam
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent

class TaskUsersViewModel(
        taskUsersPagingRepository: TaskUsersDataSource,
        orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager
) : UserAwareViewModel() {

    private val usersRepository = taskUsersPagingRepository
    private val supportFeatures = orchestratorSupportFeatureManager

    /**
     * Set only by setTaskValue; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var taskValue: TaskValue
    /**
     * When true, every filter gets an extra clause that leaves out the task's current assignee by
     * id.
     */
    private var excludeAssigned: Boolean = false

    private val _searchUsers = SingleLiveEvent<List<TaskUserItem>>()
    private val _pagedUsers = SingleLiveEvent<List<TaskUserItem>>()
    private val isRefreshing = SingleLiveEvent<Boolean>()

    private val _assignState = SingleLiveEvent<TaskUsersState>()

    /**
     * These getters read the repository's LiveData again on every access instead of caching it.
     */
    val usersPagingResult: LiveData<ValueHolder<PagedDataSource.LoadType>> get() = usersRepository.getFetchStateData()
    val assignState: LiveData<TaskUsersState> get() = _assignState
    val pagedUsers: LiveData<List<TaskUserItem>> get() = _pagedUsers
    val usersInitialState: LiveData<RetryableError<PagedDataSource.LoadType>> get() = usersRepository.getError()
    val usersRefreshState: LiveData<ApiFailureWithValue<PagedDataSource.LoadType>> get() = usersRepository.getApiFailure()
    val isFeatureEnabled get() = supportFeatures.isFeatureEnabled()
    val searchUsers: LiveData<List<TaskUserItem>> get() = _searchUsers
    /**
     * False once a search or paged result list has been delivered, and true again after
     * resetSearch; only this class changes it.
     */
    var isShowingAll = true
        private set
    val networkState: LiveData<NetworkState> get() = usersRepository.getNetworkState()

    /**
     * Rebuilds the default filter with an empty user-name prefix and loads the unit's users with
     * it.
     */
    private fun applyFilter() {
        val filter = if (excludeAssigned) {
            String.format("(startswith(UserName,'%s')) and (Id ne %d)", "", taskValue.assignedToUser?.id)
        } else {
            String.format("(startswith(UserName,'%s'))", "")
        }
        usersRepository.loadByUserName(taskValue.organizationUnitId, filter)
    }

    fun reloadUsers() {
        usersRepository.reload(taskValue.organizationUnitId)
    }

    override fun onCurrentUserRefreshed() {
        reloadUsers()
    }

    override fun onUnitChanged() {
        reloadUsers()
    }

    override fun onUserRefreshed() {
        applyFilter()
        isRefreshing.value = true
    }

    /**
     * Pairs the stored task with the picked item's user; clearAssignState emits Reset afterwards.
     */
    fun assignUser(taskUserItem: TaskUserItem) {
        _assignState.value = TaskUsersState.UserAssigned(taskValue, taskUserItem.user)
    }

    fun clearAssignState() {
        _assignState.value = TaskUsersState.Reset
    }

    fun setTaskValue(taskValue: TaskValue, excludeAssigned: Boolean) {
        this.taskValue = taskValue
        this.excludeAssigned = excludeAssigned
        // Loads the first list at once, so the task must be valid here.
        applyFilter()
    }

    fun setSearchResults(list: List<com.talsavio.orchestrator.data.model.response.TaskUserValue>?) {
        isShowingAll = false
        val assignedId = taskValue.assignedToUser?.id
        // A null list is emitted as null; otherwise each user is flagged as assigned when its id
        // equals the task's assignee id.
        this._searchUsers.value = list?.map { TaskUserItem(it, it.id == assignedId) }
    }

    fun resetSearch() {
        isShowingAll = true
        // Restores the list for the unit through loadUsers, which is not given the exclude flag.
        usersRepository.loadUsers(taskValue.organizationUnitId)
    }

    fun loadMoreUsers() {
        usersRepository.loadMore()
    }

    fun setPagedUsers(list: List<TaskUserValue>?) {
        isShowingAll = false
        val assignedId = taskValue.assignedToUser?.id
        this._pagedUsers.value = list?.map { TaskUserItem(it, it.id == assignedId) }
    }

    /**
     * Example: term ann (as returned by toSafeUrlParam), excludeAssigned true and assignee id 7
     * give (startswith(UserName,'ann')) and (Id ne 7); with the flag false, only the startswith
     * clause is sent.
     */
    fun searchUsers(searchTerm: String) {
        val filter = if (excludeAssigned) {
            String.format("(startswith(UserName,'%s')) and (Id ne %d)", searchTerm.toSafeUrlParam(), taskValue.assignedToUser?.id)
        } else {
            String.format("(startswith(UserName,'%s'))", searchTerm.toSafeUrlParam())
        }
        usersRepository.loadByUserName(taskValue.organizationUnitId, filter)
    }
}
