/*
 * Drives the queues list screen: it starts paged loads on the queue source with a sort expression
 * and filter query, then republishes results, load progress and failures as LiveData for the view.
 * Progress, API failures and retryable errors from the paged source and the queue-definition
 * repository are each merged into one MediatorLiveData after their tags are mapped to LoadType.
 * Each loaded page is handed on so its queue definitions get fetched. Three Rx list streams feed
 * three list LiveData and are disposed in onCleared, while user, unit and permission callbacks
 * from the base class trigger reloads, refreshes and permission updates.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.talsavio.orchestrator.common.LoadType
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.ApiDataResult
import com.talsavio.orchestrator.repository.PagedApiResponse
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.repository.PagingApiDescriptor
import com.talsavio.orchestrator.repository.QueuesPagingSource
import com.talsavio.orchestrator.repository.QueuesRepository
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.state.QueuesList
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.QueueValue
import com.talsavio.orchestrator.data.model.response.QueuesResponse
import com.talsavio.orchestrator.misc.ErrorIgnoringObserver
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn
import io.reactivex.rxjava3.disposables.CompositeDisposable

class QueuesViewModel(
    private val queuesPagingRepository: QueuesPagingSource,
    private val queueDefinitionsRepository: QueuesRepository,
    filtersRuntimeStorage: FilterProvider,
    private val orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager
) : UserAwareViewModel() {

    /**
     * The current order is read by the sort-expression builders and sent with each load; it is
     * reassigned only in setSortOrder.
     */
    private var sortOrder: SortOrder = SortOrder.ASCENDING
    private val initialLoadRequested = SingleLiveEvent<Boolean>()
    /**
     * Set only by pauseAutoRefresh and resumeAutoRefresh, and read through isAutoRefreshEnabled.
     */
    private var autoRefreshEnabled: Boolean = true
    private val disposables = CompositeDisposable()
    /**
     * The filter is fetched once at construction and the storage is not kept, so every later query
     * build, search and active-filter check works on this one filter object.
     */
    private val queueFilters = filtersRuntimeStorage.getFilter(ListPageType.QUEUES)
    private val reloadEvent = SingleLiveEvent<Unit>()

    private val primaryQueues = SingleLiveEvent<List<QueueValue>>()
    private val secondaryQueues = SingleLiveEvent<List<QueueValue>>()
    private val filteredQueues = SingleLiveEvent<List<QueueValue>>()
    /**
     * The three mediators are filled in observeSources: paging progress, API failures with their
     * response, and retryable errors. Each is tagged with the common LoadType, so one observer can
     * tell the initial, more-page and definition steps apart.
     */
    private val queuesPagingState = MediatorLiveData<ValueHolder<LoadType>>()
    private val queuesFetchState = MediatorLiveData<ApiFailureWithValue<LoadType>>()
    private val queueDefinitionsState = MediatorLiveData<RetryableError<LoadType>>()
    private val permissions = QueuePermissions()
    private val canCreateQueue = SingleLiveEvent<Boolean>()
    private val hasFilters = SingleLiveEvent<Boolean>()
    private val noQueuesViewPermission = SingleLiveEvent<Boolean>()
    private val searchQuery = SingleLiveEvent<String>()
    private val filterButtonVisible = MutableLiveData<Boolean>()

    /**
     * Both methods run once, here. The Rx subscriptions start at once, while the mediator sources
     * are observed only while their mediator has an active observer.
     */
    init {
        observeSources()
        observeQueueLists()
    }

    /**
     * Maps sortOrder to the order-by text; any value other than DESCENDING falls to ascending.
     */
    private fun buildSortExpression() = when (sortOrder) {
        SortOrder.DESCENDING -> "QueueDefinitionName desc"
        else -> "QueueDefinitionName asc"
    }

    /**
     * Gives the opposite of buildSortExpression for the current order: ASCENDING yields
     * "QueueDefinitionName desc", and any other value yields ascending.
     */
    private fun buildReverseSortExpression() = when (sortOrder) {
        SortOrder.ASCENDING -> "QueueDefinitionName desc"
        else -> "QueueDefinitionName asc"
    }

    /**
     * Returns the flipped order without storing it; a value other than the two handled becomes
     * ASCENDING.
     */
    private fun toggleSortOrder(): SortOrder = when (sortOrder) {
        SortOrder.ASCENDING -> SortOrder.DESCENDING
        SortOrder.DESCENDING -> SortOrder.ASCENDING
        else -> SortOrder.ASCENDING
    }

    // Loaded queue pages are passed on so their queue definitions get fetched
    private fun saveQueueValues(valueHolder: ValueHolder<PagedDataSource.LoadType>) {
        // The concrete holder type follows the step: INITIAL must be an ApiDataResult and MORE an
        // PagedApiResponse, otherwise the cast throws.
        val values: List<QueueValue>? = when (valueHolder.value) {
            PagedDataSource.LoadType.LOAD_INITIAL_TYPE -> {
                val result = valueHolder as ApiDataResult<QueuesResponse>
                result.tag.value
            }
            PagedDataSource.LoadType.LOAD_MORE_TYPE -> {
                val result = valueHolder as PagedApiResponse<QueuesResponse>
                result.tag.value
            }
        }
        // A null list skips the definitions fetch; the page's load type is passed along with the
        // values.
        values?.let { queueDefinitionsRepository.fetchQueueDefinitions(it, valueHolder.value) }
    }

    /**
     * The button shows only when the filter feature is on and the current folder is not the
     * personal workspace. It is recomputed on search submit, unit change and user refresh, not on
     * every load.
     */
    private fun updateFilterButtonVisibility() {
        val showFilterButton = orchestratorSupportFeatureManager.isFilterFeatureEnabled() &&
                !UserManager.isCurrentFolderPersonalWorkspace()
        filterButtonVisible.value = showFilterButton
    }

    private fun observeSources() {
        // For each non-null page result, the paging state is set first and then the definitions
        // fetch is started for that page's values.
        queuesPagingState.addSource(queuesPagingRepository.getFetchStateData(), Observer { value ->
            toQueuesResponseAction(value)?.let { queuesPagingState.value = it }
            value?.let { saveQueueValues(it) }
        })

        // The definition-fetch status is cast to PagingApiDescriptor. Its pagingApiType decides
        // whether the status is reported as an initial or a more-page update in the same stream.
        queuesPagingState.addSource(queueDefinitionsRepository.getFetchStatusLiveData(), Observer { value ->
            toUpdateQueueValuesAction(value as PagingApiDescriptor)?.let { queuesPagingState.value = it }
        })

        // This source sets only noQueuesViewPermission and never the mediator's value, so the flag
        // updates only while the paging state has an active observer. For example, a false view
        // permission publishes true.
        queuesPagingState.addSource(permissions.getQueuesViewAllowed(), Observer { value ->
            value?.let { noQueuesViewPermission.value = !it }
        })

        // API failures from both repositories land here; definition failures pass through only for
        // the FETCH_QUEUE_DEFINITIONS step.
        queuesFetchState.addSource(queuesPagingRepository.getApiFailure(), Observer { value ->
            toQueuesRequestAction(value)?.let { queuesFetchState.value = it }
        })

        queuesFetchState.addSource(queueDefinitionsRepository.getApiFailureLiveData(), Observer { value ->
            toQueueDefinitionsRequestAction(value)?.let { queuesFetchState.value = it }
        })

        // Besides definition errors tagged FETCH_QUEUE_DEFINITIONS, this stream takes the paged
        // source's retryable errors, tagged LOAD_INITIAL_TYPE or LOAD_MORE_TYPE.
        queueDefinitionsState.addSource(queuesPagingRepository.getError(), Observer { value ->
            toQueuesLoadAction(value)?.let { queueDefinitionsState.value = it }
        })

        queueDefinitionsState.addSource(queueDefinitionsRepository.getApiErrorLiveData(), Observer { value ->
            toQueueDefinitionsAction(value)?.let { queueDefinitionsState.value = it }
        })
    }

    /**
     * The initial, paged and refresh list streams each feed their own LiveData; all three
     * subscriptions are held in disposables.
     */
    private fun observeQueueLists() {
        disposables.addAll(
            queuesPagingRepository.getInitialQueuesFlow().subscribeWith(object : ErrorIgnoringObserver<QueuesList>() {
                override fun onNext(list: QueuesList) {
                    primaryQueues.value = list.values
                }
            }),
            queuesPagingRepository.getQueuesFlow().subscribeWith(object : ErrorIgnoringObserver<QueuesList>() {
                override fun onNext(list: QueuesList) {
                    secondaryQueues.value = list.values
                }
            }),
            queuesPagingRepository.getRefreshFlow().subscribeWith(object : ErrorIgnoringObserver<QueuesList>() {
                override fun onNext(list: QueuesList) {
                    filteredQueues.value = list.values
                }
            })
        )
    }

    /**
     * The active-filter state is published before the load starts. The request uses the current
     * order together with the filter's built query.
     */
    fun reloadQueues() {
        val sortExpression = buildSortExpression()
        hasFilters.value = queueFilters.hasActiveFilter()
        queuesPagingRepository.loadInitial2(
            sortExpression,
            queueFilters.buildQuery(),
            SortColumn.NAME,
            sortOrder
        )
    }

    fun getCanCreateQueueLive(): LiveData<Boolean> = permissions.getCreateAllowed()

    fun isAutoRefreshEnabled(): Boolean = autoRefreshEnabled

    fun getPrimaryQueuesLiveData(): LiveData<List<QueueValue>> = primaryQueues

    fun getSecondaryQueuesLiveData(): LiveData<List<QueueValue>> = secondaryQueues

    fun getNetworkStateLive(): LiveData<NetworkState> = queuesPagingRepository.getNetworkState()

    /**
     * When a search term is present, the raw term is published for the view instead of reloading;
     * otherwise the list reloads with the current filters.
     */
    fun onSearchSubmitted() {
        updateFilterButtonVisibility()
        if (queueFilters.hasSearchTerm()) {
            searchQuery.value = queueFilters.getRawSearchTerm()
        } else {
            reloadQueues()
        }
    }

    fun publishCanCreateQueue() {
        canCreateQueue.value = hasCreatePermission()
    }

    /**
     * The event is emitted before the reload starts, and getCloseEventLive exposes this same
     * event.
     */
    fun requestReload() {
        reloadEvent.value = Unit
        reloadQueues()
    }

    fun pauseAutoRefresh() {
        autoRefreshEnabled = false
    }

    /**
     * Re-enabling also asks the source to load the following queues straight away.
     */
    fun resumeAutoRefresh() {
        autoRefreshEnabled = true
        queuesPagingRepository.loadAfterQueues()
    }

    /**
     * Both values derive from the current sortOrder, so they agree: from ASCENDING this requests
     * "QueueDefinitionName desc" with DESCENDING, and sortOrder itself is left as it was.
     */
    fun sortQueues() {
        val sortExpression = buildReverseSortExpression()
        val newSortOrder = toggleSortOrder()
        queuesPagingRepository.loadInitial2(
            sortExpression,
            queueFilters.buildQuery(),
            SortColumn.NAME,
            newSortOrder
        )
    }

    /**
     * A null term is searched as an empty string, and the filter's search result stands in the
     * place of the built query that reloadQueues sends.
     */
    fun searchQueues(searchTerm: String?) {
        val sortExpression = buildSortExpression()
        queuesPagingRepository.loadInitial2(
            sortExpression,
            queueFilters.search(searchTerm ?: ""),
            SortColumn.NAME,
            sortOrder
        )
    }

    fun refreshQueues() {
        queuesPagingRepository.refresh()
    }

    fun getFilteredQueuesLiveData(): LiveData<List<QueueValue>> = filteredQueues

    fun setSortOrder(sortState: SortOrder) {
        sortOrder = sortState
    }

    fun getSearchQueryLive(): LiveData<String> = searchQuery

    fun getInitialLoadRequestedLive(): LiveData<Boolean> = initialLoadRequested

    fun getNoQueuesViewPermissionLive(): LiveData<Boolean> = noQueuesViewPermission

    fun getFilterButtonVisibleLive(): LiveData<Boolean> = filterButtonVisible

    fun getCanCreateQueueLiveData(): LiveData<Boolean> = canCreateQueue

    fun getHasFiltersLive(): LiveData<Boolean> = hasFilters

    fun getCloseEventLive(): LiveData<Unit> = reloadEvent

    fun getPagingStateLive(): LiveData<ValueHolder<LoadType>> = queuesPagingState

    fun getQueueDefinitionsStateLive(): LiveData<RetryableError<LoadType>> = queueDefinitionsState

    fun getQueuesFetchStateLive(): LiveData<ApiFailureWithValue<LoadType>> = queuesFetchState

    fun getSelectedSortLive(): LiveData<Pair<SortColumn?, SortOrder?>> = queuesPagingRepository.lastRequest

    fun hasCreatePermission(): Boolean = permissions.hasCreatePermission()

    /**
     * A current-user refresh only refreshes the existing source, while onUserRefreshed below does
     * a full reload.
     */
    override fun onCurrentUserRefreshed() {
        refreshQueues()
    }

    override fun onUnitChanged() {
        refreshQueues()
        updateFilterButtonVisibility()
    }

    /**
     * The reload starts before initialLoadRequested is set, and the filter button is recomputed
     * afterwards.
     */
    override fun onUserRefreshed() {
        reloadQueues()
        initialLoadRequested.value = true
        updateFilterButtonVisibility()
    }

    /**
     * Changes go straight to the permission holder, which backs the create and queue-view LiveData
     * used here.
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        permissions.updatePermissions(changedPermissions)
    }

    /**
     * The Rx subscriptions are disposed before the base cleanup runs.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
