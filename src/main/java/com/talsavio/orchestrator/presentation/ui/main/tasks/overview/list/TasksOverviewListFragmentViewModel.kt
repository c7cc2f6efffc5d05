/*
 * Drives a tabbed task list. Selecting a tab sets a status, builds a role-scoped filter
 * description and a sort clause, and hands them to the paging data source. That source's state,
 * failure and load-error streams are mirrored into mediator LiveData, and its initial and
 * load-more Rx streams become adapter item lists. Filter resets, search text, sort choices and
 * list-mode changes arrive as Rx streams from the search-state object; they are subscribed in init
 * and disposed in onCleared. Assign, unassign, delete and complete actions run in viewModelScope,
 * publish progress through assigningState and pass each response to the connectivity monitor with
 * a retry that repeats the same call.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.overview.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.tasks.TaskAnalyticsType
import com.talsavio.analytics.tasks.TaskAssignmentType
import com.talsavio.analytics.tasks.TaskScreenType
import com.talsavio.analytics.tasks.sort.sortScreenForTasks
import com.talsavio.analytics.tasks.sort.trackTaskSort
import com.talsavio.analytics.tasks.trackTaskCompletedEvent
import com.talsavio.analytics.tasks.trackTaskDeletedEvent
import com.talsavio.analytics.tasks.trackViewTaskClickEvent
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.filter.TaskFilter
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.state.TaskListMode
import com.talsavio.orchestrator.state.TaskSearchState
import com.talsavio.orchestrator.state.TasksList
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.DeleteActionResponse
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.ListSelectionController
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.TaskApi
import com.talsavio.orchestrator.repository.TaskDataSource
import com.talsavio.orchestrator.repository.TasksSortedResponse
import com.talsavio.orchestrator.misc.ErrorIgnoringObserver
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.extensions.toAnalyticsSortType
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.TaskEmptyState as EmptyStateType
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.TaskSearchMode as SearchMode
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.TaskValueWithUnAssignType
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.UpdateTaskSortBanner
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.getCompletedAssignedQuery
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.getCompletedQuery
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.getPendingAssignedQuery
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.getPendingQuery
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.getUnassignedQuery
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskActionType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskAnalyticsEvent
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskEvent
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskOwnership
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskPageAction
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskProgressState as TaskOperationState
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortItem
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType as TaskUserRole
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserViewModel
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus as TaskStatus
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.toTaskAnalyticsType
import com.talsavio.orchestrator.presentation.ui.main.tasks.sorting.TaskAdapterItem
import com.talsavio.orchestrator.presentation.ui.main.tasks.toActionSource
import com.talsavio.orchestrator.presentation.ui.main.tasks.toActionType
import com.talsavio.realm.models.DeviceActionType
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch

/**
 * A ViewModel for the tasks overview list screen.
 * Handles data loading, sorting, filter and process action in the UI.
 */
