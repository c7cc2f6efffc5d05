/*
 * Drives a task list screen. It loads paged tasks from TaskDataSource using a role-based filter
 * query and a sort query, then turns the results into TaskAdapterItem lists with a sort header in
 * front. Clicks become events, and the assign, unassign, complete, delete and fetch requests go
 * through TaskApi. Paging results and failures arrive through three MediatorLiveData sources,
 * which also clear shouldRefresh and, on failure, roll the sort order back to previousSortOrder. A
 * separate Rx subscription to TaskApi.observeTasks decides for each incoming task whether to
 * reload the whole list or only remove one row. The role is read from TaskUserViewModel at each
 * decision, and setSortOrder keeps sortOrder and the stored selection in ListSelectionController
 * in step.
 */
package com.talsavio.orchestrator.presentation.ui.main.quickactiontasks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.tasks.TaskAnalyticsType
import com.talsavio.analytics.tasks.TaskAssignmentType
import com.talsavio.analytics.tasks.TaskScreenType
import com.talsavio.analytics.tasks.trackTaskCompletedEvent
import com.talsavio.analytics.tasks.trackTaskDeletedEvent
import com.talsavio.analytics.tasks.trackViewTaskClickEvent
import com.talsavio.analytics.tasks.sort.sortScreenForTasks
import com.talsavio.analytics.tasks.sort.trackTaskSort
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.WebHookEvent
import com.talsavio.orchestrator.data.model.response.DeleteActionResponse
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.data.model.response.TasksResponse
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.TypedPair
import com.talsavio.orchestrator.repository.ListSelectionController
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.TaskApi
import com.talsavio.orchestrator.repository.TaskDataSource
import com.talsavio.orchestrator.repository.TasksSortedResponse
import com.talsavio.orchestrator.repository.WebHookRepository
import com.talsavio.orchestrator.state.DeviceSession
import com.talsavio.orchestrator.misc.ErrorIgnoringObserver
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.eventmap.NotificationEventType
import com.talsavio.orchestrator.misc.extensions.toAnalyticsSortType
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.livedata.SingleMutableLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.quickactions.QuickActionState
import com.talsavio.orchestrator.presentation.ui.main.tutorial.TaskTutorialType
import com.talsavio.orchestrator.presentation.ui.main.tutorial.TutorialResult
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskActionType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskAnalyticsEvent
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskEvent
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskOwnership
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskPageAction
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskProgressState
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortItem
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserViewModel
import com.talsavio.orchestrator.presentation.ui.main.tasks.toQuickActionSource
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskType
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.toTaskAnalyticsType
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.getPendingAssignedQuery
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.getPendingQuery
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.getUnassignedOrPendingAssignedQuery
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.getUnassignedOrPendingQuery
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.TaskValueWithUnAssignType
import com.talsavio.orchestrator.presentation.ui.main.tasks.sorting.TaskAdapterItem
import com.talsavio.realm.models.DeviceActionType
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch

/**
 * Construction subscribes at once: the init block attaches the paging sources and the task update
 * stream, so the repositories must be usable when this ViewModel is created, with no separate
 * start call.
 */
