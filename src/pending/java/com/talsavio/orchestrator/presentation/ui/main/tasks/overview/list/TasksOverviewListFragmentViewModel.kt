package com.talsavio.orchestrator.presentation.ui.main.tasks.overview.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.talsavio.analytics.AnalyticsManager
import com.talsavio.analytics.tasks.TaskAnalyticsType
import com.talsavio.analytics.tasks.TaskAssignmentType
import com.talsavio.analytics.tasks.TaskScreenType
import com.talsavio.analytics.tasks.sort.trackSavedTaskSortTypes
import com.talsavio.analytics.tasks.sort.trackTaskSort
import com.talsavio.analytics.tasks.trackTaskCompletedEvent
import com.talsavio.analytics.tasks.trackTaskSavedEvent
import com.talsavio.analytics.tasks.trackTaskScreenEvent
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.data.filter.FilterType
import com.talsavio.orchestrator.data.filter.TasksFilters
import com.talsavio.orchestrator.data.local.FiltersStorage
import com.talsavio.orchestrator.data.local.TaskFilterUpdateNotifier
import com.talsavio.orchestrator.data.local.TaskScreenMode
import com.talsavio.orchestrator.state.TasksList
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.DeleteActionResponse
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.data.network.resource.DataResult
import com.talsavio.orchestrator.data.network.resource.ErrorResult
import com.talsavio.orchestrator.data.network.resource.FailureResult
import com.talsavio.orchestrator.data.network.resource.Resource
import com.talsavio.orchestrator.data.network.resource.isSuccess
import com.talsavio.orchestrator.data.repository.DeviceActionCountsRepository
import com.talsavio.orchestrator.data.repository.SortedTasksResult
import com.talsavio.orchestrator.data.repository.TaskSortSelectionStorage
import com.talsavio.orchestrator.data.repository.TasksPagingRepository
import com.talsavio.orchestrator.data.repository.TasksRepository
import com.talsavio.orchestrator.misc.BaseViewModel
import com.talsavio.orchestrator.misc.ErrorIgnoringObserver
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.UserPermission
import com.talsavio.orchestrator.misc.extensions.safeFormat
import com.talsavio.orchestrator.misc.extensions.toAnalyticsSortType
import com.talsavio.orchestrator.misc.internet.ConnectivityMonitor
import com.talsavio.orchestrator.misc.internet.ConnectivityState
import com.talsavio.orchestrator.misc.livedata.LiveEvent
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskActionEvent
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskActionType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskAnalyticsEvent
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskAssignee
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskOperationState
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortItem
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserRole
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserRoleProvider
import com.talsavio.orchestrator.presentation.ui.main.tasks.sorting.TaskAdapterItem
import com.talsavio.orchestrator.presentation.ui.main.tasks.items.SortHeaderItem
import com.talsavio.orchestrator.presentation.ui.main.tasks.items.TaskItem
import com.talsavio.orchestrator.presentation.ui.main.tasks.overview.TaskStatus
import com.talsavio.orchestrator.presentation.ui.main.tasks.overview.toTaskAnalyticsType
import com.talsavio.orchestrator.presentation.ui.main.tasks.taskScreenType
import com.talsavio.realm.models.DeviceActionType
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch

/**
 * A ViewModel for the tasks overview list screen.
 * Handles data loading, sorting, filter and process action in the UI.
 */
