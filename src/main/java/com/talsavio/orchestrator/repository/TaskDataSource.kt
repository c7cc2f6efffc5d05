/*
 * Fetches pages of tasks from the OData task endpoints and mirrors each page into storage keyed by
 * task assignment status. Callers are expected to call setCurrentTaskStatus first: while the
 * status is null, load types fall back to the generic values and nothing is saved, cleared or
 * observed. An initial load asks for 20 tasks from offset 0 and replaces stored items, while a
 * load-more asks for 10 starting at itemCount and appends them. The two inner callbacks publish
 * the results, retryable errors and network state through the inherited live data.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.AuthRetryCall
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.state.TaskActions
import com.talsavio.orchestrator.state.TasksList
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.data.model.response.TasksResponse
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus
import io.reactivex.rxjava3.core.Observable
import retrofit2.Call

class TaskDataSource(
        private val pagingService: OrchestratorODataApi,
        private val tasksListStorage: TaskActions,
        private val orchestratorSupportFeatureManager: FeatureSet2
) : PagedLiveSource<TaskValue, TaskDataSource.LoadType>() {

    /**
     * Tags every published result or error so observers can tell which status tab and which kind
     * of load it came from.
     */
    enum class LoadType {
        UNASSIGNED_LOAD_INITIAL_TYPE,
        UNASSIGNED_LOAD_MORE_TYPE,
        PENDING_LOAD_INITIAL_TYPE,
        PENDING_LOAD_MORE_TYPE,
        COMPLETED_LOAD_INITIAL_TYPE,
        COMPLETED_LOAD_MORE_TYPE,
        LOAD_INITIAL_TYPE,
        LOAD_MORE_TYPE
    }

    /**
     * Selects the storage bucket and the status-specific load types, and stays null until
     * setCurrentTaskStatus is called.
     */
    private var currentTaskStatus : TaskAssignmentStatus? = null

    /**
     * The feature flag chooses the cross-folder endpoint when supported, and otherwise the plain
     * one, with the same arguments.
     */
    private fun createTasksCall(
            limit : Int,
            offset : Int,
            searchQuery : String?,
            sortOrder : String?): Call<TasksResponse> =

            if (orchestratorSupportFeatureManager.supportsTasksAcrossFolders())
                pagingService.getTasksAcrossFolders(limit, offset, "AssignedToUser", sortOrder, searchQuery)
            else pagingService.getTasks(limit, offset, "AssignedToUser", sortOrder, searchQuery)


    /**
     * For example, PENDING maps to PENDING_LOAD_INITIAL_TYPE, and a null status maps to
     * LOAD_INITIAL_TYPE.
     */
    private fun initialLoadType() = when (currentTaskStatus) {
        TaskAssignmentStatus.UNASSIGNED -> LoadType.UNASSIGNED_LOAD_INITIAL_TYPE
        TaskAssignmentStatus.PENDING -> LoadType.PENDING_LOAD_INITIAL_TYPE
        TaskAssignmentStatus.COMPLETED -> LoadType.COMPLETED_LOAD_INITIAL_TYPE
        else -> LoadType.LOAD_INITIAL_TYPE
    }

    private fun loadMoreType() = when (currentTaskStatus) {
        TaskAssignmentStatus.UNASSIGNED -> LoadType.UNASSIGNED_LOAD_MORE_TYPE
        TaskAssignmentStatus.PENDING -> LoadType.PENDING_LOAD_MORE_TYPE
        TaskAssignmentStatus.COMPLETED -> LoadType.COMPLETED_LOAD_MORE_TYPE
        else -> LoadType.LOAD_MORE_TYPE
    }

    /**
     * The load type is fixed when the callback is built, so changing the status while a request is
     * in flight does not retag that response.
     */
    private fun enqueueInitialLoad(call : Call<TasksResponse>) {
        call.enqueue(InitialLoadCallback(initialLoadType(), call))
    }

    /**
     * Loading is signalled before the request is queued, so observers see it even if the callback
     * fires quickly.
     */
    private fun enqueueLoadMore(call : Call<TasksResponse>) {
        updateNetworkState(NetworkState.LOADING)
        call.enqueue(LoadMoreCallback(loadMoreType(), call))
    }

    /**
     * A null status skips the write, so the page is still shown but not stored.
     */
    private fun saveInitialList(list : List<TaskValue>) {
        currentTaskStatus?.let { tasksListStorage.replaceTasks(it,list)}
    }

    private fun saveLoadMoreList(list : List<TaskValue>) {
        currentTaskStatus?.let {tasksListStorage.appendTasks(it,list)}
    }

    fun clearCurrentTasks() {
        currentTaskStatus?.let { tasksListStorage.clearTasks(it) }
    }

    /**
     * Returns null rather than an empty stream when no status has been set.
     */
    fun observeInitialState(): Observable<TasksList>? {
        return currentTaskStatus?.let { tasksListStorage.observeTasksList(it)}
    }

    /**
     * Stores the query and sort order first, so that later load-more and reload calls reuse them.
     */
    fun loadInitialTasks(searchQuery: String?, sortOrder: String?) {
        saveCurrentState(searchQuery, sortOrder)
        enqueueInitialLoad(createTasksCall(20, 0, searchQuery, sortOrder))
    }

    fun loadInitialTasksForUser(taskUserType : TaskUserType, searchQuery: String?, sortOrder: String?) {
        saveCurrentState(searchQuery, sortOrder)
        enqueueInitialLoad(fetchTasks(
                pagingService, taskUserType, orchestratorSupportFeatureManager.supportsTasksAcrossFolders(),
                20, 0, "AssignedToUser", sortOrder, searchQuery))
    }

    fun observeLoadMoreState(): Observable<TasksList>? {
        return currentTaskStatus?.let { tasksListStorage.observeLoadMoreTasks(it)}
    }

    /**
     * Uses the stored query and sort order, and passes the current itemCount as the offset of the
     * next 10 tasks.
     */
    fun loadMoreTasks() = enqueueLoadMore(createTasksCall(10, itemCount, searchQuery, sortOrder))

    fun loadMoreTasksForUser(taskUserType : TaskUserType) {
        enqueueLoadMore(fetchTasks(
                pagingService, taskUserType, orchestratorSupportFeatureManager.supportsTasksAcrossFolders(),
                10, itemCount, "AssignedToUser", sortOrder, searchQuery))
    }

    /**
     * Resetting itemCount before the initial load means a later load-more starts counting from the
     * fresh first page.
     */
    fun reloadTasks() {
        itemCount = 0
        loadInitialTasks(searchQuery, sortOrder)
    }

    fun reloadTasksForUser(taskUserType: TaskUserType) {
        itemCount = 0
        loadInitialTasksForUser(taskUserType, searchQuery, sortOrder)
    }

    /**
     * Only later calls pick up the new status, because callbacks already queued keep the load type
     * they were given.
     */
    fun setCurrentTaskStatus(currentTaskStatus : TaskAssignmentStatus) {
        this.currentTaskStatus = currentTaskStatus
    }

    /**
     * Handles the first page of a load and replaces the shown items instead of adding to them.
     */
    inner class InitialLoadCallback(
            private val loadType: LoadType,
            private val request : Call<TasksResponse>
    ) : AuthRetryCall<TasksResponse>() {

        override fun onError(errorType: ApiCallback.ErrorType) {
            // Retrofit calls run only once, so the retry closure queues a clone of the original
            // request.
            loadErrorData.postValue(
                    RetryableError<LoadType>(errorType, loadType) { enqueueInitialLoad(request.clone()) }
            )
            updateNetworkState(NetworkState.error())
        }

        override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
            loadFailureData.postValue(
                    ApiFailureWithValue<LoadType>(apiFailureResponse, loadType)
            )
        }

        /**
         * A null value list is treated as empty, so the success path still runs and clears the
         * shown items.
         */
        override fun onSuccess(responseData: TasksResponse) {
            val list = responseData.value ?: emptyList()

            replaceItems(list)

            updateNetworkState(NetworkState.LOADED)

            // The sort order string is turned back into a TaskSortType so the UI can show which
            // sort is active.
            stateData.postValue(TasksSortedResponse(
                    parseSortOrderFor(sortOrder),
                    responseData,
                    loadType))

            saveInitialList(responseData.value ?: emptyList())
        }

    }

    /**
     * Handles each further page and appends it to the items already shown.
     */
    inner class LoadMoreCallback(
            private val loadType: LoadType,
            private val request : Call<TasksResponse>
    ) : AuthRetryCall<TasksResponse>() {

        override fun onError(errorType: ApiCallback.ErrorType) {
            loadErrorData.postValue(
                    RetryableError<LoadType>(errorType, loadType) { enqueueLoadMore(request.clone()) }
            )
            updateNetworkState(NetworkState.error())
        }

        override fun onApiFailure(apiFailureResponse: ApiCallback.ApiFailure) {
            loadFailureData.postValue(
                    ApiFailureWithValue<LoadType>(apiFailureResponse, loadType)
            )
            updateNetworkState(NetworkState.error())
        }

        /**
         * A null value list appends nothing, but the loaded state and the response are still
         * published.
         */
        override fun onSuccess(responseData: TasksResponse) {
            val value = responseData.value ?: emptyList()

            appendItems(value)

            postNetworkState(NetworkState.LOADED)

            stateData.postValue(TypedPair(responseData, loadType))

            saveLoadMoreList(value)
        }

    }

    /**
     * "CreationTime desc" gives NEWEST and "CreationTime asc" gives OLDEST, while every other
     * string, and null, gives PRIORITY.
     */
    private fun parseSortOrderFor(sortOrder: String?): TaskSortType {
        return when(sortOrder) {
            "CreationTime desc" -> TaskSortType.NEWEST
            "CreationTime asc" -> TaskSortType.OLDEST
            "IsCompleted asc,Status asc,Priority desc,CreationTime asc", null -> TaskSortType.PRIORITY
            else -> TaskSortType.PRIORITY
        }
    }

    /**
     * This generic entry point of the base class is disabled, so loads have to go through this
     * class's own initial-load methods.
     */
    override fun loadInitial2(searchTerm: String?, sortOrder: String?, sortColumn: SortColumn?, sortDir: SortOrder?) {
        throw UnsupportedOperationException("Use either loadInitialForTaskOverview() or loadInitialForQuickActions()")
    }
}
