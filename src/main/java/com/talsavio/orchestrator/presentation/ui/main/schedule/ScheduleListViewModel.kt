/*
 * Backs a paged, sortable and filterable list of schedules. Loads go to
 * scheduleRepository.loadInitial2 with a sort string, a filter query, a column and an order, while
 * enable, disable, fetch and delete go through editScheduleRepository. Repository LiveData is
 * relayed through MediatorLiveData fields, and actionInProgress is set to true when an edit action
 * starts and back to false when a result, failure, error, item or count arrives. The active sort
 * is held in sortField and sortOrder plus one order per column: only the set*Sort methods write
 * these, and the sortBy* methods read them without changing them.
 */
package com.talsavio.orchestrator.presentation.ui.main.schedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.filter.QueueFilter
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.ScheduleItemViewModel
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.ApiResponse
import com.talsavio.orchestrator.repository.PagedDataSource
import com.talsavio.orchestrator.repository.ScheduleDataSource
import com.talsavio.orchestrator.repository.ScheduleFetchError
import com.talsavio.orchestrator.repository.ScheduleViewModel3
import com.talsavio.orchestrator.repository.ScheduleViewModel3.ScheduleOperation
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.misc.getTriggerFromCronJson
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.misc.SortOrder.ASCENDING
import com.talsavio.orchestrator.misc.SortOrder.DEFAULT
import com.talsavio.orchestrator.misc.SortOrder.DESCENDING
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.robots.status.SortColumn

/**
 * The two repositories supply list and edit data, the filter provider supplies the schedules
 * filter, and the feature set drives flags and permissions.
 */
