/*
 * Drives the tasks overview screen: it loads task counts for the current task user and filters,
 * and exposes loading, counts, tab options, search text and badge values as LiveData. Counts are
 * fetched again on an explicit refresh, on user or permission changes, on repository task
 * emissions, on filter resets and when the search is cleared. fetchTaskCountsIfPossible skips the
 * network for TASK_UNAVAILABLE_USER and posts default counts instead. The Rx subscriptions made in
 * init share one CompositeDisposable, which onCleared disposes.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.filter.TaskFilter
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.TaskApi
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.state.TaskListMode
import com.talsavio.orchestrator.state.TaskSearchState
import com.talsavio.orchestrator.data.model.response.TaskCounts
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.misc.ErrorIgnoringObserver
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.livedata.SingleMutableLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch

class TasksOverviewViewModel(
    private val tasksRepository: TaskApi,
    private val taskFilterUpdateNotifier: TaskSearchState,
    private val filtersStorage: FilterProvider,
    private val orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager
) : UserAwareViewModel() {

    /**
     * Precondition: the filter stored for ListPageType.TASKS must be a TaskFilter, or this cast
     * throws during construction.
     */
    private var tasksFilters = filtersStorage.getFilter(ListPageType.TASKS) as TaskFilter
    private val responseHandler = ErrorViewModel()
    private val loadingState = SingleLiveEvent<Boolean>()
    /**
     * This is a plain MutableLiveData, unlike the event fields, so the last counts stay readable.
     * updateFilterOptions relies on that to post defaults only when no counts exist yet.
     */
    private val taskCounts = MutableLiveData<UpdateTaskCountsEvent>()
    private val filterOptions = SingleLiveEvent<List<TaskAssignmentStatus>>()
    private val searchText = SingleMutableLiveEvent<String>()
    private val badgeCount = SingleLiveEvent<Int>()
    private val taskViewState = TaskUserViewModel()

    private val disposables = CompositeDisposable()

    /**
     * Subscriptions start in init, so task or filter emissions can trigger a fetch before the UI
     * calls refresh.
     */
    init {
        subscribeToTasks()
        subscribeToFilters()
    }

    /**
     * tasksFilters is not read again from filtersStorage, so the following fetch uses the object
     * obtained at construction.
     */
    private fun resetFilters() {
        filtersStorage.resetFilters()
        refresh()
    }

    /**
     * Posts default TaskCounts tagged with the user type. It is used when the fetch is skipped or
     * fails, so observers still receive an event.
     */
    private fun postCounts(taskUser: TaskUserType) {
        this.taskCounts.value = UpdateTaskCountsEvent(
            taskCounts = TaskCounts(),
            taskUserType = taskUser
        )
    }

    val loadingLiveData: LiveData<Boolean>
        get() = loadingState

    /**
     * Each read builds a new retry action from responseHandler.
     */
    val retryAction: () -> Unit
        get() = responseHandler.createRetryAction()

    val responseStatus: LiveData<DialogConfig>
        get() = responseHandler.state

    fun getBadgeCount(): LiveData<Int> {
        return badgeCount
    }

    fun getSearchText(): LiveData<String> {
        return searchText
    }

    fun getFilterOptions(): LiveData<List<TaskAssignmentStatus>> {
        return filterOptions
    }

    fun isSupportFeatureEnabled(): Boolean {
        return orchestratorSupportFeatureManager.isSupportFeatureEnabled()
    }

    fun isSearchMode(): Boolean = taskFilterUpdateNotifier.getMode() == TaskListMode.SEARCH_MODE

    fun isTaskStatusMode(): Boolean = taskFilterUpdateNotifier.getMode() == TaskListMode.TASK_STATUS_MODE

    fun getTaskCounts(): LiveData<UpdateTaskCountsEvent> {
        return taskCounts
    }

    override fun onCurrentUserRefreshed() {
        refresh()
    }

    override fun onUserRefreshed() {
        resetFilters()
    }

    override fun onUnitChanged() {
        resetFilters()
    }

    /**
     * Acts only when taskViewState reports a user change. changedPermissions itself is not
     * inspected.
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        if (taskViewState.hasUserChanged()) {
            updateFilterOptions()

            refresh()
        }
    }

    fun refresh() {
        fetchTaskCountsIfPossible()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun onSearchTextChanged(query: String?) {
        taskFilterUpdateNotifier.setSearchText(query)
    }

    fun onRefresh() {
        // Loading is set before the fetch. For an unavailable user, fetchTaskCountsIfPossible sets
        // it back to false at once.
        loadingState.value = true
        fetchTaskCountsIfPossible()

        updateFilterOptions()
    }

    fun enterSearchMode() {
        taskFilterUpdateNotifier.setMode(TaskListMode.SEARCH_MODE)
    }

    fun enterTaskStatusMode() {
        taskFilterUpdateNotifier.setMode(TaskListMode.TASK_STATUS_MODE)
    }

    fun updateBadgeCount() {
        // Nothing is posted for an unavailable user, so observers keep the last badge value.
        // Otherwise the badge counts the filter sections that are not on "All".
        val tasksFiltersApplied = if (taskViewState.getTaskUser() == TaskUserType.TASK_UNAVAILABLE_USER) null
            else tasksFilters.getFilterListAccess().count { !it.selectedItem?.value.isNullOrEmpty() }
        tasksFiltersApplied?.let { badgeCount.value = it }
    }

    /**
     * Ignores the filters, unlike updateBadgeCount: the result is 0 for an unavailable user and 1
     * for any other user.
     */
    fun updateBadgeCountForMode() {
        val tasksFiltersApplied = when (taskViewState.getTaskUser()) {
            TaskUserType.TASK_UNAVAILABLE_USER -> 0

            else -> 1
        }
        badgeCount.value = tasksFiltersApplied
    }

    private fun updateFilterOptions() {
        val taskUser = taskViewState.getTaskUser()
        // Tab order depends on the user. An unavailable user gets UNASSIGNED first and other users
        // get PENDING first. COMPLETED is always last.
        this.filterOptions.value = when (taskUser) {
            TaskUserType.TASK_UNAVAILABLE_USER -> listOf(
                TaskAssignmentStatus.UNASSIGNED,
                TaskAssignmentStatus.PENDING,
                TaskAssignmentStatus.COMPLETED
            )

            else -> listOf(
                TaskAssignmentStatus.PENDING,
                TaskAssignmentStatus.UNASSIGNED,
                TaskAssignmentStatus.COMPLETED
            )
        }

        // Keeps counts already posted. Only when none exist yet are default counts posted for the
        // current user.
        this.taskCounts.value = this.taskCounts.value ?: UpdateTaskCountsEvent(
            taskCounts = TaskCounts(),
            taskUserType = taskUser
        )
    }

    private fun fetchTaskCountsIfPossible() {
        val taskUser = taskViewState.getTaskUser()
        // No request for an unavailable user: loading is cleared and default counts are posted at
        // once.
        if (taskUser == TaskUserType.TASK_UNAVAILABLE_USER) {
            loadingState.value = false
            postCounts(taskUser)
        } else {
            // viewModelScope cancels the request if the ViewModel is cleared.
            viewModelScope.launch {
                loadingState.value = true

                // Uses the taskUser read before launching and the filter query built at this
                // moment.
                val taskCountsResponse = tasksRepository.fetchTaskCounts(taskUser, tasksFilters.buildQuery())
                loadingState.value = false
                // Errors go to responseHandler. Its retry runs this whole method again, so it
                // reads the task user afresh.
                responseHandler.dispatchResponse(taskCountsResponse, onRetry = ::fetchTaskCountsIfPossible)
                if (taskCountsResponse.isSuccess()) {
                    // On success the counts are tagged with the task user read again here, which
                    // can differ from the one the request used. If the data is null, null is
                    // posted.
                    this@TasksOverviewViewModel.taskCounts.value = (taskCountsResponse as ApiResult.Success).dataOrNull<TaskCounts>()?.let { counts ->
                        UpdateTaskCountsEvent(
                            taskCounts = counts,
                            taskUserType = this@TasksOverviewViewModel.taskViewState.getTaskUser()
                        )
                    }
                } else {
                    // On failure, default counts are posted for the user the request was made for.
                    postCounts(taskUser)
                }
            }
        }
    }

    private fun subscribeToTasks() {
        // Every task emission triggers a count fetch. Other observer callbacks are left to
        // ErrorIgnoringObserver.
        val disposable = tasksRepository.observeTasks().subscribeWith(object : ErrorIgnoringObserver<TaskValue>() {
            override fun onNext(taskValue: TaskValue) {
                fetchTaskCountsIfPossible()
            }
        })

        disposables.add(disposable)
    }

    private fun subscribeToFilters() {
        val resetDisposable = taskFilterUpdateNotifier.observeReset().subscribeWith(object :
            ErrorIgnoringObserver<Unit>() {
            override fun onNext(unit: Unit) {
                fetchTaskCountsIfPossible()
            }
        })

        val searchTextDisposable = taskFilterUpdateNotifier.observeSearchText().subscribeWith(object :
            ErrorIgnoringObserver<String>() {
            override fun onNext(searchText: String) {
                // Non-empty text is only forwarded to searchText. An empty string instead clears
                // the search in tasksFilters and fetches counts again, so emptying the search box
                // reloads counts without a search term.
                if (searchText.isNotEmpty()) {
                    this@TasksOverviewViewModel.searchText.value = searchText
                } else {
                    tasksFilters.clearSearch()
                    fetchTaskCountsIfPossible()
                }
            }
        })

        // Both subscriptions join disposables, so onCleared ends them together with the task
        // subscription.
        disposables.addAll(resetDisposable, searchTextDisposable)
    }
}