class TasksOverviewListFragmentViewModel(
    private val tasksRepository: TaskApi,
    private val tasksPagingRepository: TaskDataSource,
    private val deviceActionCountsRepository: RealmItemStore,
    private val taskFilterUpdateNotifier: TaskSearchState,
    private val filtersStorage: FilterProvider,
    private val taskSortSelectionStorage: ListSelectionController,
    private val orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager,
    private val analyticsManager: AnalyticsGateway
) : UserAwareViewModel() {

    /**
     * The cast assumes the storage returns a TaskFilter for ListPageType.TASKS; any other type
     * throws at construction.
     */
    private var tasksFilters: TaskFilter = filtersStorage.getFilter(ListPageType.TASKS) as TaskFilter
    /**
     * Every role and permission check reads this instance. Its permissions are refreshed only in
     * onPermissionsChanged.
     */
    private val userRoleProvider = TaskUserViewModel()
    /**
     * Starts true. Any of the three repository streams sets it to false, and onRetryLoad sets it
     * back to true. It is exposed as isConnectivityPending.
     */
    private var isLoading = true
    /**
     * Makes searchTasksByText skip empty text until the first search actually runs, so an empty
     * emission received on subscription does not start a load.
     */
    private var isInitialSearch = true
    /**
     * The current tab. It stays UNASSIGNED until onTabSelected runs, and it drives the filter
     * description, the empty state and how task updates are handled.
     */
    private var taskStatusFilter: TaskStatus = TaskStatus.UNASSIGNED
    private var searchText: String = ""
    /**
     * Stays null until updateFilterDescription runs. It is the base query that
     * persistQueryToRepository sends, alone or joined with the filter query.
     */
    private var filterDescription: String? = null
    /**
     * Both fields start from the stored selection. previousSortOrder changes only in onSortChanged
     * and is restored when a load fails.
     */
    private var sortOrder = taskSortSelectionStorage.getDetails()
    private var previousSortOrder = taskSortSelectionStorage.getDetails()
    /**
     * disposables holds the filter-event subscriptions for the whole ViewModel lifetime.
     * taskDetailsDisposables is cleared and refilled on each tab selection.
     */
    private val disposables = CompositeDisposable()
    private val taskDetailsDisposables = CompositeDisposable()

    private val connectivityMonitor = ErrorViewModel()

    /**
     * Each mediator mirrors exactly one repository stream and also updates isLoading and the sort
     * order as a side effect.
     */
    private val tasksResult = MediatorLiveData<ValueHolder<TaskDataSource.LoadType>>()
    private val pagedTasksResult = MediatorLiveData<ApiFailureWithValue<TaskDataSource.LoadType>>()
    private val unpagedTasksResult = MediatorLiveData<RetryableError<TaskDataSource.LoadType>>()

    private val refreshEvent = SingleLiveEvent<Unit>()

    /**
     * tasksList carries initial loads with a sort header prepended. filteredTasksList carries
     * load-more results without a header.
     */
    private val tasksList = SingleLiveEvent<List<TaskAdapterItem>>()
    private val filteredTasksList = SingleLiveEvent<List<TaskAdapterItem>>()


    private val emptyStateEvents = SingleLiveEvent<EmptyStateType>()
    private val unavailableUserEvent = SingleLiveEvent<Unit>()
    private val isFilterApplied = SingleLiveEvent<Boolean>()
    private val clearFiltersEvent = SingleLiveEvent<Unit>()
    private val taskListVisibility = SingleLiveEvent<Boolean>()
    private val errorMessages = SingleLiveEvent<String>()
    private val sortChangedEvent = SingleLiveEvent<UpdateTaskSortBanner>()

    private val selectTaskEvent = SingleLiveEvent<TaskValue>()

    private val searchStateEvent = SingleLiveEvent<Pair<TaskUserRole, TaskStatus>>()

    private val assigningState = SingleLiveEvent<TaskOperationState>()

    private val taskSelectionEvent = SingleLiveEvent<TaskValueWithUnAssignType>()

    private val taskActionEvent = SingleLiveEvent<TaskEvent>()

    /**
     * The id of a task the view should act on after an update. isTaskPendingAssignmentUnassigned
     * can post null here.
     */
    private val selectedTaskId = SingleLiveEvent<Int>()
    private val navigationEvent = SingleLiveEvent<TaskAnalyticsEvent>()


    private var searchMode: SearchMode = SearchMode.NONE
    private val openTaskEvent = SingleLiveEvent<TaskValue>()
    private val completeExternalTaskEvent = SingleLiveEvent<TaskValue>()
    private val reloadEvent = SingleLiveEvent<Unit>()

    private val sortSelectionEvent = SingleLiveEvent<Unit>()

    private val filterSelectionEvent = SingleLiveEvent<TaskSortType>()

    private val taskAdapterItemUpdates = SingleLiveEvent<TaskAdapterItem>()

    /**
     * Only wires observers. No tasks load until onTabSelected or a filter, search or sort event
     * arrives.
     */
    init {
        observeRepositories()
        observeFilterEvents()
    }

    /**
     * Resets the stored filters, then goes through loadTasks. Depending on role and search state,
     * that may post an event instead of reloading.
     */
    private fun resetFiltersAndReload() {
        filtersStorage.resetFilters()
        loadTasks()
    }

    /**
     * Sets the sort, posts a banner update and passes the sort's ordinal to the selection storage.
     * The success path and both failure paths share this method.
     */
    private fun updateSortOrder(taskSortType: TaskSortType) {
        sortOrder = taskSortType
        sortChangedEvent.value = UpdateTaskSortBanner(taskSortType)
        taskSortSelectionStorage.deselectItem(taskSortType.ordinal)
    }

    private fun observeRepositories() {
        // A TasksSortedResponse whose sort type differs from the current sort is adopted. Other
        // response types, or a null sort type, leave the sort unchanged.
        tasksResult.apply { addSource(tasksPagingRepository.state) { response ->
            isLoading = false
            tasksResult.value = response

            val sortType = (response as? TasksSortedResponse)?.taskSortType

            updateSortOrderIfChanged(sortType)
          }
        }
        pagedTasksResult.apply {
            // On failure the sort falls back to previousSortOrder. For example, if NEWEST is
            // changed to PRIORITY and the load fails, the banner returns to NEWEST.
            addSource(tasksPagingRepository.apiFailure) { response ->
                isLoading = false
                pagedTasksResult.value = response
                updateSortOrder(previousSortOrder)
            }
        }
        unpagedTasksResult.apply {
            addSource(tasksPagingRepository.loadError) { response ->
                isLoading = false
                unpagedTasksResult.value = response
                updateSortOrder(previousSortOrder)
            }
        }
    }

    /**
     * Clears earlier subscriptions first, so switching tabs repeatedly does not stack duplicate
     * list and task-update observers.
     */
    private fun observeTaskDetails() {
        taskDetailsDisposables.clear()
        observeTasksLists()

        val taskUpdatesDisposable = object : ErrorIgnoringObserver<TaskValue>() {
            override fun onNext(value: TaskValue) {
                handleTaskUpdate(value)
            }
        }
        tasksRepository.observeTasks().subscribe(taskUpdatesDisposable)
        taskDetailsDisposables.add(taskUpdatesDisposable)

    }

    private fun observeFilterEvents() {
        val filtersDisposable = object : ErrorIgnoringObserver<Unit>() {
            override fun onNext(value: Unit) {
                // On a filter reset: post a refresh, recompute the search mode from the filters,
                // then reload with the full filter query and the current sort.
                refreshEvent.value = value
                updateSearchState()
                persistQueryToRepository(tasksFilters.buildQuery(), buildSortQuery())
            }
        }
        taskFilterUpdateNotifier.observeReset().subscribe(filtersDisposable)
        val searchDisposable = object : ErrorIgnoringObserver<String>() {
            override fun onNext(value: String) {
                // The text is stored before the mode is derived from it, because loadTasks later
                // reads both fields.
                searchText = value
                updateSearchModeOf(value)
                searchTasksByText(value)
            }
        }
        taskFilterUpdateNotifier.observeSearchText().subscribe(searchDisposable)

        val sortDisposable = object : ErrorIgnoringObserver<TaskSortItem>() {
            override fun onNext(value: TaskSortItem) {
                // The status-filter stream carries sort items. Applying one changes the sort and
                // then refreshes, which clears filters and reloads according to role.
                updateSortOrder(value.taskSortType)
                triggerRefresh()
            }
        }
        taskFilterUpdateNotifier.observeStatusFilter().subscribe(sortDisposable)
        val searchModeDisposable = object : ErrorIgnoringObserver<TaskListMode>() {
            override fun onNext(value: TaskListMode) {
                // A mode change only redraws the banner with the search flag. It does not reload.
                val isInSearchMode = value == TaskListMode.SEARCH_MODE
                sortChangedEvent.value = UpdateTaskSortBanner(sortOrder, isInSearchMode)
            }
        }
        taskFilterUpdateNotifier.observeMode().subscribe(searchModeDisposable)

        disposables.addAll(filtersDisposable, searchDisposable, sortDisposable, searchModeDisposable)
    }

    /**
     * isUnassignedTask is captured before the call. The .also block runs as soon as the coroutine
     * is launched, so the analytics event is posted before the response arrives, whatever the
     * outcome.
     */
    private fun assignOrReassignTask(value: TaskValue, userId: Int?) {
        val task = value
        val isUnassignedTask = task.assignedToUser == null
        viewModelScope.launch {
            assigningState.value = TaskOperationState.ASSIGNING_TASK

            val response = tasksRepository.assignOrReassignTask(task, userId)

            assigningState.value = TaskOperationState.NONE

            // The retry re-enters this method, so a retried call posts the analytics event again.
            connectivityMonitor.dispatchResponse(response) {
                assignOrReassignTask(value, userId)
            }

            // Only a previously unassigned task that was assigned successfully is checked for
            // self-assignment. The cast relies on isSuccess having matched ApiResult.Success.
            if (isUnassignedTask && response.isSuccess()) {
                notifyTaskAssignedToUser((response as ApiResult.Success).dataOrNull<TaskValue>())
            }
        }.also {
            // For an unassigned task, the event is ASSIGN_SELF when userId is the current user and
            // ASSIGN_USER otherwise. For an assigned task, the first match wins: assigning to self
            // gives REASSIGN_SELF, taking a task away from self gives REASSIGN_FROM_SELF, and
            // anything else gives REASSIGN_USER.
            val assignmentType = if (isUnassignedTask) {
                if (userId == UserManager.getCurrentUserId()) TaskAssignmentType.ASSIGN_SELF
                else TaskAssignmentType.ASSIGN_USER
            } else {
                when {
                    userId == UserManager.getCurrentUserId() -> TaskAssignmentType.REASSIGN_SELF
                    task.assignedToUser?.id == UserManager.getCurrentUserId() -> TaskAssignmentType.REASSIGN_FROM_SELF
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
        analyticsManager.trackTaskSort(
            sortScreenForTasks(isSupportFeatureEnabled),
            analyticsUserType,
            sortOrder.toAnalyticsSortType(),
            true,
            isSupportFeatureEnabled
        )
    }

    /**
     * Actions require both that the task feature is available and that the current role has
     * permissions. The result is copied into every adapter item.
     */
    private fun isTaskActionAllowed() =
        orchestratorSupportFeatureManager.isTaskFeatureAvailable && userRoleProvider.hasPermissions()

    /**
     * Maps each sort to the server's order clause. PRIORITY sorts by completion, then status, then
     * priority descending, with creation time as the final tiebreak.
     */
    private fun buildSortQuery(): String {
        val sortSelectedItem = sortOrder
        return when (sortSelectedItem) {
            TaskSortType.NEWEST -> "CreationTime desc"
            TaskSortType.OLDEST -> "CreationTime asc"
            TaskSortType.PRIORITY -> "IsCompleted asc,Status asc,Priority desc,CreationTime asc"
        }
    }


    /**
     * Active filters take precedence over search mode. SEARCH is chosen only when no filter is
     * active and the list is in search mode.
     */
    private fun updateSearchState() {
        searchMode = if (tasksFilters.hasActiveFilter()) {
            SearchMode.FILTER
        } else if (taskFilterUpdateNotifier.getMode() == TaskListMode.SEARCH_MODE) {
            SearchMode.SEARCH
        } else {
            SearchMode.NONE
        }
    }

    /**
     * Empty text outside search mode gives FILTER if filters are active and NONE otherwise. Any
     * non-empty text, or search mode with any text, gives SEARCH.
     */
    private fun updateSearchModeOf(searchText: String) {
        searchMode = if (searchText.isEmpty() && taskFilterUpdateNotifier.getMode() != TaskListMode.SEARCH_MODE) {
            if (searchText.isEmpty() && tasksFilters.hasActiveFilter()) {
                SearchMode.FILTER
            } else {
                SearchMode.NONE
            }
        } else {
            SearchMode.SEARCH
        }
    }

    /**
     * Tags the task SELF when its assignee is the current user and OTHER otherwise, including when
     * it has no assignee.
     */
    private fun emitTaskSelection(task: TaskValue) {
        val taskAssignedToCurrentUser = if (task.assignedToUser?.id == UserManager.getCurrentUserId()) {
            TaskOwnership.SELF
        } else TaskOwnership.OTHER
        taskSelectionEvent.value = TaskValueWithUnAssignType(task, taskAssignedToCurrentUser)
    }

    /**
     * As with assigning, the unassign analytics event below is posted right after the coroutine is
     * launched, not after the response.
     */
    private fun unassignTask(task: TaskValue) {
        viewModelScope.launch {
            assigningState.value = TaskOperationState.UN_ASSIGNING_TASK

            val response = tasksRepository.unAssignTask(task)

            assigningState.value = TaskOperationState.NONE

            connectivityMonitor.dispatchResponse(response) {
                unassignTask(task)
            }
        }

        val currentUser = task.assignedToUser?.id == UserManager.getCurrentUserId()
        val type = if (currentUser) {
            TaskAssignmentType.UNASSIGN_SELF
        } else TaskAssignmentType.UNASSIGN_USER
        navigationEvent.value =
            TaskAnalyticsEvent.AssignTask(
                userRoleProvider.getTaskUser().toAnalyticsType(),
                type
            )
    }

    /**
     * Posts a count event only when the action store already contains COMPLETED_TASK.
     */
    private fun notifyCompletedTask() {
        val action = DeviceActionType.COMPLETED_TASK
        if (deviceActionCountsRepository.contains(action)) {
            taskActionEvent.value = TaskEvent.DeviceActionCountEvent(action)
        }
    }

    /**
     * A null task, an assignee other than the current user, or a role other than TASK_USER posts
     * nothing.
     */
    private fun notifyTaskAssignedToUser(task: TaskValue?) {
        val user = userRoleProvider.getTaskUser()
        if (task != null && task.assignedToUser?.id == UserManager.getCurrentUserId() && user == TaskUserRole.TASK_USER) {
            taskActionEvent.value = TaskEvent.TaskUserSelectedEvent(task, user)
        }
    }
    private fun trackTaskOpened(analyticsType: TaskAnalyticsType) {
        analyticsManager.trackViewTaskClickEvent(
            isSupportFeatureEnabled.toActionSource(),
            analyticsType,
            isSupportFeatureEnabled
        )
    }

    /**
     * Decides from the current tab whether an updated task calls for a reload. The completed tab
     * never reloads here.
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
            tasksPagingRepository.reloadTasksForUser(userRoleProvider.getTaskUser())
        }
    }

    /**
     * Admins get a TaskSelectedEvent for unassigned and pending tasks. Task users self-assign
     * unassigned tasks, and for pending tasks get a selection carrying ownership. Every other role
     * or status is ignored.
     */
    private fun handleTaskAdapterAction(taskAdapterItem: TaskAdapterItem) {
        val user = userRoleProvider.getTaskUser()
        if (taskAdapterItem.taskAdapterItemType is TaskPageAction.TaskItemAction) {
            val task = (taskAdapterItem.taskAdapterItemType as TaskPageAction.TaskItemAction).taskValue
            when (task.taskStatus) {
                TaskStatus.UNASSIGNED -> when (user) {
                    TaskUserRole.TASK_ADMIN -> taskActionEvent.value = TaskEvent.TaskSelectedEvent(task)
                    TaskUserRole.TASK_USER -> assignOrReassignTask(task, UserManager.getCurrentUserId())
                    else -> {}
                }
                TaskStatus.PENDING -> when (user) {
                    TaskUserRole.TASK_ADMIN -> taskActionEvent.value = TaskEvent.TaskSelectedEvent(task)
                    TaskUserRole.TASK_USER -> emitTaskSelection(task)
                    else -> {}
                }
                else -> {}
            }
        }
    }

    /**
     * A deleted task only posts its id. A completed task is routed through setSelectedTaskId,
     * which depends on the tab.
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
     * On the pending tab, a task without an assignee posts its id and is not reloaded. An assigned
     * task triggers a reload.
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
     * On the unassigned tab, a still-unassigned task clears the id and triggers a reload. A task
     * that gained an assignee posts its id and is not reloaded.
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
     * On the unassigned or pending tab, a completed task's id is posted. On the completed tab the
     * list is reloaded instead.
     */
    private fun setSelectedTaskId(selectedId: Int) {
        when (taskStatusFilter) {
            TaskStatus.UNASSIGNED, TaskStatus.PENDING -> {
                selectedTaskId.value = selectedId
            }
            TaskStatus.COMPLETED -> {
                tasksPagingRepository.reloadTasksForUser(userRoleProvider.getTaskUser())
            }
        }
    }

    /**
     * Either stream may be null, and that subscription is then skipped. Both subscriptions go into
     * taskDetailsDisposables, so the next tab selection releases them.
     */
    private fun observeTasksLists() {
        tasksPagingRepository.observeInitialState()?.let { updates ->
            val tasksDisposable = object : ErrorIgnoringObserver<TasksList>() {
                override fun onNext(value: TasksList) {
                    applyTasksList(value.values)
                }
            }
            updates.subscribe(tasksDisposable)
            taskDetailsDisposables.add(tasksDisposable)
        }

        tasksPagingRepository.observeLoadMoreState()?.let { updates ->
            val searchTasksDisposable = object : ErrorIgnoringObserver<TasksList>() {
                override fun onNext(value: TasksList) {
                    applySearchTasksList(value.values)
                }
            }
            updates.subscribe(searchTasksDisposable)
            taskDetailsDisposables.add(searchTasksDisposable)
        }

    }

    /**
     * An empty result posts an empty list with no header. Otherwise a sort header is prepended, so
     * three tasks become four items.
     */
    private fun applyTasksList(value: List<TaskValue>) {
        val user = userRoleProvider.getTaskUser()
        val allowAnalytics = isSupportFeatureEnabled
        val isAllowActions = isTaskActionAllowed()

        if (value.isEmpty()) {
            tasksList.value = emptyList()
        } else {
            val items = value.map {
                TaskAdapterItem(TaskPageAction.TaskItemAction(it, user), allowAnalytics, isAllowActions)
            }
            tasksList.value = withSearchHeader(items, searchMode == SearchMode.SEARCH)
        }
    }

    /**
     * Load-more results get no header. Role, analytics flag and action permission are read at
     * mapping time, the same as for the initial list.
     */
    private fun applySearchTasksList(value: List<TaskValue>) {
        val user = userRoleProvider.getTaskUser()
        val allowAnalytics = isSupportFeatureEnabled
        val isAllowActions = isTaskActionAllowed()
        val searchItems = value.map { TaskAdapterItem(TaskPageAction.TaskItemAction(it, user), allowAnalytics, isAllowActions) }
        filteredTasksList.value = searchItems
    }

    private fun withSearchHeader(items: List<TaskAdapterItem>, isSearch: Boolean): List<TaskAdapterItem> {
        return listOf(
            TaskAdapterItem(TaskPageAction.SortAction(sortOrder, isSearch), isSupportFeatureEnabled, isTaskActionAllowed())
        ) + items
    }

    /**
     * This is the only place filterDescription is recomputed, and onTabSelected is its only
     * caller.
     */
    private fun updateFilterDescription() {
        val user = userRoleProvider.getTaskUser()
        val isClassic = orchestratorSupportFeatureManager.isClassicFeatureAvailable
        // Classic mode and admins get the plain per-tab filters. Task users and viewers get
        // pending and completed filters scoped to UserManager.getCurrentUserId(), while unassigned
        // stays the same for all roles. Any other role gets null.
        filterDescription =
            if (isClassic || user == TaskUserRole.TASK_ADMIN) {
                when (taskStatusFilter) {
                    TaskStatus.UNASSIGNED -> getUnassignedQuery(orchestratorSupportFeatureManager.isTaskFeatureAvailable)
                    TaskStatus.PENDING -> getPendingQuery(orchestratorSupportFeatureManager.isTaskFeatureAvailable)
                    TaskStatus.COMPLETED -> getCompletedQuery(orchestratorSupportFeatureManager.isTaskFeatureAvailable)
                }
            } else if (user == TaskUserRole.TASK_USER || user == TaskUserRole.TASK_VIEWER) {
                when (taskStatusFilter) {
                    TaskStatus.UNASSIGNED -> getUnassignedQuery(orchestratorSupportFeatureManager.isTaskFeatureAvailable)
                    TaskStatus.PENDING -> getPendingAssignedQuery(
                        orchestratorSupportFeatureManager.isTaskFeatureAvailable,
                        UserManager.getCurrentUserId()
                    )
                    TaskStatus.COMPLETED -> getCompletedAssignedQuery(
                        orchestratorSupportFeatureManager.isTaskFeatureAvailable,
                        UserManager.getCurrentUserId()
                    )
                }
            } else {
                null
            }
    }

    /**
     * The three working roles load with the current filters. An unavailable user only posts an
     * event and loads nothing.
     */
    private fun loadTasksForRole(sortQuery: String) {
        val user = userRoleProvider.getTaskUser()
        when (user) {
            TaskUserRole.TASK_ADMIN, TaskUserRole.TASK_USER, TaskUserRole.TASK_VIEWER ->
                persistQueryToRepository(tasksFilters.buildQuery(), sortQuery)

            TaskUserRole.TASK_UNAVAILABLE_USER -> unavailableUserEvent.value = Unit
        }
    }

    /**
     * Only the very first empty text is skipped. After that, empty text also reloads, which
     * restores the unsearched list.
     */
    private fun searchTasksByText(searchText: String) {
        if (!isInitialSearch || searchText.isNotEmpty()) {
            refreshEvent.value = Unit
            persistQueryToRepository(tasksFilters.search(searchText), buildSortQuery())
            isInitialSearch = false
        }
    }

    /**
     * isFilterApplied is refreshed on every load. A non-empty filter query is joined to the
     * description, so description D and filter F are sent as "D and F".
     */
    private fun persistQueryToRepository(
        filterQuery: String?,
        sortQuery: String
    ) {
        isFilterApplied.value = tasksFilters.hasActiveFilter()
        val user = userRoleProvider.getTaskUser()
        if (filterQuery.isNullOrEmpty()) {
            tasksPagingRepository.loadInitialTasksForUser(user, filterDescription, sortQuery)
        } else {
            val description = "%s and %s"
            tasksPagingRepository.loadInitialTasksForUser(user, description.format(filterDescription, filterQuery), sortQuery)
        }
    }

    /**
     * A null sort type, or one equal to the current sort, changes nothing.
     */
    private fun updateSortOrderIfChanged(sortType: TaskSortType?) {
        if (sortType != null && sortOrder != sortType) {
            updateSortOrder(sortType)
        }
    }

    /**
     * Clears filters in the view before reloading with the current sort.
     */
    private fun triggerRefresh() {
        clearFiltersEvent.value = Unit
        loadTasksForRole(buildSortQuery())
    }

    /**
     * Clears the repository's current tasks and disposes both subscription groups, so no Rx
     * callback reaches this ViewModel after it is cleared.
     */
    override fun onCleared() {
        isFilterApplied.value = false
        tasksPagingRepository.clearCurrentTasks()
        disposables.dispose()
        taskDetailsDisposables.dispose()
        super.onCleared()
    }

    /**
     * Both user-refresh hooks reset stored filters and reload. A unit change reloads without
     * resetting them.
     */
    override fun onCurrentUserRefreshed() {
        resetFiltersAndReload()
    }

    override fun onUserRefreshed() {
        resetFiltersAndReload()
    }

    override fun onUnitChanged() {
        loadTasks()
    }

    /**
     * Reloads only when the derived role changes. A permission change that keeps the same role
     * leaves the list as it is.
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        val oldUser = userRoleProvider.getTaskUser()
        // Update permission from the role provider
        userRoleProvider.refreshPermissions()
        if (oldUser != userRoleProvider.getTaskUser()) {
            loadTasks()
        }
    }

    /**
     * Read-only views of the mediators. tasksResultLiveData below returns the mediator itself, so
     * callers can also write to it.
     */
    val unpagedTasksLiveData: LiveData<RetryableError<TaskDataSource.LoadType>>
        get() = unpagedTasksResult

    val pagedTasksLiveData: LiveData<ApiFailureWithValue<TaskDataSource.LoadType>>
        get() = pagedTasksResult

    fun tasksResultLiveData(): MediatorLiveData<ValueHolder<TaskDataSource.LoadType>> {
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

    val connectivityState: LiveData<DialogConfig>
        get() = connectivityMonitor.state


    /**
     * Posts a standalone header item built with the default search flag, unlike withSearchHeader,
     * which passes the search flag explicitly.
     */
    fun showSortHeader() {
        taskAdapterItemUpdates.value =
            TaskAdapterItem(TaskPageAction.SortAction(sortOrder), isSupportFeatureEnabled, isTaskActionAllowed())
    }


    fun getEmptyStateEventsLiveData(): LiveData<EmptyStateType> {
        return emptyStateEvents
    }

    fun getNetworkState(): LiveData<NetworkState> {
        return tasksPagingRepository.getNetworkState()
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

    fun getTaskSelectionEventLiveData(): LiveData<TaskValueWithUnAssignType> {
        return taskSelectionEvent
    }

    fun getTaskAdapterItemUpdatesLiveData(): LiveData<TaskAdapterItem> {
        return taskAdapterItemUpdates
    }

    fun getTaskActionEventLiveData(): LiveData<TaskEvent> {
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

    val taskSortEvent: LiveData<UpdateTaskSortBanner>
        get() = sortChangedEvent

    /**
     * Read from the feature manager on every access, so items built at different times can carry
     * different flags.
     */
    val isSupportFeatureEnabled: Boolean
        get() = orchestratorSupportFeatureManager.isSupportFeatureEnabled()

    /**
     * True only when the last posted value is true. Before the first load the value is null, which
     * reads as false.
     */
    val isFilterAppliedNow: Boolean
        get() = isFilterApplied.value == true

    val isConnectivityPending: Boolean
        get() = isLoading

    /**
     * Combines the search mode and the tab. For example, SEARCH on the PENDING tab gives
     * EMPTY_PENDING_SEARCH.
     */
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
     * position indexes TaskStatus.values(), so tab order must follow enum declaration order, and
     * an out-of-range position throws. The filter description must be computed before
     * loadTasksForRole, because the load reads it.
     */
    fun onTabSelected(position: Int) {
        taskStatusFilter = TaskStatus.values()[position]
        tasksPagingRepository.setCurrentTaskStatus(taskStatusFilter)
        updateSearchState()
        observeTaskDetails()
        updateFilterDescription()
        loadTasksForRole(buildSortQuery())
    }

    /**
     * Every branch except ASSIGN_TASK records a view event before posting. Delete and null actions
     * are left to onTaskActionClicked.
     */
    fun onTaskClicked(taskAdapterItem: TaskAdapterItem) {
        if (taskAdapterItem.taskAdapterItemType is TaskPageAction.TaskItemAction) {
            val value = (taskAdapterItem.taskAdapterItemType as TaskPageAction.TaskItemAction).taskValue
            val analyticsType = value.taskType.toTaskAnalyticsType()
            when ((taskAdapterItem.taskAdapterItemType as TaskPageAction.TaskItemAction).action) {
                TaskActionType.ASSIGN_TASK -> handleTaskAdapterAction(taskAdapterItem)
                TaskActionType.VIEW_TASK -> {
                    trackTaskOpened(analyticsType)
                    taskActionEvent.value = TaskEvent.TaskUserSelectedEvent(
                        value,
                        userRoleProvider.getTaskUser()
                    )
                }
                // A task type this app cannot open
                TaskActionType.UNKNOWN_TASK_TYPE -> {
                    trackTaskOpened(analyticsType)
                    openTaskEvent.value = value
                }
                // Complete external  task
                TaskActionType.COMPLETE_EXTERNAL_TASK -> {
                    trackTaskOpened(analyticsType)
                    completeExternalTaskEvent.value = value
                }
                TaskActionType.DELETE_ACTION, null -> {}
            }
        }

    }

    /**
     * Only DELETE_ACTION items react here; they post the task for a confirmation step that ends in
     * onDeleteActionConfirmed.
     */
    fun onTaskActionClicked(taskAdapterItem: TaskAdapterItem) {
        if (taskAdapterItem.taskAdapterItemType is TaskPageAction.TaskItemAction) {
            when ((taskAdapterItem.taskAdapterItemType as TaskPageAction.TaskItemAction).action) {
                TaskActionType.DELETE_ACTION -> {
                    selectTaskEvent.value = (taskAdapterItem.taskAdapterItemType as TaskPageAction.TaskItemAction).taskValue
                }
                else -> {}
            }
        }
    }

    /**
     * In search mode with empty text, this re-posts the search state instead of reloading. An
     * unavailable user gets its event, as in loadTasksForRole.
     */
    fun loadTasks() {
        val user = userRoleProvider.getTaskUser()
        if (user == TaskUserRole.TASK_UNAVAILABLE_USER) {
            unavailableUserEvent.value = Unit
        } else if (searchMode == SearchMode.SEARCH && searchText.isEmpty()) {
            searchStateEvent.value = user to taskStatusFilter
        } else {
            tasksPagingRepository.reloadTasksForUser(user)
        }
    }

    /**
     * A successful response can still carry errors. When it has a first entry, that entry's
     * message, if present, is shown and the deletion is not tracked.
     */
    fun onDeleteActionConfirmed(taskValue: TaskValue) {
        viewModelScope.launch {
            assigningState.value = TaskOperationState.DELETING_ACTION

            val response = tasksRepository.deleteAction(taskValue.organizationUnitId, taskValue.id)

            assigningState.value = TaskOperationState.NONE

            connectivityMonitor.dispatchResponse(response, true) {
                onDeleteActionConfirmed(taskValue)
            }

            if (response.isSuccess()) {
                val errors = (response as ApiResult.Success).dataOrNull<DeleteActionResponse>()
                val errorMessage = errors?.value?.firstOrNull()
                if(errorMessage == null) {
                    sortSelectionEvent.value = Unit
                    analyticsManager.trackTaskDeletedEvent(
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

    /**
     * taskListVisibility is true during the call and false after it. The completion analytics
     * event is posted outside the coroutine, before the result is known.
     */
    fun onCompleteExternalTaskConfirmed(taskValue: TaskValue) {
        viewModelScope.launch {
            taskListVisibility.value = true

            val response = tasksRepository.completeExternalTask(taskValue.organizationUnitId, taskValue.id)

            assigningState.value = TaskOperationState.NONE
            taskListVisibility.value = false

            connectivityMonitor.dispatchResponse(response) {
                onCompleteExternalTaskConfirmed(taskValue)
            }

            // Only success posts a reload and checks for the completed-task count event.
            if (response.isSuccess()) {
                reloadEvent.value = Unit
                notifyCompletedTask()
            }
        }
        analyticsManager.trackTaskCompletedEvent(
            isSupportFeatureEnabled.toActionSource(),
            userRoleProvider.getTaskUser().toAnalyticsType(),
            TaskAnalyticsType.EXTERNAL,
            isSupportFeatureEnabled
        )
    }

    /**
     * Posts the current role and tab, then switches to SEARCH, so loadTasks stops reloading while
     * the text is empty.
     */
    fun startSearch() {
        searchStateEvent.value = userRoleProvider.getTaskUser() to taskStatusFilter
        searchMode = SearchMode.SEARCH
    }

    /**
     * Leaving search falls back to FILTER or NONE depending only on whether filters are active.
     */
    fun resetSearchMode() {
        searchMode = if (tasksFilters.hasActiveFilter()) {
            SearchMode.FILTER
        } else {
            SearchMode.NONE
        }
    }

    /**
     * Choosing the current assignee unassigns the task. An unassigned task with a null
     * selectedUserId also compares equal and goes to unassignTask.
     */
    fun onAssignTask(taskValue: TaskValue, selectedUserId: Int?) {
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

    /**
     * Posts the current sort so the view can preselect it.
     */
    fun onFilterClicked() {
        filterSelectionEvent.value = sortOrder
    }

    /**
     * Retries by loading more rather than reloading from the start.
     */
    fun onRetryLoad() {
        isLoading = true
        tasksPagingRepository.loadMoreTasksForUser(userRoleProvider.getTaskUser())
    }


    /**
     * Choosing the same sort is ignored. Otherwise the old sort is saved for failure rollback, and
     * the new one goes to the notifier, whose status-filter stream applies it and refreshes.
     */
    fun onSortChanged(taskSortItem: TaskSortItem) {
        if (sortOrder != taskSortItem.taskSortType) {
            previousSortOrder = sortOrder
            taskFilterUpdateNotifier.setStatusFilter(taskSortItem)
            trackSortChanged()
        }
    }

    /**
     * Posts the clear event and then clears the search text in the notifier.
     */
    fun onClearFilters() {
        clearFiltersEvent.value = Unit
        taskFilterUpdateNotifier.clearSearch()
    }

}