class TasksOverviewListFragmentViewModel(
    private val tasksRepository: TasksRepository,
    private val tasksPagingRepository: TasksPagingRepository,
    private val deviceActionCountsRepository: DeviceActionCountsRepository,
    private val taskFilterUpdateNotifier: TaskFilterUpdateNotifier,
    private val filtersStorage: FiltersStorage,
    private val taskSortSelectionStorage: TaskSortSelectionStorage,
    private val orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager,
    private val analyticsManager: AnalyticsManager
) : BaseViewModel() {

    /**
     * The cast assumes the storage returns a TasksFilters for FilterType.TASKS; any other type
     * throws at construction.
     */
    private var tasksFilters: TasksFilters = filtersStorage.getFilter(FilterType.TASKS) as TasksFilters
    private val userRoleProvider = TaskUserRoleProvider()
    private var isLoading = true
    private var isInitialSearch = true
    private var taskStatusFilter: TaskStatus = TaskStatus.UNASSIGNED
    private var searchText: String = ""
    private var filterDescription: String? = null
    /**
     * Both fields start from the stored sort, so a failed first load rolls back to the same order.
     */
    private var sortOrder = taskSortSelectionStorage.selectedSortType()
    private var previousSortOrder = taskSortSelectionStorage.selectedSortType()
    private val disposables = CompositeDisposable()

    private val connectivityMonitor = ConnectivityMonitor()

    private val tasksResult = MediatorLiveData<DataResult<TasksPagingRepository.TaskPage>>()
    private val pagedTasksResult = MediatorLiveData<FailureResult<TasksPagingRepository.TaskPage>>()
    private val unpagedTasksResult = MediatorLiveData<ErrorResult<TasksPagingRepository.TaskPage>>()

    private val refreshEvent = LiveEvent<Unit>()

    private val tasksList = SingleLiveEvent<List<TaskAdapterItem>>()
    private val filteredTasksList = SingleLiveEvent<List<TaskAdapterItem>>()


    private val emptyStateEvents = SingleLiveEvent<EmptyStateType>()
    private val unavailableUserEvent = SingleLiveEvent<Unit>()
    private val isFilterApplied = SingleLiveEvent<Boolean>()
    private val clearFiltersEvent = SingleLiveEvent<Unit>()
    private val taskListVisibility = SingleLiveEvent<Boolean>()
    private val errorMessages = SingleLiveEvent<String>()
    private val sortChangedEvent = SingleLiveEvent<SortState>()

    private val selectTaskEvent = SingleLiveEvent<TaskValue>()

    private val searchStateEvent = SingleLiveEvent<Pair<TaskUserRole, TaskStatus>>()

    private val assigningState = SingleLiveEvent<TaskOperationState>()

    private val taskSelectionEvent = SingleLiveEvent<TaskSelection>()

    private val taskActionEvent = SingleLiveEvent<TaskActionEvent>()

    private val selectedTaskId = LiveEvent<Int>()
    private val navigationEvent = SingleLiveEvent<TaskAnalyticsEvent>()


    private var searchMode: SearchMode = SearchMode.NONE
    private val openTaskEvent = SingleLiveEvent<TaskValue>()
    private val completeExternalTaskEvent = SingleLiveEvent<TaskValue>()
    private val reloadEvent = SingleLiveEvent<Unit>()

    private val sortSelectionEvent = SingleLiveEvent<Unit>()

    private val filterSelectionEvent = SingleLiveEvent<TaskSortType>()

    private val taskAdapterItemUpdates = SingleLiveEvent<TaskAdapterItem>()

    init {
        observeRepositories()
        observeFilterEvents()
    }

    private fun resetFiltersAndReload() {
        filtersStorage.resetFilters()
        loadTasks()
    }

    private fun updateSortOrder(taskSortType: TaskSortType) {
        sortOrder = taskSortType
        sortChangedEvent.value = SortState(taskSortType)
        // Only the enum ordinal is persisted, so reordering TaskSortType changes what a stored
        // value means.
        taskSortSelectionStorage.saveSortOrdinal(taskSortType.ordinal)
    }

    private fun observeRepositories() {
        // Loading ends on the first data result. The sort order is synced only when the result
        // carries a sort type that differs from the current one.
        tasksResult.apply { addSource(tasksPagingRepository.dataResults()) { response ->
            isLoading = false
            tasksResult.value = response

            val sortType = (response as? SortedTasksResult)?.taskSortType

            updateSortOrderIfChanged(sortType)
          }
        }
        // On a paged failure the sort reverts to the order that was active before the user's last
        // change. This also re-saves that order and re-emits SortState.
        pagedTasksResult.apply {
            addSource(tasksPagingRepository.failureResults()) { response ->
                isLoading = false
                pagedTasksResult.value = response
                updateSortOrder(previousSortOrder)
            }
        }
        // Error results roll the sort back the same way as paged failures.
        unpagedTasksResult.apply {
            addSource(tasksPagingRepository.errorResults()) { response ->
                isLoading = false
                unpagedTasksResult.value = response
                updateSortOrder(previousSortOrder)
            }
        }
    }

    private fun observeTaskDetails() {
        observeTasksLists()

        val taskUpdatesDisposable = object : ErrorIgnoringObserver<TaskValue>() {
            override fun onNext(value: TaskValue) {
                handleTaskUpdate(value)
            }
        }
        tasksRepository.taskUpdates().subscribe(taskUpdatesDisposable)
        disposables.add(taskUpdatesDisposable)

    }

    private fun observeFilterEvents() {
        val filtersDisposable = object : ErrorIgnoringObserver<Unit>() {
            override fun onNext(value: Unit) {
                refreshEvent.value = value
                updateSearchState()
                // The reload uses the filter query, not the search text.
                persistQueryToRepository(tasksFilters.buildQuery(), buildSortQuery())
            }
        }
        taskFilterUpdateNotifier.filtersUpdates().subscribe(filtersDisposable)
        val searchDisposable = object : ErrorIgnoringObserver<String>() {
            override fun onNext(value: String) {
                searchText = value
                updateSearchModeOf(value)
                searchTasksByText(value)
            }
        }
        taskFilterUpdateNotifier.searchTextUpdates().subscribe(searchDisposable)

        val sortDisposable = object : ErrorIgnoringObserver<TaskSortItem>() {
            override fun onNext(value: TaskSortItem) {
                // The order must be updated before triggerRefresh, because buildSortQuery reads
                // sortOrder.
                updateSortOrder(value.sortType)
                triggerRefresh()
            }
        }
        taskFilterUpdateNotifier.sortUpdates().subscribe(sortDisposable)
        val searchModeDisposable = object : ErrorIgnoringObserver<TaskScreenMode>() {
            override fun onNext(value: TaskScreenMode) {
                val isInSearchMode = value == TaskScreenMode.SEARCH_MODE
                sortChangedEvent.value = SortState(sortOrder, isInSearchMode)
            }
        }
        taskFilterUpdateNotifier.screenModeUpdates().subscribe(searchModeDisposable)

        disposables.addAll(filtersDisposable, searchDisposable, sortDisposable, searchModeDisposable)
    }

    /**
     * isUnassignedTask is captured before the call, so it reflects the assignee at the time of the
     * request, not the response.
     */
    private fun assignOrReassignTask(value: TaskValue, userId: Int?) {
        val task = value
        val isUnassignedTask = task.assignedToUser == null
        viewModelScope.launch {
            assigningState.value = TaskOperationState.ASSIGNING_TASK

            val response = tasksRepository.assignTask(task, userId)

            assigningState.value = TaskOperationState.NONE

            // The block passed here repeats the whole assignment with the same task and user id.
            connectivityMonitor.handleResult(response) {
                assignOrReassignTask(value, userId)
            }

            // Only assigning a previously unassigned task can open it. The cast assumes a
            // successful response carries a TaskValue or null.
            if (isUnassignedTask && response.isSuccess()) {
                notifyTaskAssignedToUser((response as Resource.Success<*>).data as TaskValue?)
            }
        }.also {
            // The analytics event is built right after launching, without waiting for the response
            // or its outcome. Self checks take priority. For example, a task assigned to user 5
            // and reassigned by current user 7 to 7 gives REASSIGN_SELF; assigned to 7 and moved
            // to 5 gives REASSIGN_FROM_SELF.
            val assignmentType = if (isUnassignedTask) {
                if (userId == UserManager.currentUserId) TaskAssignmentType.ASSIGN_SELF
                else TaskAssignmentType.ASSIGN_USER
            } else {
                when {
                    userId == UserManager.currentUserId -> TaskAssignmentType.REASSIGN_SELF
                    task.assignedToUser?.id == UserManager.currentUserId -> TaskAssignmentType.REASSIGN_FROM_SELF
                    else -> TaskAssignmentType.REASSIGN_USER
                }
            }
            navigationEvent.value =
                TaskAnalyticsEvent.AssignTask(
                    userRoleProvider.getTaskUser().toAnalyticsType(),
                    assignmentType
                )
        }
    }

    private fun trackSortChanged() {
        val analyticsUserType = userRoleProvider.getTaskUser().toAnalyticsType()
        trackTaskSort(
            analyticsManager,
            trackSavedTaskSortTypes(isSupportFeatureEnabled),
            analyticsUserType,
            sortOrder.toAnalyticsSortType(),
            true,
            isSupportFeatureEnabled
        )
    }

    private fun isTaskActionAllowed() =
        orchestratorSupportFeatureManager.isTaskFeatureAvailable && userRoleProvider.hasPermissions()

    /**
     * Default ordering puts open tasks first, then sorts by status, higher priority first, and
     * oldest first within equal priority.
     */
    private fun buildSortQuery(): String {
        val sortSelectedItem = sortOrder
        return when (sortSelectedItem) {
            TaskSortType.NEWEST -> "CreationTime desc"
            TaskSortType.OLDEST -> "CreationTime asc"
            TaskSortType.DEFAULT -> "IsCompleted asc,Status asc,Priority desc,CreationTime asc"
        }
    }


    private fun updateSearchState() {
        // An active filter takes precedence over search screen mode.
        searchMode = if (tasksFilters.hasActiveFilter()) {
            SearchMode.FILTER
        } else if (taskFilterUpdateNotifier.currentScreenMode() == TaskScreenMode.SEARCH_MODE) {
            SearchMode.SEARCH
        } else {
            SearchMode.NONE
        }
    }

    private fun updateSearchModeOf(searchText: String) {
        // Any non-empty text, or being in search screen mode, means SEARCH. Otherwise the mode
        // falls back to FILTER or NONE depending on the active filter.
        searchMode = if (searchText.isEmpty() && taskFilterUpdateNotifier.currentScreenMode() != TaskScreenMode.SEARCH_MODE) {
            if (searchText.isEmpty() && tasksFilters.hasActiveFilter()) {
                SearchMode.FILTER
            } else {
                SearchMode.NONE
            }
        } else {
            SearchMode.SEARCH
        }
    }

    private fun emitTaskSelection(task: TaskValue) {
        // A task with no assignee counts as OTHER.
        val taskAssignedToCurrentUser = if (task.assignedToUser?.id == UserManager.currentUserId) {
            TaskAssignee.SELF
        } else TaskAssignee.OTHER
        taskSelectionEvent.value = TaskSelection(task, taskAssignedToCurrentUser)
    }

    private fun unassignTask(task: TaskValue) {
        viewModelScope.launch {
            assigningState.value = TaskOperationState.UN_ASSIGNING_TASK

            val response = tasksRepository.unassignTask(task)

            assigningState.value = TaskOperationState.NONE

            connectivityMonitor.handleResult(response) {
                unassignTask(task)
            }
        }

        // The unassign type is based on the assignee before the call, and it is emitted without
        // waiting for the result.
        val currentUser = task.assignedToUser?.id == UserManager.currentUserId
        val type = if (currentUser) {
            TaskAssignmentType.UNASSIGN_SELF
        } else TaskAssignmentType.UNASSIGN_USER
        navigationEvent.value =
            TaskAnalyticsEvent.AssignTask(
                userRoleProvider.getTaskUser().toAnalyticsType(),
                type
            )
    }

    private fun notifyCompletedTask() {
        val action = DeviceActionType.COMPLETED_TASK
        // The device action event is raised only for actions the repository already holds.
        if (deviceActionCountsRepository.contains(action)) {
            taskActionEvent.value = TaskActionEvent.DeviceAction(action)
        }
    }

    private fun notifyTaskAssignedToUser(task: TaskValue?) {
        val user = userRoleProvider.getTaskUser()
        // The assigned task is opened only for the task-user role, and only when the returned task
        // belongs to the current user.
        if (task != null && task.assignedToUser?.id == UserManager.currentUserId && user == TaskUserRole.TASK_USER) {
            taskActionEvent.value = TaskActionEvent.OpenTask(task, user)
        }
    }
    private fun trackTaskOpened(analyticsType: TaskAnalyticsType) {
        trackTaskScreenEvent(
            analyticsManager,
            taskScreenType(isSupportFeatureEnabled),
            analyticsType,
            isSupportFeatureEnabled
        )
    }

    /**
     * The tab decides whether the update leaves the list. On UNASSIGNED, a still-unassigned task
     * clears the selection and refreshes, while an assigned one is selected without a refresh. On
     * PENDING it is the reverse. COMPLETED never refreshes here.
     */
    private fun handleStatusAction(task: TaskValue) {
        val action = when(taskStatusFilter) {
            TaskStatus.UNASSIGNED -> {
                isTaskPendingAssignmentUnassigned(task)
            }
            TaskStatus.PENDING -> {
                isTaskPendingAssignment(task)
            }
            TaskStatus.COMPLETED -> false
        }

        if (action) {
            tasksPagingRepository.refresh(userRoleProvider.getTaskUser())
        }
    }

    private fun handleTaskAdapterAction(taskAdapterItem: TaskAdapterItem) {
        val user = userRoleProvider.getTaskUser()
        // Non-task items, such as the sort header, are ignored.
        if (taskAdapterItem.item is TaskItem) {
            val task = (taskAdapterItem.item as TaskItem).task
            when (task.taskStatus) {
                // Admins always pick an assignee. Task users self-assign unassigned tasks and get
                // a selection event for pending ones. Other roles and completed tasks do nothing.
                TaskStatus.UNASSIGNED -> when (user) {
                    TaskUserRole.TASK_ADMIN -> taskActionEvent.value = TaskActionEvent.SelectAssignee(task)
                    TaskUserRole.TASK_USER -> assignOrReassignTask(task, UserManager.currentUserId)
                    else -> {}
                }
                TaskStatus.PENDING -> when (user) {
                    TaskUserRole.TASK_ADMIN -> taskActionEvent.value = TaskActionEvent.SelectAssignee(task)
                    TaskUserRole.TASK_USER -> emitTaskSelection(task)
                    else -> {}
                }
                else -> {}
            }
        }
    }

    /**
     * A deleted task only emits its id. Completed tasks without an id are ignored.
     */
    private fun handleTaskUpdate(task: TaskValue) {
        if (task.isDeleted == true) {
            selectedTaskId.value = task.id
        } else {
            when(task.taskStatus) {
                TaskStatus.UNASSIGNED -> handleStatusAction(task)
                TaskStatus.PENDING -> handleStatusAction(task)
                TaskStatus.COMPLETED -> task.id?.let { setSelectedTaskId(it) }
                else -> {}
            }
        }
    }

    /**
     * This writes selectedTaskId as a side effect. It returns true only when the task has an
     * assignee.
     */
    private fun isTaskPendingAssignment(task: TaskValue): Boolean {
        val action =
            if (task.assignedToUser == null) {
                selectedTaskId.value = task.id
                false
            } else {
                true
            }
        return action
    }

    /**
     * This writes selectedTaskId as a side effect: it is cleared for an unassigned task, otherwise
     * set to the task's id.
     */
    private fun isTaskPendingAssignmentUnassigned(task: TaskValue): Boolean {
        val action =
            if (task.assignedToUser == null) {
                selectedTaskId.value = null
                true
            } else {
                selectedTaskId.value = task.id
                false
            }
        return action
    }

    /**
     * On the open tabs a completed task is surfaced by id. On the COMPLETED tab the list is
     * refreshed so the task can appear.
     */
    private fun setSelectedTaskId(selectedId: Int) {
        when (taskStatusFilter) {
            TaskStatus.UNASSIGNED, TaskStatus.PENDING -> {
                selectedTaskId.value = selectedId
            }
            TaskStatus.COMPLETED -> {
                tasksPagingRepository.refresh(userRoleProvider.getTaskUser())
            }
        }
    }

    private fun observeTasksLists() {
        tasksPagingRepository.tasksListUpdates()?.let { updates ->
            val tasksDisposable = object : ErrorIgnoringObserver<TasksList>() {
                override fun onNext(value: TasksList) {
                    applyTasksList(value.tasks)
                }
            }
            updates.subscribe(tasksDisposable)
            disposables.add(tasksDisposable)
        }

        tasksPagingRepository.searchTasksListUpdates()?.let { updates ->
            val searchTasksDisposable = object : ErrorIgnoringObserver<TasksList>() {
                override fun onNext(value: TasksList) {
                    applySearchTasksList(value.tasks)
                }
            }
            updates.subscribe(searchTasksDisposable)
            disposables.add(searchTasksDisposable)
        }

    }

    private fun applyTasksList(value: List<TaskValue>) {
        val user = userRoleProvider.getTaskUser()
        val allowAnalytics = isSupportFeatureEnabled
        val isAllowActions = isTaskActionAllowed()

        // An empty list is emitted without the sort header, so the header only shows above tasks.
        if (value.isEmpty()) {
            tasksList.value = emptyList()
        } else {
            val items = value.map {
                TaskAdapterItem(TaskItem(it, user), allowAnalytics, isAllowActions)
            }
            // The header is always the first item, and it carries whether search mode is active.
            tasksList.value = withSearchHeader(items, searchMode == SearchMode.SEARCH)
        }
    }

    private fun applySearchTasksList(value: List<TaskValue>) {
        val user = userRoleProvider.getTaskUser()
        val allowAnalytics = isSupportFeatureEnabled
        val isAllowActions = isTaskActionAllowed()
        // Search results get no sort header, and an empty result is emitted as an empty list.
        val searchItems = value.map { TaskAdapterItem(TaskItem(it, user), allowAnalytics, isAllowActions) }
        filteredTasksList.value = searchItems
    }

    private fun withSearchHeader(items: List<TaskAdapterItem>, isSearch: Boolean): List<TaskAdapterItem> {
        return listOf(
            TaskAdapterItem(SortHeaderItem(sortOrder, isSearch), isSupportFeatureEnabled, isTaskActionAllowed())
        ) + items
    }

    private fun updateFilterDescription() {
        val user = userRoleProvider.getTaskUser()
        val isClassic = orchestratorSupportFeatureManager.isClassicFeatureAvailable
        // Classic mode and admins get the plain per-tab filters. Task users and viewers get
        // pending and completed filters scoped to UserManager.currentUserId, while unassigned
        // stays the same for all roles. Any other role gets null.
        filterDescription =
            if (isClassic || user == TaskUserRole.TASK_ADMIN) {
                when (taskStatusFilter) {
                    TaskStatus.UNASSIGNED -> unassignedTasksFilter(orchestratorSupportFeatureManager.isTaskFeatureAvailable)
                    TaskStatus.PENDING -> pendingTasksFilter(orchestratorSupportFeatureManager.isTaskFeatureAvailable)
                    TaskStatus.COMPLETED -> completedTasksFilter(orchestratorSupportFeatureManager.isTaskFeatureAvailable)
                }
            } else if (user == TaskUserRole.TASK_USER || user == TaskUserRole.TASK_VIEWER) {
                when (taskStatusFilter) {
                    TaskStatus.UNASSIGNED -> unassignedTasksFilter(orchestratorSupportFeatureManager.isTaskFeatureAvailable)
                    TaskStatus.PENDING -> userPendingTasksFilter(
                        orchestratorSupportFeatureManager.isTaskFeatureAvailable,
                        UserManager.currentUserId
                    )
                    TaskStatus.COMPLETED -> userCompletedTasksFilter(
                        orchestratorSupportFeatureManager.isTaskFeatureAvailable,
                        UserManager.currentUserId
                    )
                }
            } else {
                null
            }
    }

    private fun loadTasksForRole(sortQuery: String) {
        val user = userRoleProvider.getTaskUser()
        when (user) {
            TaskUserRole.TASK_ADMIN, TaskUserRole.TASK_USER, TaskUserRole.TASK_VIEWER ->
                persistQueryToRepository(tasksFilters.buildQuery(), sortQuery)

            TaskUserRole.TASK_UNAVAILABLE_USER -> unavailableUserEvent.value = Unit
        }
    }

    private fun searchTasksByText(searchText: String) {
        // The first empty text is skipped, so the initial emission does not reload. After any
        // search has run, empty text reloads to clear it.
        if (!isInitialSearch || searchText.isNotEmpty()) {
            refreshEvent.value = Unit
            persistQueryToRepository(tasksFilters.buildSearchQuery(searchText), buildSortQuery())
            isInitialSearch = false
        }
    }

    private fun persistQueryToRepository(
        filterQuery: String?,
        sortQuery: String
    ) {
        isFilterApplied.value = tasksFilters.hasActiveFilter()
        val user = userRoleProvider.getTaskUser()
        // With no filter query the role description is sent alone. Otherwise both are joined; for
        // example, description "A" and query "B" give "A and B".
        if (filterQuery.isNullOrEmpty()) {
            tasksPagingRepository.loadTasks(user, sortQuery, filterDescription)
        } else {
            val description = "%s and %s"
            tasksPagingRepository.loadTasks(user, sortQuery, String.safeFormat(description, filterDescription, filterQuery))
        }
    }

    private fun updateSortOrderIfChanged(sortType: TaskSortType?) {
        if (sortType != null && sortOrder != sortType) {
            updateSortOrder(sortType)
        }
    }

    private fun triggerRefresh() {
        clearFiltersEvent.value = Unit
        loadTasksForRole(buildSortQuery())
    }

    override fun onCleared() {
        // The filter flag is reset before the repository is cleared, so observers still attached
        // see no filter applied.
        isFilterApplied.value = false
        tasksPagingRepository.clear()
        disposables.dispose()
        super.onCleared()
    }

    override fun onCurrentUserRefreshed() {
        resetFiltersAndReload()
    }

    override fun onUserRefreshed() {
        resetFiltersAndReload()
    }

    override fun onUnitChanged() {
        loadTasks()
    }

    override fun onPermissionsChanged(changedPermissions: List<UserPermission>) {
        val oldUser = userRoleProvider.getTaskUser()
        // Update permission from the role provider
        userRoleProvider.refreshPermissions()
        // A reload happens only when the permission change actually changes the task role.
        if (oldUser != userRoleProvider.getTaskUser()) {
            loadTasks()
        }
    }

    val unpagedTasksLiveData: LiveData<ErrorResult<TasksPagingRepository.TaskPage>>
        get() = unpagedTasksResult

    val pagedTasksLiveData: LiveData<FailureResult<TasksPagingRepository.TaskPage>>
        get() = pagedTasksResult

    fun tasksResultLiveData(): MediatorLiveData<DataResult<TasksPagingRepository.TaskPage>> {
        return tasksResult
    }

    val refreshEventsLiveData: LiveData<Unit>
        get() = refreshEvent

    val clearFiltersLiveData: LiveData<Unit>
        get() = clearFiltersEvent

    val taskListVisibilityLiveData: LiveData<Boolean>
        get() = taskListVisibility

    val errorMessagesLiveData: LiveData<String>
        get() = errorMessages

    val connectivityState: LiveData<ConnectivityState>
        get() = connectivityMonitor.state()


    /**
     * The header is emitted without the search flag.
     */
    fun showSortHeader() {
        taskAdapterItemUpdates.value =
            TaskAdapterItem(SortHeaderItem(sortOrder), isSupportFeatureEnabled, isTaskActionAllowed())
    }


    fun getEmptyStateEventsLiveData(): LiveData<EmptyStateType> {
        return emptyStateEvents
    }

    fun getNetworkState(): LiveData<NetworkState> {
        return tasksPagingRepository.networkState()
    }

    fun getUnavailableUserEventLiveData(): LiveData<Unit> {
        return unavailableUserEvent
    }
    fun getFilterAppliedState(): LiveData<Boolean> {
        return isFilterApplied
    }

    fun getSearchStateEvents(): LiveData<Pair<TaskUserRole, TaskStatus>> {
        return searchStateEvent
    }


    fun getAssigningStateEvents(): LiveData<TaskOperationState> {
        return assigningState
    }

    fun getSelectedTaskIdLiveData(): LiveData<Int> {
        return selectedTaskId
    }

    public fun getNavigationEventLiveData(): LiveData<TaskAnalyticsEvent> {
        return navigationEvent
    }

    fun getTaskSelectionEventLiveData(): LiveData<TaskSelection> {
        return taskSelectionEvent
    }

    fun getTaskAdapterItemUpdatesLiveData(): LiveData<TaskAdapterItem> {
        return taskAdapterItemUpdates
    }

    fun getTaskActionEventLiveData(): LiveData<TaskActionEvent> {
        return taskActionEvent
    }

    fun getTasksLiveData(): LiveData<List<TaskAdapterItem>> {
        return tasksList
    }

    fun getFilteredTasksLiveData(): LiveData<List<TaskAdapterItem>> {
        return filteredTasksList
    }

    fun getOpenTaskEventLiveData(): LiveData<TaskValue> {
        return openTaskEvent
    }

    fun getReloadEventLiveData(): LiveData<Unit> {
        return reloadEvent
    }

    fun getCompleteExternalTaskEventLiveData(): LiveData<TaskValue> {
        return completeExternalTaskEvent
    }

    fun getSelectTaskEventLiveData(): LiveData<TaskValue> {
        return selectTaskEvent
    }


    fun getSortSelectionEventLiveData(): LiveData<Unit> {
        return sortSelectionEvent
    }

    fun getFilterSelectionEventLiveData(): LiveData<TaskSortType> {
        return filterSelectionEvent
    }

    val taskSortEvent: LiveData<SortState>
        get() = sortChangedEvent

    val isSupportFeatureEnabled: Boolean
        get() = orchestratorSupportFeatureManager.isSupportFeatureEnabled()

    val isFilterAppliedNow: Boolean
        get() = isFilterApplied.value == true

    /**
     * This is true from construction and after a retry, until the repository delivers any data,
     * failure or error result.
     */
    val isConnectivityPending: Boolean
        get() = isLoading

    fun emitEmptyState() {
        emptyStateEvents.value = when (searchMode) {
            SearchMode.SEARCH -> when(taskStatusFilter) {
                TaskStatus.UNASSIGNED -> EmptyStateType.EMPTY_UNASSIGNED_SEARCH
                TaskStatus.PENDING -> EmptyStateType.EMPTY_PENDING_SEARCH
                TaskStatus.COMPLETED -> EmptyStateType.EMPTY_COMPLETED_SEARCH
            }
            SearchMode.FILTER -> when(taskStatusFilter) {
                TaskStatus.UNASSIGNED -> EmptyStateType.EMPTY_UNASSIGNED_FILTER
                TaskStatus.PENDING -> EmptyStateType.EMPTY_PENDING_FILTER
                TaskStatus.COMPLETED -> EmptyStateType.EMPTY_COMPLETED_FILTER
            }
            SearchMode.NONE -> when(taskStatusFilter) {
                TaskStatus.UNASSIGNED -> EmptyStateType.EMPTY_UNASSIGNED
                TaskStatus.PENDING -> EmptyStateType.EMPTY_PENDING
                TaskStatus.COMPLETED -> EmptyStateType.EMPTY_COMPLETED
            }
        }
    }

    /**
     * The tab position is used directly as an index into TaskStatus.values(), so tab order must
     * match the enum's declaration order. A position outside the enum throws. The status is set
     * first because updateFilterDescription and loadTasksForRole both read it.
     */
    fun onTabSelected(position: Int) {
        taskStatusFilter = TaskStatus.values()[position]
        tasksPagingRepository.setTaskStatus(taskStatusFilter)
        observeTaskDetails()
        updateFilterDescription()
        loadTasksForRole(buildSortQuery())
    }

    fun onTaskClicked(taskAdapterItem: TaskAdapterItem) {
        if (taskAdapterItem.item is TaskItem) {
            val value = (taskAdapterItem.item as TaskItem).task
            val analyticsType = value.taskType.toTaskAnalyticsType()
            when ((taskAdapterItem.item as TaskItem).actionType) {
                TaskActionType.ACTION -> handleTaskAdapterAction(taskAdapterItem)
                TaskActionType.OPEN_ASSIGN_SCREEN -> {
                    trackTaskOpened(analyticsType)
                    taskActionEvent.value = TaskActionEvent.OpenTask(
                        value,
                        userRoleProvider.getTaskUser()
                    )
                }
                // Open Form task
                TaskActionType.FORM -> {
                    trackTaskOpened(analyticsType)
                    openTaskEvent.value = value
                }
                // Complete external  task
                TaskActionType.CONFIRMATION -> {
                    trackTaskOpened(analyticsType)
                    completeExternalTaskEvent.value = value
                }
                null -> {}
            }
        }

    }

    fun onTaskActionClicked(taskAdapterItem: TaskAdapterItem) {
        if (taskAdapterItem.item is TaskItem) {
            when ((taskAdapterItem.item as TaskItem).actionType) {
                TaskActionType.ACTION -> {
                    selectTaskEvent.value = (taskAdapterItem.item as TaskItem).task
                }
                else -> {}
            }
        }
    }

    fun loadTasks() {
        val user = userRoleProvider.getTaskUser()
        if (user == TaskUserRole.TASK_UNAVAILABLE_USER) {
            unavailableUserEvent.value = Unit
        } else if (searchMode == SearchMode.SEARCH && searchText.isEmpty()) {
            // In search mode with no text there is nothing to query, so the UI receives the search
            // state instead of a refresh.
            searchStateEvent.value = user to taskStatusFilter
        } else {
            tasksPagingRepository.refresh(user)
        }
    }

    fun onDeleteActionConfirmed(taskValue: TaskValue) {
        viewModelScope.launch {
            assigningState.value = TaskOperationState.DELETING_ACTION

            val response = tasksRepository.deleteAction(taskValue.organizationUnitId, taskValue.id)

            assigningState.value = TaskOperationState.NONE

            connectivityMonitor.handleResult(response, true) {
                onDeleteActionConfirmed(taskValue)
            }

            // Success with no entries in the response value counts as deleted; this includes null
            // data. Otherwise only the first entry's message is shown, and nothing is shown if
            // that message is null.
            if (response.isSuccess()) {
                val errors = (response as Resource.Success<*>).data as DeleteActionResponse?
                val errorMessage = errors?.value?.firstOrNull()
                if(errorMessage == null) {
                    sortSelectionEvent.value = Unit
                    trackTaskSavedEvent(
                        analyticsManager,
                        TaskScreenType.ACTIONS,
                        userRoleProvider.getTaskUser().toAnalyticsType(),
                        taskValue.taskType.toTaskAnalyticsType(),
                        isSupportFeatureEnabled
                    )
                } else {
                    errorMessage.errorMessage?.let {
                        errorMessages.value = it
                    }
                }
            }
        }

    }

    fun onCompleteExternalTaskConfirmed(taskValue: TaskValue) {
        viewModelScope.launch {
            // The list visibility is toggled around the network call. Reload and the
            // completed-task notification follow only a successful response.
            taskListVisibility.value = true

            val response = tasksRepository.completeExternalTask(taskValue.organizationUnitId, taskValue.id)

            assigningState.value = TaskOperationState.NONE
            taskListVisibility.value = false

            connectivityMonitor.handleResult(response) {
                onCompleteExternalTaskConfirmed(taskValue)
            }

            if (response.isSuccess()) {
                reloadEvent.value = Unit
                notifyCompletedTask()
            }
        }
        // The completion is tracked immediately, without waiting for the response.
        trackTaskCompletedEvent(
            analyticsManager,
            taskScreenType(isSupportFeatureEnabled),
            userRoleProvider.getTaskUser().toAnalyticsType(),
            TaskAnalyticsType.EXTERNAL,
            isSupportFeatureEnabled
        )
    }

    fun startSearch() {
        searchStateEvent.value = userRoleProvider.getTaskUser() to taskStatusFilter
        searchMode = SearchMode.SEARCH
    }

    fun resetSearchMode() {
        // This leaves search mode and keeps FILTER only while a filter is active.
        searchMode = if (tasksFilters.hasActiveFilter()) {
            SearchMode.FILTER
        } else {
            SearchMode.NONE
        }
    }

    fun onAssignTask(taskValue: TaskValue, selectedUserId: Int?) {
        // Choosing the current assignee means unassign. This includes a null selection on a task
        // with no assignee: null == null, so unassignTask runs.
        val unassignTask = taskValue.assignedToUser?.id == selectedUserId
        if (unassignTask) {
            unassignTask(taskValue)
        } else {
            assignOrReassignTask(taskValue, selectedUserId)
        }
    }

    fun onUnassignTask(taskValue: TaskValue) {
        unassignTask(taskValue)
    }

    fun onFilterClicked() {
        filterSelectionEvent.value = sortOrder
    }

    fun onRetryLoad() {
        isLoading = true
        tasksPagingRepository.retry(userRoleProvider.getTaskUser())
    }


    /**
     * previousSortOrder is captured before the notifier is told, so a failed load can roll back to
     * it. The new order is not applied here; it arrives through the sortUpdates observer in
     * observeFilterEvents. Picking the sort that is already active does nothing.
     */
    fun onSortChanged(taskSortItem: TaskSortItem) {
        if (sortOrder != taskSortItem.sortType) {
            previousSortOrder = sortOrder
            taskFilterUpdateNotifier.notifySortChanged(taskSortItem)
            trackSortChanged()
        }
    }

    fun onClearFilters() {
        clearFiltersEvent.value = Unit
        taskFilterUpdateNotifier.clearFilters()
    }

}
