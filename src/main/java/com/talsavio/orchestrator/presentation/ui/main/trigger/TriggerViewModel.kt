/*
 * Drives a job-trigger list screen by turning paging and task-action results from the repositories
 * into row updates in the TriggerDataStore, and by relaying one-shot UI events. Paging fetch
 * states go to handleInitialLoad or handleLoadMoreResponse, which build rows and then replace or
 * extend the store. Task successes, failures and error info update single rows by trigger id. The
 * view-task permission LiveData is pushed into every stored row, and completing an external task
 * emits refresh and dismiss events and then reloads. Sources on lifecycleEvent run from
 * construction, while sources on the other mediators run only while the UI observes them.
 */
package com.talsavio.orchestrator.presentation.ui.main.trigger

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.tasks.TasksOriginScreen
import com.talsavio.analytics.tasks.TaskAnalyticsType
import com.talsavio.analytics.tasks.trackTaskCompletedEvent
import com.talsavio.analytics.tasks.trackViewTaskClickEvent
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.TriggerViewHolderDataModel
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.data.model.response.TriggerResponse
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.TaskRepository
import com.talsavio.orchestrator.repository.TriggerDataSource
import com.talsavio.orchestrator.state.TaskActions
import com.talsavio.orchestrator.misc.ErrorIgnoringObserver
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.getCurrentTaskRole
import com.talsavio.orchestrator.misc.getErrorMessageResId
import com.talsavio.orchestrator.misc.getFailureMessageResId
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent
import com.talsavio.orchestrator.misc.extensions.formatQuery
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.livedata.SingleMutableLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserViewModel
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.toTaskAnalyticsType
import com.talsavio.realm.models.DeviceActionType
import io.reactivex.rxjava3.disposables.CompositeDisposable

