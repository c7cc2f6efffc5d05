/*
 * Loads pages of queue definitions filtered by name and schedule, passes each loaded page to the
 * process repository's fetchQueuesForReleases, and exposes the results to the screen as LiveData.
 * Three MediatorLiveData objects merge sources from both repositories: queueDefinitionsState holds
 * the kind of fetch that last happened, pagingState holds failure values and pagingResult holds
 * retryable errors. Each raw value goes through a map function and is posted only when that
 * function returns non-null. Picking a queue that has a process opens a dialog and waits for the
 * process repository to report back before the queue is stored. Changes to the name filter, the
 * schedule id or the user all restart loading from the first page.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.queueselect

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.SelectQueueApiType
import com.talsavio.orchestrator.data.model.SelectableQueueModel
import com.talsavio.orchestrator.data.model.response.QueueDefinitionsResponse
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.ListResponseResult
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.repository.PagedDataSource.LoadType
import com.talsavio.orchestrator.repository.PagingQueueParams
import com.talsavio.orchestrator.repository.QueueDefinitionDataSource
import com.talsavio.orchestrator.repository.QueueProcessViewModel
import com.talsavio.orchestrator.repository.SelectableQueueEvent
import com.talsavio.orchestrator.state.MachineSelectionState
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.misc.extensions.formatQuery
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent

class SelectQueueViewModel(private val queueDefinitionsPagingRepository: QueueDefinitionDataSource,
                           private val queueProcessRepository: QueueProcessViewModel,
                           private val processAndRobotSelectionStorage: MachineSelectionState) : UserAwareViewModel() {

    private val queueDefinitionsState = MediatorLiveData<ValueHolder<SelectQueueApiType>>()
    private val pagingState = MediatorLiveData<ApiFailureWithValue<SelectQueueApiType>>()
    private val pagingResult = MediatorLiveData<RetryableError<SelectQueueApiType>>()
    private val selectedProcessEvent: SingleLiveEvent<PagingQueueParams> = SingleLiveEvent()
    private val permissionGranted = createPermissionLiveData("Queues.View")
    private val processDialogEvent = SingleLiveEvent<Boolean>()
    private val refreshEvent = SingleLiveEvent<Boolean>()
    val queueSelectedEvent = SingleLiveEvent<Boolean>()
    private val progressHideEvent = SingleLiveEvent<Boolean>()
    /**
     * Starts true. Only disableLoadMore clears it, only resetPaging sets it back, and
     * getCanLoadMore is the only reader.
     */
    private var canLoadMore = true
    /**
     * Set only by setNameFilter. A null value is handed to formatQuery as is, because the quote
     * escaping is skipped for null.
     */
    private var nameFilter: String? = ""
    /**
     * Stays -1 until setProcessScheduleId is called, and that -1 is what the filter compares
     * ProcessScheduleId against.
     */
    private var processScheduleId = -1

    init {
        // Sources are attached once, here. Running observeSources again would pass
        // MediatorLiveData the same sources with new lambdas, and it throws in that case.
        observeSources()
    }

    // OData filter: queues whose name starts with the filter and that have no schedule or the given one
    private fun buildFilter(): String {
        // For nameFilter "Inv" and id 7 this gives "((startswith(Name,'Inv')) and
        // (((ProcessScheduleId eq null) or (ProcessScheduleId eq 7))))". Single quotes in the name
        // are doubled.
        return String.formatQuery(
            "((startswith(Name,'%s')) and (((ProcessScheduleId eq null) or (ProcessScheduleId eq %d))))",
            nameFilter?.replace("'", "''"), processScheduleId
        )
    }

    /**
     * Always restarts from the first page, sorted by "Name" and using the current filter. Every
     * filter, schedule id and user change ends up here.
     */
    private fun reloadQueues() {
        queueDefinitionsPagingRepository.loadInitial2("Name", buildFilter())
    }

    /**
     * The queue is stored in the shared selection state before the event fires, so an observer of
     * queueSelectedEvent can already read it.
     */
    private fun selectQueue(model: SelectableQueueModel) {
        processAndRobotSelectionStorage.setQueue(model)
        queueSelectedEvent.value = true
    }

    private fun observeSources() {
        // A non-null raw fetch state is passed on to handleQueueResponse even when its mapped
        // value is null, so the release lookup still starts.
        queueDefinitionsState.addSource(queueDefinitionsPagingRepository.getFetchStateData()) { response ->
            val mappedQueueDefinitionsState = mapLoadQueuesEvent(response)
            mappedQueueDefinitionsState?.let {
                queueDefinitionsState.value = it
            }
            response?.let { handleQueueResponse(it) }
        }
        // Every emission first sets the state to FETCH_QUEUES_PROCESS. A ListResponseResult then
        // closes the process dialog and forwards its params, and a SelectableQueueEvent finishes
        // the selection; any other type only changes the state.
        queueDefinitionsState.addSource(queueProcessRepository.getPageStates()) { response ->
            queueDefinitionsState.value = ValueHolder(SelectQueueApiType.FETCH_QUEUES_PROCESS)
            when (response) {
                is ListResponseResult -> {
                    processDialogEvent.value = false
                    selectedProcessEvent.value = response.tag
                }

                is SelectableQueueEvent -> {
                    selectQueue(response.tag)
                }
            }
        }
        // Failures from both repositories feed pagingState through separate mappers. A null
        // mapping leaves the last value in place.
        pagingState.addSource(queueDefinitionsPagingRepository.getApiFailure()) { response ->
            val mappedState = mapLoadQueuesState(response)
            mappedState?.let {
                pagingState.value = it
            }
        }
        pagingState.addSource(queueProcessRepository.getFailureEvents()) { response ->
            val mappedState = mapFetchQueuesState(response)
            mappedState?.let {
                pagingState.value = it
            }
        }
        // Errors are merged the same way as failures, with a separate mapper for each repository.
        pagingResult.addSource(queueDefinitionsPagingRepository.getError()) { response ->
            val mappedResult = mapLoadQueuesResult(response)
            mappedResult?.let {
                pagingResult.value = it
            }
        }
        pagingResult.addSource(queueProcessRepository.getErrorEvents()) { response ->
            val mappedResult = mapFetchQueuesResult(response)
            mappedResult?.let {
                pagingResult.value = it
            }
        }
    }

    /**
     * Both load types forward the response tag's value together with the same load type, so the
     * process repository can tell the first page from later pages. Any other load type does
     * nothing.
     */
    private fun handleQueueResponse(response: ValueHolder<LoadType>) {
        val loadType = response.value
        when (loadType) {
            LoadType.LOAD_INITIAL_TYPE -> {
                val result = response as TaggedValue<QueueDefinitionsResponse, LoadType>
                queueProcessRepository.fetchQueuesForReleases(result.tag.value, loadType)
            }

            LoadType.LOAD_MORE_TYPE -> {
                val result = response as TaggedValue<QueueDefinitionsResponse, LoadType>
                queueProcessRepository.fetchQueuesForReleases(result.tag.value, loadType)
            }
        }
    }

    fun getCanLoadMore(): Boolean {
        return canLoadMore
    }

    /**
     * Reloads the queues without firing refreshEvent, whereas onUserRefreshed fires it.
     */
    override fun onCurrentUserRefreshed() {
        refresh()
    }

    override fun onUserRefreshed() {
        reloadQueues()
        refreshEvent.value = true
    }

    fun getNetworkState(): LiveData<NetworkState> {
        return queueDefinitionsPagingRepository.getNetworkState()
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        // Looks only at the "Queues.View" key, the same key permissionGranted was created with.
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Queues.View", permissionGranted)
    }

    fun hideProgress() {
        // Posts false; the emission itself is the signal to observers.
        progressHideEvent.value = false
    }

    /**
     * Reloads right away. Calling this and then setNameFilter starts two separate loads.
     */
    fun setProcessScheduleId(id: Int) {
        processScheduleId = id
        reloadQueues()
    }

    fun disableLoadMore() {
        canLoadMore = false
    }

    /**
     * Re-enables paging and asks the repository for the next page, not the first one.
     */
    fun resetPaging() {
        canLoadMore = true
        queueDefinitionsPagingRepository.loadMore()
    }

    fun setNameFilter(filter: String?) {
        nameFilter = filter
        reloadQueues()
    }

    /**
     * When the queue has a process, the dialog opens and the selection finishes later, once the
     * process repository's page states emit a SelectableQueueEvent. A queue without a process is
     * stored at once.
     */
    fun onQueueSelected(selectableQueueModel: SelectableQueueModel) {
        if (selectableQueueModel.process != null) {
            processDialogEvent.value = true
            queueProcessRepository.fetchProcessForQueue(selectableQueueModel)
        } else {
            selectQueue(selectableQueueModel)
        }
    }

    fun getSelectedProcess(): LiveData<PagingQueueParams> {
        return selectedProcessEvent
    }

    fun getRefreshEvent(): LiveData<Boolean> {
        return refreshEvent
    }

    fun getProcessDialogEvent(): LiveData<Boolean> {
        return processDialogEvent
    }

    fun refresh() {
        reloadQueues()
    }

    fun getQueueDefinitionsState(): LiveData<ValueHolder<SelectQueueApiType>> {
        return queueDefinitionsState
    }

    fun getPermissionGranted(): LiveData<Boolean> {
        return permissionGranted
    }

    fun getPagingResult(): LiveData<RetryableError<SelectQueueApiType>> {
        return pagingResult
    }

    fun getPagingState(): LiveData<ApiFailureWithValue<SelectQueueApiType>> {
        return pagingState
    }

    fun getProgressHideEvent(): LiveData<Boolean> {
        return progressHideEvent
    }
}