class QuickActionTasksViewModel(

    private val tasksRepository: TaskApi,
    private val tasksPagingRepository: TaskDataSource,

    private val tasksTutorialStorage: DeviceSession,
    private val settingsRepository: WebHookRepository,

    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val deviceActionCountsRepository: RealmItemStore,
    private val taskSortSelectionStorage: ListSelectionController,
    private val analyticsManager: AnalyticsGateway
): UserAwareViewModel() {

    /**
     * Source of the current task role and permission checks; every role-based branch calls
     * getTaskUser again instead of caching it, so a role change takes effect on the next event.
     */
    private val userRoleHolder = TaskUserViewModel()

    /**
     * Holds the observeTasks subscription, which is cleared in onCleared.
     */
    private val disposables = CompositeDisposable()

    //last order from storage
    private var sortOrder = taskSortSelectionStorage.getSortType()
    /**
     * Sort order to fall back to when a load fails; onSortSelected saves the outgoing order here
     * before switching. Both fields start from the same stored value, so a failure before any
     * change restores the order already in use.
     */
    private var previousSortOrder = taskSortSelectionStorage.getSortType()

    // state that indicates whether full refresh is needed
    var shouldRefresh = true
        /**
         * Set to true only by resetAndRefresh, and set back to false as soon as any of the three
         * paging sources emits, whether success or failure.
         */
        private set
    /**
     * As with any MediatorLiveData, the callbacks added in observePagingStates run only while this
     * mediator has an active observer, so taskList and pagedItems stay silent unless
     * pagingStateObserver is observed.
     */
    private val pagingStates = MediatorLiveData<ValueHolder<TaskDataSource.LoadType>>()
    private val loadMoreStates = MediatorLiveData<ApiFailureWithValue<TaskDataSource.LoadType>>()
    private val refreshStates = MediatorLiveData<RetryableError<TaskDataSource.LoadType>>()
    /**
     * Turns API results into connection dialogs, error events and retry actions; the assign,
     * unassign, complete, delete and fetch calls all pass their results through its
     * dispatchResponse.
     */
    private val pagingState = ErrorViewModel()

    /**
     * Full list, including the header item, replaced on each initial load.
     */
    private val taskItems = SingleLiveEvent<List<TaskAdapterItem>>()
    /**
     * Only the rows of a following page, without a header, for the view to append.
     */
    private val pagedTaskItems = SingleLiveEvent<List<TaskAdapterItem>>()

    private val emptyStates = SingleLiveEvent<Boolean>()
    private val taskItemSelections = SingleLiveEvent<TaskAdapterItem>()
    /**
     * Ids of rows to drop locally without a reload; see removeTaskById.
     */
    private val removedTaskIds = SingleMutableLiveEvent<Int>()
    /**
     * Several paths write tutorial, selection and device-action events here, so observers have to
     * switch on the TaskEvent subtype.
     */
    private val actionEvents = SingleLiveEvent<TaskEvent>()
    /**
     * The assign, unassign, fetch and delete requests set a specific state before the call; those
     * four and the external completion all reset it to NONE afterwards.
     */
    private val dialogStates = SingleLiveEvent<TaskProgressState>()
    private val currentRoleState = SingleLiveEvent<TaskUserType>()
    private val toastEvents = SingleLiveEvent<Unit>()
    private val errorMessages = SingleLiveEvent<String>()

    private val processingStates = SingleLiveEvent<Boolean>()
    private val taskDeleteRequests = SingleLiveEvent<TaskValue>()
    private val taskDetailsRequests = SingleLiveEvent<TaskValue>()
    private val taskActionRequests = SingleLiveEvent<TaskValue>()
    private val selfAssignmentEvents = SingleLiveEvent<TaskValueWithUnAssignType>()
    private val completionEvents = SingleLiveEvent<Unit>()
    private val sortOrderSelections = SingleLiveEvent<TaskSortType>()
    private val sortOrderChanges = SingleLiveEvent<TaskSortType>()

    private val reloadRequests = SingleLiveEvent<Unit>()
    private val navigationCommands = SingleLiveEvent<TaskAnalyticsEvent>()
    private val viewEvents = SingleLiveEvent<QuickActionState>()

    init {
        observePagingStates()
        observeTaskUpdates()
    }

    /**
     * Any change of current user, unit or user details reloads through
     * tasksPagingRepository.reloadTasks.
     */
    override fun onCurrentUserRefreshed() = refreshPaging()

    override fun onUnitChanged() = refreshPaging()

    override fun onUserRefreshed() = refreshPaging()

    /**
     * Clearing the disposables ends the task update subscription; coroutines started in
     * viewModelScope are cancelled by the framework when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()

        disposables.clear()
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        // only refresh when user has changed
        if (userRoleHolder.hasUserChanged())
            refreshPaging()
    }

    private fun observePagingStates(){
        // Every emission, whatever its load type, marks the refresh as done and is forwarded
        // unchanged before any list is rebuilt.
        pagingStates.addSource(tasksPagingRepository.state) {
            shouldRefresh = false
            pagingStates.value = it
            when (it?.value) {
                TaskDataSource.LoadType.LOAD_INITIAL_TYPE -> {
                    // The safe cast yields null for other holder types, in which case the initial
                    // list is skipped. When present, the response's sort type may replace the
                    // local one inside applyTaskList.
                    val sortOrder = (it as? TasksSortedResponse)?.taskSortType
                    (it as? TasksSortedResponse)?.tag?.value?.let { taskList ->
                        applyTaskList(taskList, sortOrder)
                    }
                }
                TaskDataSource.LoadType.LOAD_MORE_TYPE -> {
                    // This cast assumes every LOAD_MORE value is a TypedPair. Any other holder
                    // type throws ClassCastException.
                    @Suppress("UNCHECKED_CAST")
                    val pagedTasks = (it as TypedPair<TasksResponse, TaskDataSource.LoadType>).tag.value
                    // A null page is ignored; otherwise its rows are emitted on pagedItems for
                    // appending, leaving the header alone.
                    pagedTasks?.let { setPagedTaskItems(pagedTasks) }
                }
                else -> Unit
            }
        }

        // Both failure sources undo an unsuccessful sort change: setSortOrder writes
        // previousSortOrder back to the field, to sortChanges and to storage. Example: switching
        // from NEWEST to OLDEST and then failing the load returns both screen and storage to
        // NEWEST.
        loadMoreStates.addSource(tasksPagingRepository.apiFailure) {
            shouldRefresh = false
            loadMoreStates.value = it
            setSortOrder(previousSortOrder) // restore the previous sort order
        }

        refreshStates.addSource(tasksPagingRepository.loadError){
            shouldRefresh = false
            refreshStates.value = it
            setSortOrder(previousSortOrder) // restore the previous sort order
        }
    }

    /**
     * Each task pushed by TaskApi goes through handleTaskStatusChange, which chooses between a
     * full reload and removing a single row.
     */
    private fun observeTaskUpdates(){
        // it's used for automatically updating tasks list
        tasksRepository.observeTasks().subscribeWith(
                object: ErrorIgnoringObserver<TaskValue>() {
                    override fun onNext(taskValue: TaskValue) = handleTaskStatusChange(taskValue)
                }
        ).also { disposables.add(it) }
    }

    /**
     * A registered device gets no tutorial event at all.
     */
    private fun emitNotificationDialog() {
        if (tasksTutorialStorage.isDeviceRegistered) return

        // Admins and users get the notification tutorial only when no task web hook event is set
        // up; every other role always gets the default tutorial.
        val hasWebHookEvent = when(userRoleHolder.getTaskUser()){
            TaskUserType.TASK_ADMIN,
            TaskUserType.TASK_USER -> hasTaskWebHookEvents()
            // the remaining roles skip the web hook check
            else -> true
        }

        // Example: a TASK_USER with no stored web hook events gets NOTIFICATION; with a
        // TASK_COMPLETED event configured, they get DEFAULT.
        val tutorialType = if (hasWebHookEvent) TaskTutorialType.DEFAULT else
            TaskTutorialType.NOTIFICATION

        actionEvents.value = TaskEvent.TutorialSelectedEvent(tutorialType)
    }

    @Suppress("CheckResult")
    private fun assignOrReassignTask(value: TaskValue, integer: Int?) {
        // The dialog state brackets the request, so the progress dialog is closed on success and
        // failure alike. The lambda passed to dispatchResponse repeats the same assignment with
        // the same arguments.
        viewModelScope.launch {
            dialogStates.value = TaskProgressState.ASSIGNING_TASK
            val saveResponse = tasksRepository.assignOrReassignTask(value, integer)
            dialogStates.value = TaskProgressState.NONE
            pagingState.dispatchResponse(saveResponse, true) {
                assignOrReassignTask(value, integer)
            }
        }

        // The analytics event is emitted without waiting for the request result. Passing the
        // current user's own id counts as self assignment; any other value counts as assigning
        // another user.
        val assignType = when (integer) {
            UserManager.getCurrentUserId() -> TaskAssignmentType.ASSIGN_SELF
            else -> TaskAssignmentType.ASSIGN_USER
        }
        val taskUserType = userRoleHolder.getTaskUser()
        navigationCommands.value = TaskAnalyticsEvent.AssignTask(taskUserType.toAnalyticsType(), assignType)

    }

    /**
     * Emits only when the count store contains COMPLETED_TASK; otherwise nothing is shown.
     */
    private fun showCompletedTaskDialog() {
        val deviceActionType = DeviceActionType.COMPLETED_TASK
        if (deviceActionCountsRepository.contains(deviceActionType))
            actionEvents.value = TaskEvent.DeviceActionCountEvent(deviceActionType)
    }

    /**
     * returns true if webhook has events for task notifications
     */
    private fun hasTaskWebHookEvents(): Boolean {
        // Reads the latest cached value without subscribing. A null or empty list yields false,
        // which leads to the notification tutorial.
        val settings = settingsRepository.observeEvents.value
        return if (settings.isNullOrEmpty()) false
        else {
            // A single matching entry is enough; entries of other event types are ignored.
            val containsEvents = settings.any {
                it.eventType == NotificationEventType.TASK_CREATED.value ||
                it.eventType == NotificationEventType.TASK_COMPLETED.value ||
                it.eventType == NotificationEventType.TASK_ASSIGNMENT_CHANGED.value ||
                it.eventType == NotificationEventType.TASK_FORWARDED.value
            }
            containsEvents
        }
    }

    /**
     * Needs both the server's assignment feature and the role's permissions; the result is passed
     * to every row and to the header.
     */
    private fun isSortAvailable() =
            orchestratorSupportFeatureManager.hasAssignmentSupport() && userRoleHolder.hasPermissions()

    /**
     * provides query that is interpreted by orchestrator api that returns sorted data
     */
    private fun getSortQuery() = when (sortOrder) {
        // The when has no else branch, so any new TaskSortType value needs its own query string
        // here before this compiles.
        TaskSortType.NEWEST -> "CreationTime desc"
        TaskSortType.OLDEST -> "CreationTime asc"
        TaskSortType.PRIORITY -> "IsCompleted asc,Status asc,Priority desc,CreationTime asc"

    }

    /**
     * Marks the task SELF when it is assigned to the current user, and OTHER otherwise, including
     * when it has no assignee.
     */
    private fun emitTaskAssignment(value: TaskValue) {
        val userType = if (value.assignedToUser?.id == UserManager.getCurrentUserId())
            TaskOwnership.SELF else
            TaskOwnership.OTHER

        selfAssignmentEvents.value = TaskValueWithUnAssignType(value, userType)
    }

    /**
     * Only FORM tasks get through. An admin opens any of them, a TASK_USER only one assigned to
     * themself, and all other roles get nothing. Used for tasks fetched from a notification.
     */
    private fun emitFormTaskEvent(value: TaskValue) {
        val isFormTask = value.taskType == TaskType.FORM
        if (!isFormTask) return
        val taskUserType = userRoleHolder.getTaskUser()
        when (taskUserType) {
            TaskUserType.TASK_ADMIN -> Unit
            TaskUserType.TASK_USER -> {
                val selfAssignment = value.assignedToUser?.id == UserManager.getCurrentUserId()
                if (!selfAssignment) return
            }
            else -> return
        }

        actionEvents.value = TaskEvent.TaskUserSelectedEvent(value, taskUserType)
    }


    /**
     * Returns whether the caller should reload the whole list. When it returns false, it has
     * either removed the row or, for other roles, done nothing.
     */
    private fun handleTaskStatusForUser(taskValue: TaskValue): Boolean {
        return when (userRoleHolder.getTaskUser()) {
            // A TASK_USER keeps only assigned tasks that are not completed. Example: a PENDING
            // task with an assignee leads to a reload, while a COMPLETED one, or one with no
            // assignee, is removed by id without a reload.
            TaskUserType.TASK_USER -> {
                val isAdminCreateScreen = taskValue.assignedToUser != null
                val assignedStatusExist = taskValue.taskStatus != TaskAssignmentStatus.COMPLETED
                if (isAdminCreateScreen && assignedStatusExist) return true
                else {
                    taskValue.id?.let { removeTaskById(it) }
                    return false
                }
            }
            // An admin drops only tasks that are completed and assigned to someone else. A
            // completed task of their own, or an unassigned one, still triggers a reload.
            TaskUserType.TASK_ADMIN -> {
                val taskAssignedToOtherUser = taskValue.assignedToUser != null &&
                        taskValue.assignedToUser?.id != UserManager.getCurrentUserId()
                return if (taskAssignedToOtherUser && taskValue.taskStatus == TaskAssignmentStatus.COMPLETED) {
                    taskValue.id?.let { removeTaskById(it) }
                    return false
                } else true
            }
            else -> false
        }
    }

    /**
     * Only TaskItemAction rows are handled. An admin picking a task that is not completed opens
     * it, and a TASK_USER picking a PENDING task starts the assignment flow. Any other combination
     * does nothing.
     */
    private fun handleTaskAdapterAction(taskAdapterItem: TaskAdapterItem){
        val action = taskAdapterItem.taskAdapterItemType as? TaskPageAction.TaskItemAction
        action?.let {
            val taskUserType = userRoleHolder.getTaskUser()
            val taskValue = action.taskValue
            val adminForPendingTask = taskUserType == TaskUserType.TASK_ADMIN &&
                    taskValue.taskStatus != TaskAssignmentStatus.COMPLETED
            val userForAssignedTask = taskUserType == TaskUserType.TASK_USER &&
                    taskValue.taskStatus == TaskAssignmentStatus.PENDING
            if (adminForPendingTask)
                actionEvents.value = TaskEvent.TaskSelectedEvent(taskValue)
            else if (userForAssignedTask)
                emitTaskAssignment(taskValue)

        }
    }

    /**
     * Always returns false, so callers that pass its result on never reload after removing a row.
     * Only admins and users emit the id; other roles remove nothing.
     */
    private fun removeTaskById(taskId: Int): Boolean {
        return when (userRoleHolder.getTaskUser()) {
            TaskUserType.TASK_ADMIN,
            TaskUserType.TASK_USER -> {
                removedTaskIds.value = taskId
                return false
            }
            else -> false
        }
    }

    /**
     * Reports the current sortOrder with a true flag; onSortSelected calls this only after the
     * field holds the new order.
     */
    private fun trackTaskListView() {
        val isMobileServer = orchestratorSupportFeatureManager.isSupportedByOrchestrator()
        val taskUserViewType = userRoleHolder.getTaskUser().toAnalyticsType()
        val screenType = sortScreenForTasks(isMobileServer)
        analyticsManager.trackTaskSort(screenType, taskUserViewType, sortOrder.toAnalyticsSortType(), true, isMobileServer)
    }

    /**
     * Deleted tasks always cause a reload. For the rest, PENDING and COMPLETED go through the role
     * rules, while UNASSIGNED only removes the row. An UNASSIGNED task without an id is neither
     * removed nor reloaded.
     */
    private fun handleTaskStatusChange(value: TaskValue) {
        var refreshSuccess = false

        if (value.isDeleted == true) {
            refreshSuccess = true
        } else {
            refreshSuccess =
                    when (value.taskStatus) {
                        TaskAssignmentStatus.PENDING,
                        TaskAssignmentStatus.COMPLETED -> handleTaskStatusForUser(value)

                        TaskAssignmentStatus.UNASSIGNED -> value.id?.let { removeTaskById(it) } ?: false
                    }
        }
        if (refreshSuccess)
            refreshPaging()

    }

    private fun trackTaskAction(taskType: TaskAnalyticsType) {
        // The action source is derived from the same server-support flag that is also sent as
        // isMobileServer.
        val isMobileServer = orchestratorSupportFeatureManager.isSupportedByOrchestrator()
        val actionSource = isMobileServer.toQuickActionSource()
        analyticsManager.trackViewTaskClickEvent(actionSource, taskType, isMobileServer)
    }

    @Suppress("CheckResult")
    private fun unassignTask(value: TaskValue) {
        // Mirrors assignOrReassignTask. The retry lambda calls onUnassignTask, which leads back
        // here, and analytics are again sent without waiting for the response.
        viewModelScope.launch {
            dialogStates.value = TaskProgressState.UN_ASSIGNING_TASK
            val response = tasksRepository.unAssignTask(value)
            dialogStates.value = TaskProgressState.NONE
            pagingState.dispatchResponse(response, true) {
                onUnassignTask(value)
            }
        }

        // The analytics type depends on whether the current assignee is the current user, so
        // unassigning yourself and unassigning another user are tracked apart.
        val unassignType = if (value.assignedToUser?.id == UserManager.getCurrentUserId())
            TaskAssignmentType.UNASSIGN_SELF else
            TaskAssignmentType.UNASSIGN_USER
        navigationCommands.value = TaskAnalyticsEvent.AssignTask(userRoleHolder.getTaskUser().toAnalyticsType(), unassignType)
    }

    /**
     * An empty result emits an empty list with no header and leaves sortOrder untouched. Otherwise
     * the response's sort type is applied first, so the header built by prependHeaderItem shows
     * the order the data was actually sorted by.
     */
    private fun applyTaskList(taskList: List<TaskValue>, sortOrder: TaskSortType?) {
        if (taskList.isEmpty()) {
            taskItems.value = emptyList()
        } else {
            val userType = userRoleHolder.getTaskUser()
            val isMobileServer = orchestratorSupportFeatureManager.isSupportedByOrchestrator()
            val isSortAvailable = isSortAvailable()
            val taskUserList = taskList.map { taskValue ->
                TaskAdapterItem(TaskPageAction.TaskItemAction(taskValue, userType), isMobileServer, isSortAvailable)
            }
            updateSortOrderIfChanged(sortOrder)
            taskItems.value = prependHeaderItem(taskUserList)
        }
    }

    private fun prependHeaderItem(taskUserList: List<TaskAdapterItem>): List<TaskAdapterItem> {
        // The header row always comes first, so positions in taskList are offset by one from the
        // received tasks. Example: three tasks give a four-item list.
        return listOf(TaskAdapterItem(TaskPageAction.SortAction(sortOrder), orchestratorSupportFeatureManager.isSupportedByOrchestrator(), isSortAvailable()))
                .plus(taskUserList)
    }

    /**
     * Builds rows the same way as applyTaskList, with the role and flags read at this moment, but
     * adds no header.
     */
    private fun setPagedTaskItems(pagedTasks: List<TaskValue>) {
        val taskUserType = userRoleHolder.getTaskUser()
        val isMobileServer = orchestratorSupportFeatureManager.isSupportedByOrchestrator()
        val isSortAvailable = isSortAvailable()
        val taskAdapterItems = pagedTasks.map { taskValue ->
            TaskAdapterItem(TaskPageAction.TaskItemAction(taskValue, taskUserType), isMobileServer, isSortAvailable)
        }
        pagedTaskItems.value = taskAdapterItems
    }

    /**
     * Chooses the filter by role: admins get the getUnassignedOr queries, while users and viewers
     * get the getPending ones. With unit support the query takes only the assignment flag; without
     * it, the current user id is added as well.
     */
    private fun loadTasksPage(sortQuery: String) {
        when (userRoleHolder.getTaskUser()) {
            TaskUserType.TASK_ADMIN -> {
                val query = if (orchestratorSupportFeatureManager.hasUnitSupport())
                    getUnassignedOrPendingQuery(orchestratorSupportFeatureManager.hasAssignmentSupport())
                else getUnassignedOrPendingAssignedQuery(
                    orchestratorSupportFeatureManager.hasAssignmentSupport(),
                    UserManager.getCurrentUserId()
                )
                tasksPagingRepository.loadInitialTasks(query, sortQuery)
            }
            TaskUserType.TASK_USER,
            TaskUserType.TASK_VIEWER -> {
                val pagedQuery = if (orchestratorSupportFeatureManager.hasUnitSupport())
                    getPendingQuery(orchestratorSupportFeatureManager.hasAssignmentSupport())
                else getPendingAssignedQuery(
                    orchestratorSupportFeatureManager.hasAssignmentSupport(),
                    UserManager.getCurrentUserId()
                )
                tasksPagingRepository.loadInitialTasks(pagedQuery, sortQuery)
            }
            // This role loads nothing and only asks the view to show its empty state.
            TaskUserType.TASK_UNAVAILABLE_USER -> emptyStates.value = true
        }
    }

    /**
     * Emits isRequestTriggered before the new load starts, then requests page one with the query
     * for the current sortOrder.
     */
    private fun refreshTasks() {
        reloadRequests.value = Unit
        val sortQuery = getSortQuery()
        loadTasksPage(sortQuery)

    }

    /**
     * A null sort type keeps the local order, and an equal one avoids a redundant storage write
     * and sortChanges emission.
     */
    private fun updateSortOrderIfChanged(sortOrder: TaskSortType?) {
        if (sortOrder != null && this.sortOrder != sortOrder)
            setSortOrder(sortOrder)
    }

    /**
     * Keeps the field, the sortChanges output and the stored selection in step. The stored value
     * is the enum ordinal, so reordering TaskSortType values changes what already stored
     * selections mean.
     */
    private fun setSortOrder(sortOrder: TaskSortType) {
        this.sortOrder = sortOrder
        sortOrderChanges.value = this.sortOrder
        taskSortSelectionStorage.selectItem(sortOrder.ordinal)
    }

    val processingState: LiveData<Boolean>
        get() = processingStates

    val toastEvent: LiveData<Unit>
        get() = toastEvents

    val errorMessage: LiveData<String>
        get() = errorMessages

    val connectionState: LiveData<DialogConfig>
        get() = pagingState.state

    val taskDeleteRequested: LiveData<TaskValue>
        get() = taskDeleteRequests

    val currentRole: LiveData<TaskUserType>
        get() = currentRoleState

    val completionEvent: LiveData<Unit>
        get() = completionEvents

    val sortOrderSelection: LiveData<TaskSortType>
        get() = sortOrderSelections

    val taskAssignmentFlow: LiveData<TaskValueWithUnAssignType>
        get() = selfAssignmentEvents

    val taskDetailsRequested: LiveData<TaskValue>
        get() = taskDetailsRequests

    val actionRequested: LiveData<TaskValue>
        get() = taskActionRequests

    val taskItemSelection: LiveData<TaskAdapterItem>
        get() = taskItemSelections

    val dialogState: LiveData<TaskProgressState?>
        get() = dialogStates

    val actionCommand: LiveData<TaskEvent?>
        get() = actionEvents

    val navigationCommand: LiveData<TaskAnalyticsEvent?>
        get() = navigationCommands

    val sortChanges: LiveData<TaskSortType>
        get() = sortOrderChanges


    /**list of paged task item*/
    val pagedItems: LiveData<List<TaskAdapterItem>>
        get() = pagedTaskItems

    /**id of deleted task, items should be deleted*/
    val deletedTaskIds: LiveData<Int>
        get() = removedTaskIds

    /**list of task items*/
    val taskList: LiveData<List<TaskAdapterItem>>
        get() = taskItems

    val shouldEmptyState: LiveData<Boolean>
        get() = emptyStates

    val networkState: LiveData<NetworkState>
        get() = tasksPagingRepository.getNetworkState()

    val refreshState: LiveData<RetryableError<TaskDataSource.LoadType>>
        get() = refreshStates

    val loadMoreState: LiveData<ApiFailureWithValue<TaskDataSource.LoadType>>
        get() = loadMoreStates

    /**
     * Exposed as the mutable mediator; observing it is what activates the paging sources that feed
     * taskList and pagedItems.
     */
    val pagingStateObserver: MediatorLiveData<ValueHolder<TaskDataSource.LoadType>>
        get() = pagingStates

    val errorState : LiveData<ApiType>
        get() = pagingState.errorEvents

    val viewState: LiveData<QuickActionState>
        get() = viewEvents

    val isRequestTriggered : LiveData<Unit>
        get() = reloadRequests

    /**handles a click on a task item according to its action type*/
    fun onTaskItemClicked(selected: TaskAdapterItem) {
        val action = selected.taskAdapterItemType as? TaskPageAction.TaskItemAction
        action?.let {
            val taskValue = action.taskValue
            val taskType = taskValue.taskType.toTaskAnalyticsType()
            when (action.action) {
                TaskActionType.ASSIGN_TASK -> handleTaskAdapterAction(selected)
                TaskActionType.VIEW_TASK -> {
                    trackTaskAction(taskType)
                    actionEvents.value = TaskEvent.TaskUserSelectedEvent(taskValue, userRoleHolder.getTaskUser())
                }
                TaskActionType.COMPLETE_EXTERNAL_TASK -> {
                    trackTaskAction(taskType)
                    taskDetailsRequests.value = taskValue
                }
                TaskActionType.UNKNOWN_TASK_TYPE -> {
                    trackTaskAction(taskType)
                    taskActionRequests.value = taskValue
                }
                TaskActionType.DELETE_ACTION, null -> Unit
            }
        }
    }

    /**
     * Only rows whose action is DELETE_ACTION produce a request; the deletion itself runs later in
     * onDeleteActionConfirmed.
     */
    fun onTaskDeleteRequested(taskAdapterItem: TaskAdapterItem) {
        val action = taskAdapterItem.taskAdapterItemType as? TaskPageAction.TaskItemAction
        action?.let {
            when (action.action) {
                TaskActionType.DELETE_ACTION -> {
                    taskDeleteRequests.value = action.taskValue
                }
                else -> Unit
            }
        }
    }

    /**
     * Device data is cleared whatever the result; only COMPLETED_WITH_ACTION also changes the view
     * state.
     */
    fun onDialogResult(dialogResult: TutorialResult) {
        if (dialogResult == TutorialResult.COMPLETED_WITH_ACTION)
        {
            viewEvents.value = QuickActionState.OfflineState
        }
        tasksTutorialStorage.clearDeviceData()
    }

    /**
     * Reloads through the data source rather than through loadTasksPage, so it neither rebuilds
     * the role query nor emits isRequestTriggered.
     */
    fun refreshPaging() = tasksPagingRepository.reloadTasks()

    /**
     * @param unAssignType id of the user the task should be assigned to
     */
    fun onAssignOrUnassign(value: TaskValue, unAssignType: Int?) {
        // Equal ids unassign, different ones assign or reassign. Example: for a task assigned to
        // 7, passing 7 unassigns and passing 9 reassigns it to 9. A task with no assignee and a
        // null id also takes the unassign branch, since null equals null.
        when (value.assignedToUser?.id) {
            unAssignType -> {
                // unassign
                unassignTask(value)

            }
            else -> assignOrReassignTask(value, unAssignType)
        }
    }

    /**
     * Emits the current order for the sort picker without changing it.
     */
    fun publishSortOrder() {
        sortOrderSelections.value = this.sortOrder
    }

    /**
     * request to sort new list
     */
    fun onSortSelected(selectedItem: TaskSortItem) {
        // Picking the same order again does nothing. Otherwise the outgoing order is kept for
        // rollback on failure, the new one is stored and announced, a fresh first page is
        // requested, and the change is tracked.
        if (this.sortOrder != selectedItem.taskSortType) {

            previousSortOrder = sortOrder

            sortOrder = selectedItem.taskSortType
            sortOrderChanges.value = this.sortOrder

            // save new sort order
            setSortOrder(sortOrder)
            refreshTasks()
            trackTaskListView()
        }
    }

    fun onUnassignTask(value: TaskValue) = unassignTask(value)

    fun onHelpRequested() {
        viewEvents.value = QuickActionState.IdleState
    }

    fun onShowNotificationDialog() = emitNotificationDialog()

    fun getRetryCallback() = pagingState.createRetryAction()

    /**
     * Marks a full refresh as pending; the flag clears when the next paging result or failure
     * arrives.
     */
    fun resetAndRefresh() {
        shouldRefresh = true
        tasksPagingRepository.loadMoreTasks()
    }

    fun isSupportedByOrchestrator(): Boolean {
        return orchestratorSupportFeatureManager.isSupportedByOrchestrator()
    }

    fun handleTaskNotification(taskId: String?) {
        // Only a single id is handled: null gives no ids, and a list of two or more is ignored.
        // Example: "12" fetches task 12, while "12,15" does nothing.
        val ids = taskId?.split(",") ?: emptyList()
        when (ids.count()) {
            1 -> {
                @Suppress("CheckResult")
                viewModelScope.launch {
                    dialogStates.value = TaskProgressState.FETCH_FORM
                    val formTaskId = ids.first().toInt()
                    val taskResponse = tasksRepository.fetchTask(formTaskId)
                    dialogStates.value = TaskProgressState.NONE
                    // The retry lambda repeats the whole notification handling with the original
                    // string.
                    pagingState.dispatchResponse(taskResponse, true) {
                        handleTaskNotification(taskId)
                    }
                    // On success, the fetched task goes through the FORM and role checks of
                    // emitFormTaskEvent; a missing body is ignored.
                    if (taskResponse.isSuccess()){
                        (taskResponse as ApiResult.Success).dataOrNull<TaskValue>()?.let{ emitFormTaskEvent(it) }
                    }
                }
            }
        }
    }

    fun onSortHeaderSelected() {
        // Builds the same header item as prependHeaderItem, from the current order and flags, and
        // emits it as a selection.
        taskItemSelections.value = TaskAdapterItem(TaskPageAction.SortAction(sortOrder), orchestratorSupportFeatureManager.isSupportedByOrchestrator(), isSortAvailable())
    }

    fun onCompleteExternalTaskConfirmed(value: TaskValue) {
        viewModelScope.launch{
            // processingState is true only while the request runs. On success, completion is
            // announced and the completed-task dialog follows if the count store has its entry.
            processingStates.value = true
            val response = tasksRepository.completeExternalTask(value.organizationUnitId, value.id) // performs action in Orchestrator
            dialogStates.value = TaskProgressState.NONE
            processingStates.value = false
            pagingState.dispatchResponse(response, true){ onCompleteExternalTaskConfirmed(value) }
            if (response.isSuccess()) {
                completionEvents.value = Unit
                showCompletedTaskDialog()
            }
        }

        // Completion analytics are sent without waiting for the request's result.
        val isMobileServer = orchestratorSupportFeatureManager.isSupportedByOrchestrator()
        analyticsManager.trackTaskCompletedEvent(
            isMobileServer.toQuickActionSource(),
            userRoleHolder.getTaskUser().toAnalyticsType(),
            TaskAnalyticsType.EXTERNAL,
            isMobileServer)
    }

    fun loadTasks() {
        // Announces the current order first, then loads page one. Unlike refreshTasks, it does not
        // emit isRequestTriggered.
        sortOrderChanges.value = sortOrder
        loadTasksPage(getSortQuery())
    }

    fun onDeleteActionConfirmed(value: TaskValue) {
        viewModelScope.launch {
            dialogStates.value = TaskProgressState.DELETING_ACTION
            val response = tasksRepository.deleteAction(value.organizationUnitId, value.id) // performs action in Orchestrator
            dialogStates.value = TaskProgressState.NONE
            pagingState.dispatchResponse(response, true){onDeleteActionConfirmed(value)}
            // A successful call can still report failures. A missing or empty value list counts as
            // success and shows the toast and tracks the deletion. Otherwise only the first
            // entry's error message is shown, and nothing is shown if that message is null.
            if (response.isSuccess()) {
                val deleteResponse = (response as ApiResult.Success).dataOrNull<DeleteActionResponse>()
                val failedTask = deleteResponse?.value?.firstOrNull()
                if (failedTask == null) {
                    toastEvents.value = Unit
                    analyticsManager.trackTaskDeletedEvent(
                        taskScreenType = TaskScreenType.QUICK_ACCESS_ACTIONS,
                        taskAnalyticsUserType = userRoleHolder.getTaskUser().toAnalyticsType(),
                        taskAnalyticsType = value.taskType.toTaskAnalyticsType(),
                        isAction = isSupportedByOrchestrator(),
                    )
                } else {
                    failedTask.errorMessage?.let { errorMessages.value = it }
                }
            }
        }
    }

    fun publishCurrentRole() {
        // Emits the role as read now.
        currentRoleState.value = userRoleHolder.getTaskUser()
    }

}