class ScheduleListViewModel(private val scheduleRepository: ScheduleDataSource,
                            private val editScheduleRepository: ScheduleViewModel3,
                            private val filtersRuntimeStorage: FilterProvider,
                            private val orchestratorSupportFeatureManager: FeatureSet2) : UserAwareViewModel() {
    /**
     * The cast throws ClassCastException if the provider returns another filter type for
     * SCHEDULES.
     */
    private val schedulesFilters: QueueFilter = filtersRuntimeStorage.getFilter(ListPageType.SCHEDULES) as QueueFilter
    private val scheduleListResult = MediatorLiveData<ValueHolder<PagedDataSource.LoadType>>()
    private val editResult = MediatorLiveData<ValueHolder<ScheduleOperation>>()
    private val editError = MediatorLiveData<ApiFailureWithValue<ScheduleOperation>>()
    private val editException = MediatorLiveData<RetryableError<ScheduleOperation>>()
    private val reloadSignal = MediatorLiveData<Any>()
    /**
     * Starts from the filter's state at construction, then is recomputed on every loadInitial and
     * cleared in prepareForFreshLoad.
     */
    private val filtersApplied = MutableLiveData<Boolean>().apply { value = schedulesFilters.hasActiveFilter() }
    /**
     * SingleLiveEvent fields from here on carry one-shot UI events rather than lasting state.
     */
    private val refreshTrigger = SingleLiveEvent<Unit>()
    private val refreshCompleted = SingleLiveEvent<Boolean>()
    private val editAllowed = SingleLiveEvent<Boolean>()
    private val permissionState = MediatorLiveData<Boolean>()
    private val selectedSchedule = SingleLiveEvent<ScheduleValue>()
    private val actionInProgress = SingleLiveEvent<Boolean>()
    private val deleteAllowed = SingleLiveEvent<Boolean>()
    private val invalidCron = SingleLiveEvent<Boolean>()
    private val scheduleNeedingDetails = SingleLiveEvent<ScheduleValue>()
    private val supportEnabled = SingleLiveEvent<Boolean>()
    /**
     * Built from the feature set, and kept current through onPermissionsChanged.
     */
    private val schedulePermissionTracker = SchedulePermissions(orchestratorSupportFeatureManager)
    private val toggleAllowed = SingleLiveEvent<Boolean>()
    private val errorMessage = SingleLiveEvent<String>()
    private val featureDisabled = MutableLiveData<Boolean>()
    private val featureUnsupported = MutableLiveData<Boolean>()

    /**
     * Initializers and init blocks run in declaration order, so properties declared below this
     * block (sort fields, per-column orders, isAutoRefreshEnabled) are not yet set here, and these
     * two calls must only touch the fields above.
     */
    init {
        observeRepositories()
        observePermissions()
    }

    val featureDisabledLiveData: LiveData<Boolean>
        get() = featureDisabled

    val featureUnsupportedLiveData: LiveData<Boolean>
        get() = featureUnsupported

    val supportEnabledLiveData: LiveData<Boolean>
        get() = supportEnabled

    /**
     * Reads the feature set once and pushes three values; featureDisabled is the inverse of
     * isSchedulingEnabled.
     */
    private fun refreshFeatureFlags() {
        supportEnabled.value = orchestratorSupportFeatureManager.isSupportEnabled()
        featureDisabled.value = !orchestratorSupportFeatureManager.isSchedulingEnabled()
        featureUnsupported.value = orchestratorSupportFeatureManager.isUnsupported()
    }

    /**
     * Together with sortOrder, this is the active sort used by sortQuery and passed along on
     * initial loads and searches.
     */
    private var sortField: SortColumn = SortColumn.NAME

    private var sortOrder: SortOrder = ASCENDING

    /**
     * Builds the server sort string from sortField and sortOrder, e.g. TYPE with DESCENDING gives
     * "QueueDefinitionId desc", any column with DEFAULT gives "Name asc", and a column not listed
     * here gives null.
     */
    private val sortQuery: String?
        get() {
            val sortOrder = sortOrder
            val defaultOrder = "Name asc"
            when (sortField) {
                SortColumn.PROCESSES -> when (sortOrder) {
                    DEFAULT -> return defaultOrder
                    ASCENDING -> return "PackageName asc"
                    DESCENDING -> return "PackageName desc"
                }
                SortColumn.NAME -> when (sortOrder) {
                    ASCENDING, DEFAULT -> return defaultOrder
                    DESCENDING -> return "Name desc"
                }
                SortColumn.TYPE -> when (sortOrder) {
                    DEFAULT -> return defaultOrder
                    ASCENDING -> return "QueueDefinitionId asc"
                    DESCENDING -> return "QueueDefinitionId desc"
                }
                SortColumn.PRIORITY -> when (sortOrder) {
                    DEFAULT -> return defaultOrder
                    ASCENDING -> return "JobPriority asc"
                    DESCENDING -> return "JobPriority desc"
                }
                else -> {}
            }
            return null
        }

    /**
     * Same mapping as sortQuery but for a given order and column: a null column gives null and a
     * null order gives "Name asc", e.g. (DESCENDING, PRIORITY) gives "JobPriority desc".
     */
    private fun getSortQuery(newSortOrder: SortOrder?, column: SortColumn?): String? {
        val defaultOrder = "Name asc"
        if (column != null) {
            when (column) {
                SortColumn.PROCESSES -> { newSortOrder ?: return defaultOrder
                    when (newSortOrder) {
                        ASCENDING -> return "PackageName asc"
                        DESCENDING -> return "PackageName desc"
                        else -> return defaultOrder
                    }
                }
                // the name column follows the current sort order, not the given one
                SortColumn.NAME -> when (sortOrder) {
                    ASCENDING, DEFAULT -> return defaultOrder
                    DESCENDING -> return "Name desc"
                }
                SortColumn.TYPE -> { newSortOrder ?: return defaultOrder
                    when (newSortOrder) {
                        ASCENDING -> return "QueueDefinitionId asc"
                        DESCENDING -> return "QueueDefinitionId desc"
                        else -> return defaultOrder
                    }
                }
                SortColumn.PRIORITY -> { newSortOrder ?: return defaultOrder
                    when (newSortOrder) {
                        ASCENDING -> return "JobPriority asc"
                        DESCENDING -> return "JobPriority desc"
                        else -> return defaultOrder
                    }
                }
                else -> {}
            }
        }
        return null
    }

    /**
     * Cycles DEFAULT to ASCENDING to DESCENDING and back to DEFAULT; null maps to ASCENDING.
     */
    private fun getOppositeOrder(newSortOrder: SortOrder?): SortOrder {
        when (newSortOrder) {
            DEFAULT -> return ASCENDING
            ASCENDING -> return DESCENDING
            DESCENDING -> return DEFAULT
            else -> {}
        }
        return ASCENDING
    }

    /**
     * Updates filtersApplied before sending the request, so the indicator matches the query being
     * sent.
     */
    private fun loadInitial() {
        val query = sortQuery
        val filterQuery = schedulesFilters.buildQuery()
        filtersApplied.value = schedulesFilters.hasActiveFilter()
        scheduleRepository.loadInitial2(query, filterQuery, sortField, sortOrder)
    }


    /**
     * Only pauseAutoRefresh and resumeAutoRefresh change this; resuming also asks the repository
     * to load more.
     */
    var isAutoRefreshEnabled = true // by default auto refresh is enabled
        private set

    fun pauseAutoRefresh() {
        isAutoRefreshEnabled = false
    }

    fun resumeAutoRefresh() {
        isAutoRefreshEnabled = true
        scheduleRepository.loadMore()
    }

    /**
     * Pairs of column and order from the repository's last request.
     */
    val sortStateLiveData: LiveData<Pair<SortColumn?, SortOrder?>>
        get() = scheduleRepository.lastRequest

    /**
     * nameSortOrder starts ASCENDING to match the initial NAME and ASCENDING sort, and the other
     * columns start DEFAULT.
     */
    private var nameSortOrder: SortOrder = ASCENDING

    private var processesSortOrder: SortOrder = DEFAULT

    private var typeSortOrder: SortOrder = DEFAULT

    private var priority_sort_order: SortOrder = DEFAULT

    val scheduleNeedingDetailsLiveData: LiveData<ScheduleValue>
        get() = scheduleNeedingDetails

    /**
     * Also observed in observeRepositories, where any non-null item clears actionInProgress.
     */
    val scheduleSelectionLiveData: LiveData<ScheduleValue?>
        get() = editScheduleRepository.scheduleItems

    val selectedScheduleLiveData: LiveData<ScheduleValue>
        get() = selectedSchedule

    val editExceptionLiveData: LiveData<RetryableError<ScheduleOperation>>
        get() = editException

    val editErrorLiveData: LiveData<ApiFailureWithValue<ScheduleOperation>>
        get() = editError

    fun hasEditPermission(): Boolean = schedulePermissionTracker.canCreateSchedule()

    fun isSupportFeatureEnabled() = orchestratorSupportFeatureManager.isSupportEnabled()

    val scheduleCreateLiveData: LiveData<RetryableError<PagedDataSource.LoadType>>
        get() = scheduleRepository.getError()

    fun getDeleteAllowedLiveData(): LiveData<Boolean> {
        return deleteAllowed
    }


    val scheduleUpdateLiveData: LiveData<ApiFailureWithValue<PagedDataSource.LoadType>>
        get() = scheduleRepository.getApiFailure()

    val scheduleListLiveData: LiveData<ValueHolder<PagedDataSource.LoadType>>
        get() = scheduleListResult

    val editResultLiveData: LiveData<ValueHolder<ScheduleOperation>>
        get() = editResult

    val permissionStateLiveData: LiveData<Boolean>
        get() = permissionState


    val actionInProgressLiveData: LiveData<Boolean>
        get() = actionInProgress

    val networkStateLiveData: LiveData<NetworkState>
        get() = scheduleRepository.getNetworkState()

    val reloadSignalLiveData: LiveData<Any>
        get() = reloadSignal

    /**
     * Backed by scheduleCount, which also clears actionInProgress when it emits.
     */
    val selectedIdLiveData: LiveData<Int?>
        get() = editScheduleRepository.scheduleCount

    val errorMessageLiveData: LiveData<String>
        get() = errorMessage

    val refreshCompletedLiveData: LiveData<Boolean>
        get() = refreshCompleted

    val filtersAppliedLiveData: LiveData<Boolean>
        get() = filtersApplied

    val invalidCronLiveData: LiveData<Boolean>
        get() = invalidCron

    val editAllowedLiveData: LiveData<Boolean>
        get() = editAllowed

    val refreshTriggerLiveData: LiveData<Unit>
        get() = refreshTrigger

    /**
     * Start permission depends on the support flag and on the schedule's type, while edit and
     * delete come straight from the tracker.
     */
    fun getScheduleViewState(scheduleValue: ScheduleValue?): ScheduleActionsPermissions = ScheduleActionsPermissions(
            ScheduleValueHelper.hasStartPermission(scheduleValue, schedulePermissionTracker, orchestratorSupportFeatureManager.isSupportEnabled()),
            schedulePermissionTracker.canEditSchedule(),
            schedulePermissionTracker.canDeleteSchedule()
    )

    /**
     * Feature flags are refreshed first. With an active search term, the raw term is emitted on
     * errorMessage instead of loading.
     */
    fun refreshScheduleData() {
        refreshFeatureFlags()

        if (schedulesFilters.hasSearchTerm()) {
            errorMessage.value = schedulesFilters.getRawSearchTerm()
        } else {
            loadInitial()
        }
    }

    fun updateEditPermission() {
        editAllowed.value = schedulePermissionTracker.canCreateSchedule()
    }

    /**
     * A null cron string is parsed as an empty one. A trigger that parses emits the schedule, and
     * anything else emits invalidCron.
     */
    fun checkCronDetails(scheduleValue: ScheduleValue) {
        val cronJson = scheduleValue.startProcessCronDetails ?: ""
        if (getTriggerFromCronJson(cronJson) != null) {
            scheduleNeedingDetails.value = scheduleValue
        } else {
            invalidCron.value = true
        }
    }

    /**
     * Does nothing unless both enabled and id are non-null, so the 0 fallback is never sent.
     * Inside the inner let, it is the id. An enabled schedule is disabled and any other is
     * enabled.
     */
    fun toggleSchedule(scheduleValue: ScheduleValue) {
        val scheduleId = listOf(scheduleValue.id ?: 0)
        val isEnabled = scheduleValue.enabled

        isEnabled?.let {
            scheduleValue.id?.let {
                actionInProgress.value = true

                when (isEnabled) {
                    true -> editScheduleRepository.disableSchedules(scheduleId, it)
                    else -> editScheduleRepository.enableSchedules(scheduleId, it)
                }
            }
        }
    }

    /**
     * Emits the refresh event before starting the load.
     */
    fun requestRefresh() {
        refreshTrigger.value = Unit
        loadInitial()
    }

    /**
     * Asks for the next order in the cycle without storing it, e.g. priority_sort_order DEFAULT
     * gives ASCENDING and "JobPriority asc".
     */
    fun sortByPriority() {
        val newSortOrder = getSortQuery(getOppositeOrder(priority_sort_order), SortColumn.PRIORITY)
        val oppositeOrder = getOppositeOrder(priority_sort_order)

        scheduleRepository.loadInitial2(newSortOrder, schedulesFilters.buildQuery(), SortColumn.PRIORITY, oppositeOrder)
    }


    /**
     * Name alternates between two states only: ASCENDING goes to DESCENDING with "Name desc", and
     * DEFAULT or DESCENDING goes to ASCENDING with "Name asc". The === comparison works because
     * enum constants are singletons.
     */
    fun sortByName() {
        val oldOrder = nameSortOrder
        val oppositeOrder = when {
            oldOrder === ASCENDING -> DESCENDING
            else -> ASCENDING
        }

        val query = when {
            oldOrder === ASCENDING -> "Name desc"
            else -> "Name asc"
        }

        scheduleRepository.loadInitial2(query, schedulesFilters.buildQuery(), SortColumn.NAME, oppositeOrder)
    }

    /**
     * Same cycle as sortByPriority, applied to the PackageName column.
     */
    fun sortByProcesses() {
        val newSortOrder = getSortQuery(getOppositeOrder(processesSortOrder), SortColumn.PROCESSES)
        val oppositeOrder = getOppositeOrder(processesSortOrder)

        scheduleRepository.loadInitial2(newSortOrder, schedulesFilters.buildQuery(), SortColumn.PROCESSES, oppositeOrder)
    }

    /**
     * Same cycle as sortByPriority, applied to the QueueDefinitionId column.
     */
    fun sortByType() {
        val newSortOrder = getSortQuery(getOppositeOrder(typeSortOrder), SortColumn.TYPE)
        val oppositeOrder = getOppositeOrder(typeSortOrder)

        scheduleRepository.loadInitial2(newSortOrder, schedulesFilters.buildQuery(), SortColumn.TYPE, oppositeOrder)
    }

    /**
     * Flags are read once per call and shared by every item. A null list gives an empty list.
     */
    fun createScheduleItems(schedules: List<ScheduleValue>?): List<ScheduleItemViewModel> {
        val supportEnabled = orchestratorSupportFeatureManager.isSupportEnabled()
        val unsupported = orchestratorSupportFeatureManager.isUnsupported()
        val schedulingEnabled = orchestratorSupportFeatureManager.isSchedulingEnabled()
        val advancedScenariosEnabled = orchestratorSupportFeatureManager.isAdvancedEnabled()
        val editingEnabled = orchestratorSupportFeatureManager.isEditEnabled()

        return schedules?.map { ScheduleItemViewModel(it, supportEnabled, unsupported, schedulingEnabled, advancedScenariosEnabled, editingEnabled) }.orEmpty()
    }

    /**
     * Refreshes through the repository rather than through loadInitial.
     */
    override fun onCurrentUserRefreshed() {
        loadSchedules()
    }

    override fun onUserRefreshed() = prepareForFreshLoad()


    override fun onUnitChanged() = prepareForFreshLoad()


    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        schedulePermissionTracker.updatePermissions(changedPermissions)
    }

    /**
     * Resets the stored filters and marks refresh done, then reloads with the current sort and
     * refreshes the feature flags after the load has been requested.
     */
    private fun prepareForFreshLoad() {
        filtersRuntimeStorage.resetFilters()
        filtersApplied.value = false
        refreshCompleted.value = true

        loadInitial()
        refreshFeatureFlags()
    }

    /**
     * MediatorLiveData forwards a source only while the mediator has active observers, so the
     * clears of actionInProgress below depend on the matching LiveData being observed.
     */
    private fun observeRepositories() {
        scheduleListResult.addSource(scheduleRepository.getFetchStateData()) { scheduleListResult.value = it }

        // After an enable or disable, the schedule is fetched again using the response tag as its
        // id. This assumes the result is an ApiResponse with a numeric tag, and anything else
        // throws ClassCastException.
        editResult.addSource(editScheduleRepository.getScheduleResults()) { result ->
            result?.let {
                actionInProgress.value = false
                editResult.value = result

                if (it.value == ScheduleOperation.ENABLE_OR_DISABLE_SCHEDULE) {
                    editScheduleRepository.fetchSchedule(((it as ApiResponse<*>).tag as Number).toInt())
                }
            }
        }

        // A ScheduleFetchError allows delete and passes its code to deleteSchedule as the id.
        // RESOURCE_NOT_FOUND only allows delete, and other failures are forwarded. Every branch
        // clears actionInProgress.
        editError.addSource(editScheduleRepository.getApiFailures()) { failure ->
            failure?.run {
                if (this is ScheduleFetchError) {
                    deleteAllowed.value = true
                    deleteSchedule(code)
                } else if (apiFailureResponse.failureType == FailureType.RESOURCE_NOT_FOUND) {
                    deleteAllowed.value = true
                } else editError.value = failure

                actionInProgress.value = false
            }
        }

        editException.addSource(editScheduleRepository.getErrors()) { error ->
            error?.let {
                editException.value = error
                actionInProgress.value = false
            }
        }

        // These two sources never set editResult: they only clear actionInProgress, and they only
        // run while editResult is observed.
        editResult.addSource(editScheduleRepository.scheduleItems) { scheduleValue -> scheduleValue?.let { actionInProgress.value = false } }
        editResult.addSource(editScheduleRepository.scheduleCount) { count -> count?.let { actionInProgress.value = false } }
    }

    fun loadSchedules() = scheduleRepository.refresh()

    /**
     * Create permission becomes permissionState. The view source sets toggleAllowed to the inverse
     * of readOnly and does not change permissionState.
     */
    private fun observePermissions() {
        val createScheduleLiveData = schedulePermissionTracker.createScheduleLiveData()
        permissionState.addSource(createScheduleLiveData) { hasCreatePermissions -> permissionState.value = hasCreatePermissions }

        val viewScheduleLiveData = schedulePermissionTracker.viewScheduleLiveData()
        permissionState.addSource(viewScheduleLiveData) { readOnly -> readOnly?.let { toggleAllowed.value = !readOnly } }
    }

    /**
     * An id of -1 means no schedule, and no fetch or progress is started for it.
     */
    fun requestScheduleAction(id: Int) {
        if (id != -1) {
            actionInProgress.value = true
            editScheduleRepository.fetchSchedule(id)
        }
    }

    /**
     * Marks priority as the active column and resets processes and type to DEFAULT. Name falls
     * back to ASCENDING only when priority is DEFAULT, matching sortQuery's "Name asc", e.g.
     * DESCENDING leaves nameSortOrder DEFAULT.
     */
    fun setPrioritySort(sortState: SortOrder) {
        sortField = SortColumn.PRIORITY
        sortOrder = sortState

        processesSortOrder = DEFAULT
        typeSortOrder = DEFAULT
        priority_sort_order = sortState

        if (sortState === DEFAULT) {
            nameSortOrder = ASCENDING
        } else {
            nameSortOrder = DEFAULT
        }
    }

    /**
     * DEFAULT collapses to ASCENDING, so name never holds DEFAULT here.
     */
    fun setNameSort(sortState: SortOrder) {
        sortField = SortColumn.NAME
        processesSortOrder = DEFAULT
        typeSortOrder = DEFAULT
        priority_sort_order = DEFAULT

        when (sortState) {
            ASCENDING, DEFAULT -> {
                sortOrder = ASCENDING
                nameSortOrder = ASCENDING
            }
            DESCENDING -> {
                sortOrder = DESCENDING
                nameSortOrder = DESCENDING
            }
        }
    }

    /**
     * Same reset rules as setPrioritySort, applied to processes.
     */
    fun setProcessesSort(sortState: SortOrder) {
        sortField = SortColumn.PROCESSES
        sortOrder = sortState
        processesSortOrder = sortState
        typeSortOrder = DEFAULT
        priority_sort_order = DEFAULT

        if (sortState === DEFAULT) {
            nameSortOrder = ASCENDING
        } else {
            nameSortOrder = DEFAULT
        }
    }

    /**
     * Same reset rules as setPrioritySort, applied to type.
     */
    fun setTypeSort(sortState: SortOrder) {
        sortField = SortColumn.TYPE
        processesSortOrder = DEFAULT
        sortOrder = sortState
        typeSortOrder = sortState
        priority_sort_order = DEFAULT

        if (sortState === DEFAULT) {
            nameSortOrder = ASCENDING
        } else {
            nameSortOrder = DEFAULT
        }
    }

    fun getToggleAllowed(): LiveData<Boolean> {
        return toggleAllowed
    }

    /**
     * removeSchedule is called only when the schedule and its id are non-null.
     */
    fun deleteScheduleValue(schedule: ScheduleValue?) {
        actionInProgress.value = true

        schedule?.id?.let { scheduleId -> editScheduleRepository.removeSchedule(scheduleId) }
    }

    /**
     * Null text is searched as an empty string. This path does not update filtersApplied.
     */
    fun searchSchedules(searchText: String?) {
        scheduleRepository.loadInitial2(sortQuery, schedulesFilters.search(searchText ?: ""), sortField, sortOrder)
    }

    /**
     * Called only from the failure handler, with the failure's code as the id.
     */
    private fun deleteSchedule(scheduleId: Int) {
        editScheduleRepository.deleteSchedule(scheduleId)
    }
}