class TriggerViewModel(
        private val triggerPagingRepository: TriggerDataSource,
        private val triggerTaskRepository: TaskRepository,
        private val deviceActionCountsRepository: RealmItemStore,
        private val triggerViewHolderDataModelStorage: TriggerDataStore,
        private val tasksListStorage: TaskActions,
        private val orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager,
        private val analyticsManager: AnalyticsGateway
) : UserAwareViewModel() {

    /**
     * This stays true until a fetch-state callback for an initial or load-more page is handled;
     * refreshList sets it back to true.
     */
    private var initialLoad = true;
    private val disposables = CompositeDisposable()
    private val pagingResponseData = MediatorLiveData<ValueHolder<PagedDataSource.LoadType>>()
    private val taskActionResponseData = MediatorLiveData<ValueHolder<TaskRepository.TaskAction>>()
    private val taskResultData = MediatorLiveData<ApiFailureWithValue<TaskRepository.TaskAction>>()
    private val formLaunchEvent = SingleLiveEvent<TaskUserInfo>()
    private val refreshEvent = SingleLiveEvent<Unit>()
    private val realmTaskTypeEvent = SingleLiveEvent<DeviceActionType>()
    private val dismissEvent = SingleLiveEvent<Unit>()
    private val selectedTask = SingleLiveEvent<TaskValue>()
    private val actionTracker = TaskUserViewModel()
    /**
     * emptyObserver keeps this active from init until onCleared, so its error-info and permission
     * sources run even when no screen observes them.
     */
    private val lifecycleEvent = SingleMutableLiveEvent<Unit>()
    private val emptyObserver: Observer<Unit> = Observer { }
    /**
     * An unset value means not allowed, because isViewTaskAllowed and the permission source both
     * read null as false.
     */
    private val hasViewTaskPermission: MutableLiveData<Boolean> = createPermissionLiveData("Tasks.View")

    fun isSupportFeatureEnabled(): Boolean = orchestratorSupportFeatureManager.isSupported()

    fun getInitialItems(): LiveData<List<TriggerViewHolderDataModel>> = triggerViewHolderDataModelStorage.getInitialItems()

    fun isInitialLoad(): Boolean = initialLoad;

    fun getAppendedItems(): LiveData<List<TriggerViewHolderDataModel>> = triggerViewHolderDataModelStorage.getAppendedItems()

    fun getNetworkState(): LiveData<NetworkState> = triggerPagingRepository.getNetworkState()

    init {
        lifecycleEvent.observeForever(emptyObserver)
        observeSources()
        observeTaskCompletion()
    }

    /**
     * The click is tracked even when there is no id. The completion event is tracked only when the
     * task has an id, and it is tracked right after the request starts, not on its result.
     */
    fun startExternalTask(taskValue: TaskValue, position: Int) {
        sendAnalytics(TaskAnalyticsType.EXTERNAL)
        taskValue.id?.let {
            triggerTaskRepository.completeExternalTask(taskValue.organizationUnitId, it, position)
            analyticsManager.trackTaskCompletedEvent(TasksOriginScreen.JOB_TRIGGERS, actionTracker.getTaskUser().toAnalyticsType(), TaskAnalyticsType.EXTERNAL, orchestratorSupportFeatureManager.isSupported())
        }
    }

    /**
     * Restarts paging with null as the first argument and a filter built as (JobId eq <jobId>).
     */
    fun filterByJobId(jobId: String) {
        triggerPagingRepository.loadInitial2(
                null,
                String.formatQuery("(JobId eq %s)", jobId)
        )
    }

    /**
     * The row's current isExpanded goes to updateExpanded as its collapsed argument, which flips
     * it. The check below runs after that update, and the update changes the stored row in place.
     * So when triggerDataModel is that stored row, the check reads the new value. assignTaskToUser
     * runs only when the check passes and itemId is present.
     */
    fun onExpandToggled(triggerDataModel: TriggerViewHolderDataModel) {
        val triggerId = triggerDataModel.triggerValue.id
        triggerId?.let {
            triggerViewHolderDataModelStorage.updateExpanded(triggerDataModel.isExpanded, triggerId)
            if (!triggerDataModel.isExpanded) {
                triggerDataModel.triggerValue.itemId?.let {
                    triggerTaskRepository.assignTaskToUser(it, triggerId)
                }
            }
        }
    }

    /**
     * Sets initialLoad back to true, where it stays until the next initial or load-more response
     * is handled, then requests another page.
     */
    fun refreshList() {
        initialLoad = true
        triggerPagingRepository.loadMore()
    }

    fun reload() {
        triggerPagingRepository.refresh()
    }

    fun onTaskSelected(taskValue: TaskValue) {
        sendAnalytics(taskValue.taskType.toTaskAnalyticsType())
        selectedTask.value = taskValue
    }

    fun onFormRequested(taskValue: TaskValue) {
        sendAnalytics(TaskAnalyticsType.FORM)
        formLaunchEvent.value = TaskUserInfo(getCurrentTaskRole(), taskValue)
    }

    fun getDismissEvent(): LiveData<Unit> = dismissEvent

    fun getRefreshEvent(): LiveData<Unit> = refreshEvent

    fun getCompletedTaskTypeEvent(): LiveData<DeviceActionType> = realmTaskTypeEvent

    fun getFormLaunchEvent(): LiveData<TaskUserInfo> = formLaunchEvent

    fun getSelectedTask(): LiveData<TaskValue> = selectedTask

    fun getPagingStatus(): LiveData<RetryableError<PagedDataSource.LoadType>> = triggerPagingRepository.getError()

    fun getPagingResponses(): LiveData<ApiFailureWithValue<PagedDataSource.LoadType>> = triggerPagingRepository.getApiFailure()

    fun getPagingData(): LiveData<ValueHolder<PagedDataSource.LoadType>> = pagingResponseData

    fun getTaskStatus(): LiveData<RetryableError<TaskRepository.TaskAction>> = triggerTaskRepository.observeFailures()

    fun getTaskResults(): LiveData<ApiFailureWithValue<TaskRepository.TaskAction>> = taskResultData

    fun getTaskActionLiveData(): LiveData<ValueHolder<TaskRepository.TaskAction>> = taskActionResponseData

    fun getChangedTrigger() = triggerViewHolderDataModelStorage.getChangedItem()

    fun getTriggerDataList() = triggerViewHolderDataModelStorage.getItemListUpdates()

    override fun onCurrentUserRefreshed() {
        reload()
    }

    override fun onUserRefreshed() {
        reload()
    }

    /**
     * Only a changed Tasks.View value is written to hasViewTaskPermission. That value then reaches
     * every stored row through the source added in observeSources.
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        actionTracker.refreshPermissions()
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Tasks.View", hasViewTaskPermission)
    }

    private fun observeSources() {
        // Every fetch state is forwarded before it is handled, but only the initial and load-more
        // types change the store.
        pagingResponseData.addSource(triggerPagingRepository.getFetchStateData()) {
            pagingResponseData.value = it
            if (it?.value == PagedDataSource.LoadType.LOAD_INITIAL_TYPE) {
                handleInitialLoad(it)
            }
            if (it?.value == PagedDataSource.LoadType.LOAD_MORE_TYPE) {
                handleLoadMoreResponse(it)
            }
        }
        taskActionResponseData.addSource(triggerTaskRepository.observeSuccesses()) {
            taskActionResponseData.value = it
            handleTaskResponse(it)
        }
        // A TaskFailure first sets the error text on the row with its taskId, so the row update
        // goes out before the result is republished.
        taskResultData.addSource(triggerTaskRepository.observeFetchErrors()) {
            if (it is TaskRepository.TaskFailure) {
                triggerViewHolderDataModelStorage.updateErrorResId(it.taskId, getFailureMessageResId(it.apiFailureResponse.failureType, orchestratorSupportFeatureManager.isSupported()))
            }
            taskResultData.value = it
        }
        lifecycleEvent.addSource(triggerTaskRepository.observeErrorInfo()) {
            // Null error info is ignored.
            it?.let {
                triggerViewHolderDataModelStorage.updateErrorResId(it.taskId, getErrorMessageResId(it.fetchTaskErrorResponse.errorType))
            }
        }
        // Pushes permission changes into the stored items
        lifecycleEvent.addSource(hasViewTaskPermission) {
            // A null permission becomes false and is written back, which runs this handler again
            // with false. The rows are updated on each run.
            val value = it ?: false
            if (it != value) {
                hasViewTaskPermission.value = value
            }
            triggerViewHolderDataModelStorage.setViewTaskPermission(value)
        }
    }

    /**
     * Disposes the task-selection subscription and removes the observer that keeps lifecycleEvent
     * active, so its sources stop.
     */
    override fun onCleared() {
        disposables.dispose()
        lifecycleEvent.removeObserver(emptyObserver)
        super.onCleared()
    }

    /**
     * Each response in the tagged list becomes a row with the current permission and support flag.
     * A null list yields an empty list, which clears the stored rows.
     */
    private fun handleInitialLoad(apiResult: ValueHolder<PagedDataSource.LoadType>?) {
        initialLoad = false
        triggerViewHolderDataModelStorage.setItems((apiResult as TaggedValue<TriggerResponse, PagedDataSource.LoadType>).tag.value?.map {
            TriggerViewHolderDataModel(it,
                    hasViewTaskPermission = isViewTaskAllowed(),
                    hasActionsSupport = orchestratorSupportFeatureManager.isSupported())
        } ?: emptyList())
    }

    /**
     * Uses the same mapping as handleInitialLoad, but the new rows extend the store and only the
     * new page is published.
     */
    private fun handleLoadMoreResponse(apiResult: ValueHolder<PagedDataSource.LoadType>?) {
        initialLoad = false
        triggerViewHolderDataModelStorage.appendItems((apiResult as TaggedValue<TriggerResponse, PagedDataSource.LoadType>).tag.value?.map {
            TriggerViewHolderDataModel(it,
                    hasViewTaskPermission = isViewTaskAllowed(),
                    hasActionsSupport = orchestratorSupportFeatureManager.isSupported())
        } ?: emptyList())
    }

    private fun handleTaskResponse(apiResult: ValueHolder<TaskRepository.TaskAction>?) {
        // TaskSuccess is tested first, so a success only updates its row. Any other non-null
        // holder reaches the second branch, where only COMPLETE_EXTERNAL_TASK leads to
        // onTaskCompleted. A null value matches neither branch.
        when (apiResult) {
            is TaskRepository.TaskSuccess -> {
                triggerViewHolderDataModelStorage.updateTaskValue(apiResult.triggerTaskDataModel.triggerId, apiResult.triggerTaskDataModel.taskValue)
            }
            is ValueHolder<TaskRepository.TaskAction> -> {
                if (apiResult.value == TaskRepository.TaskAction.COMPLETE_EXTERNAL_TASK) {
                    onTaskCompleted()
                }
            }
        }
    }

    private fun sendAnalytics(type: TaskAnalyticsType) {
        analyticsManager.trackViewTaskClickEvent(TasksOriginScreen.JOB_TRIGGERS, type, isSupportFeatureEnabled())
    }

    private fun observeTaskCompletion() {
        // Every task emitted by the selection stream triggers reload. The subscription stays in
        // disposables until onCleared.
        disposables.add(tasksListStorage.observeSelectedTask().subscribeWith(object : ErrorIgnoringObserver<TaskValue>() {
            override fun onNext(t: TaskValue) {
                reload()
            }
        }))
    }

    private fun isViewTaskAllowed() = hasViewTaskPermission.value ?: false

    /**
     * Emits the refresh and dismiss events, emits COMPLETED_TASK only when the device-action store
     * already contains it, and then reloads the list.
     */
    private fun onTaskCompleted() {
        refreshEvent.value = Unit
        dismissEvent.value = Unit
        val realmEvent = DeviceActionType.COMPLETED_TASK
        if (deviceActionCountsRepository.contains(realmEvent)) {
            realmTaskTypeEvent.value = realmEvent
        }
        reload()
    }
}
