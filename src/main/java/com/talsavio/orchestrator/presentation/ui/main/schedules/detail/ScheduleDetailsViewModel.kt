package com.talsavio.orchestrator.presentation.ui.main.schedules.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.filter.JobFilter
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.network.result.ApiFailureWithValue
import com.talsavio.orchestrator.network.result.RetryableError
import com.talsavio.orchestrator.network.result.ValueHolder
import com.talsavio.orchestrator.repository.ScheduleViewModel3
import com.talsavio.orchestrator.repository.ScheduleFetchError
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.misc.getTriggerFromCronJson
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TriggerType
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.schedule.ScheduleActionsPermissions
import com.talsavio.orchestrator.presentation.ui.main.schedule.SchedulePermissions
import com.talsavio.orchestrator.presentation.ui.main.schedule.ScheduleValueHelper

/**
 * selectedSchedule stays null until setSchedule is called. Until then the toggle, enable, save,
 * run and refresh actions do nothing.
 */
class ScheduleDetailsViewModel(
        private val editScheduleRepository: ScheduleViewModel3,
        filtersRuntimeStorage: FilterProvider,
        private val orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager,
        private val jobsPermissionTracker: JobsPermissions
) : UserAwareViewModel() {

    // region Private Properties
    private var selectedSchedule: ScheduleValue? = null
    /**
     * The cast throws ClassCastException if the JOBS filter is not a JobsFilters, so construction
     * would fail.
     */
    private var jobsFilters : JobFilter = filtersRuntimeStorage.getFilter(ListPageType.JOBS) as JobFilter
    private var scheduleMode: TriggerType = TriggerType.TIME
    /**
     * The SingleLiveEvent fields act as one-shot signals, not as state replayed to later
     * observers.
     */
    private val isLoading = SingleLiveEvent<Boolean>()
    private val detailsState = MediatorLiveData<ScheduleActionsPermissions>()
    private val isEnabledState = SingleLiveEvent<Boolean>()
    private val isActionInProgress = SingleLiveEvent<Boolean>()
    private val selectedScheduleState = SingleLiveEvent<ScheduleValue>()
    private val isDeleteAllowed = SingleLiveEvent<Boolean>()
    private val isRunButtonVisible = SingleLiveEvent<Boolean>()
    private val toggleAction = SingleLiveEvent<ScheduleToggleAction>()
    private val resourceResult = MediatorLiveData<ValueHolder<ScheduleViewModel3.ScheduleOperation>>()
    private val errorResult = MediatorLiveData<ApiFailureWithValue<ScheduleViewModel3.ScheduleOperation>>()
    private val failureResult = MediatorLiveData<RetryableError<ScheduleViewModel3.ScheduleOperation>>()
    private val detailItems = MediatorLiveData<List<DetailItem<ScheduleDetailField>>>()
    private val isSaved = SingleLiveEvent<Boolean>()
    private val detailsHelper = SchedulePermissions(orchestratorSupportFeatureManager)
    // endregion

    // region Initialization
    init {
        // MediatorLiveData only forwards its sources while it has an active observer, so these
        // handlers run only while the screen observes the matching getters.
        observeDetails()
        observeRepository()
    }
    // endregion

    // region Public Methods
    fun supportsJobs() = orchestratorSupportFeatureManager.isJobsSupported
    fun getLoading(): LiveData<Boolean> = isLoading
    fun getEnabledState(): LiveData<Boolean> = isEnabledState
    fun getActionInProgress(): LiveData<Boolean> = isActionInProgress
    fun getSelectedScheduleState(): LiveData<ScheduleValue> = selectedScheduleState
    fun getScheduleMode(): TriggerType = scheduleMode

    /**
     * Whether the server names schedules triggers (its trigger feature is on).
     */
    fun hasTriggerSupport(): Boolean = orchestratorSupportFeatureManager.isTriggersEnabled()

    /**
     * Sets the schedule value and updates the UI with schedule details.
     * 
     * @param scheduleValue The schedule value to display
     */
    fun setSchedule(scheduleValue: ScheduleValue) {
        selectedSchedule = scheduleValue
        // scheduleMode is set before the rows are built. It stays TIME until the first call.
        scheduleMode = ScheduleValueHelper.getScheduleType(scheduleValue)
        updateDetails(scheduleValue)
        loadEnabledState()
    }

    /**
     * Checks whether a trigger can be read from the schedule's start process cron.
     * If not, a flag is emitted; otherwise the selected schedule is emitted.
     */
    fun checkStartProcessCron() {
        val startProcessCron = selectedSchedule?.startProcessCronDetails ?: ""
        // Without a trigger, only the run button flag is raised. The schedule is emitted only when
        // a trigger is found and a schedule is set.
        val trigger = getTriggerFromCronJson(startProcessCron)
        if (trigger == null) {
            isRunButtonVisible.value = true
        } else {
            selectedSchedule?.let { selectedScheduleState.value = it }
        }
    }

    /**
     * Toggles the enabled state of the schedule by emitting the appropriate action.
     */
    fun toggleEnabled() {
        // A null schedule or a null enabled value emits nothing.
        when(selectedSchedule?.enabled) {
            true -> toggleAction.value = ScheduleToggleAction.DISABLE
            false -> toggleAction.value = ScheduleToggleAction.ENABLE
            else -> {}
        }
    }
    // endregion Public Methods

    // region Public Getters
    fun getScheduleIdLive(): LiveData<Int?> = editScheduleRepository.scheduleCount
    fun getDetailsStateLive(): LiveData<ScheduleActionsPermissions> = detailsState
    fun getFailureResultLive(): LiveData<RetryableError<ScheduleViewModel3.ScheduleOperation>> = failureResult
    fun getErrorResultLive(): LiveData<ApiFailureWithValue<ScheduleViewModel3.ScheduleOperation>> = errorResult
    fun getResourceResultLive(): LiveData<ValueHolder<ScheduleViewModel3.ScheduleOperation>> = resourceResult
    fun getToggleActionLive(): LiveData<ScheduleToggleAction> = toggleAction
    /**
     * Exposes isRunButtonVisible, which checkStartProcessCron sets when no trigger can be read.
     */
    fun getDeleteAllowedLive(): LiveData<Boolean> = isRunButtonVisible
    fun getSavedLive(): LiveData<Boolean> = isSaved
    /**
     * Exposes isDeleteAllowed, which is set when a fetch fails with ScheduleFetchError or
     * RESOURCE_NOT_FOUND.
     */
    fun getLoadingStateLive(): LiveData<Boolean> = isDeleteAllowed
    fun getScheduleLive(): LiveData<ScheduleValue?> = editScheduleRepository.scheduleItems
    fun getCanEditLive(): LiveData<Boolean> = detailsHelper.viewScheduleLiveData()
    /**
     * Provides a LiveData stream of detail items for the schedule details screen.
     * The items are dynamically built based on:
     * - Feature set capabilities
     * - User permissions
     * - Schedule configuration
     */
    fun getDetailItems(): LiveData<List<DetailItem<ScheduleDetailField>>> = detailItems
    // endregion

    // region Events
    /**
     * Enables or disables the schedule enabled state
     */
    fun enableOrDisableSchedule() {
        // ids falls back to 0 without an id, but the returns below stop before the repository call
        // in that case. So the repository only receives the real id, passed both as the single
        // list entry and as processId.
        val ids = listOf(selectedSchedule?.id?.toInt() ?: 0)
        val enabled = selectedSchedule?.enabled ?: return
        val processId = selectedSchedule?.id?.toInt() ?: return
        // This is cleared when observeRepository receives a result, an API failure or an error.
        isActionInProgress.value = true
        if(enabled) {
            editScheduleRepository.disableSchedules(ids, processId)
        } else {
            editScheduleRepository.enableSchedules(ids, processId)
        }
    }

    /**
     * Loads the current enabled state of the schedule and updates the UI accordingly.
     * Defaults to false if schedule is null.
     */
    fun loadEnabledState() {
        val isEnabled = selectedSchedule?.enabled ?: false
        isEnabledState.value = isEnabled
        updateDetailsState()
    }

    /**
     * Fetches the schedule with the given id; -1 is ignored.
     * @param scheduleId The id of the schedule to fetch
     */
    fun deleteSchedule(scheduleId: Int) {
        // -1 means there is no schedule to fetch. Nothing is requested, and the progress flag is
        // left unchanged.
        if(scheduleId != -1) {
            isActionInProgress.value = true
            editScheduleRepository.fetchSchedule(scheduleId)
        }
    }

    /**
     * Passes the selected schedule id to the repository's delete operation.
     */
    fun retrySchedule() {
        editScheduleRepository.deleteSchedule(selectedSchedule?.id)
    }

    /**
     * Saves the current schedule filters to the jobs filter storage.
     * Resets existing filters and applies the current schedule filters.
     * Notifies observers when filters are successfully saved.
     */
    fun saveFilters() {
        // Filters are reset before the schedule is applied, so no earlier job filter remains.
        // isSaved fires only when a schedule is set.
        selectedSchedule?.let {
            jobsFilters.resetAll()
            jobsFilters.setScheduleValue(it)
            isSaved.value = true
        }
    }

    /**
     * Starts the selected schedule's job now and marks an action as in progress.
     */
    fun runSchedule() {
        val schedule = selectedSchedule ?: return
        isActionInProgress.value = true
        editScheduleRepository.runSchedule(schedule)
    }
    // endregion

    // region Private Methods
    /**
     * Reloads the selected schedule after it has been enabled or disabled.
     */
    private fun refreshSelectedSchedule() {
        // Progress is cleared before the refetch, so none is shown while the schedule reloads. The
        // return inside apply leaves the whole method when id is null.
        isActionInProgress.value = false
        selectedSchedule?.apply {
            editScheduleRepository.fetchSchedule(id?.toInt() ?: return)
        }
    }

    private fun observeRepository() {
        // Null values are ignored. An ENABLE_OR_DISABLE_SCHEDULE result also reloads the selected
        // schedule.
        resourceResult.addSource(editScheduleRepository.getScheduleResults()) {
            if (it != null) {
                isActionInProgress.value = false
                resourceResult.value = it
                if (it.value == ScheduleViewModel3.ScheduleOperation.ENABLE_OR_DISABLE_SCHEDULE) {
                    refreshSelectedSchedule()
                }
            }
        }
        errorResult.addSource(editScheduleRepository.getApiFailures()) {
            if (it != null) {
                // These two failures are not forwarded to errorResult. They only raise
                // isDeleteAllowed, and both branches clear the progress flag.
                if(it is ScheduleFetchError || it.apiFailureResponse.failureType == ApiCallback.FailureType.RESOURCE_NOT_FOUND) {
                    isDeleteAllowed.value = true
                } else {
                    errorResult.value = it
                }
                isActionInProgress.value = false
            }
        }
        failureResult.addSource(editScheduleRepository.getErrors()) {
            if (it != null) {
                failureResult.value = it
                isActionInProgress.value = false
            }
        }
    }

    private fun observeDetails() {
        // Any jobs-permission emission rebuilds the rows from the latest schedule. Before
        // setSchedule it does nothing.
        detailItems.addSource(jobsPermissionTracker.jobsViewPermission) {
            // When permission changes, we update the details using the latest data
            selectedSchedule?.let { schedule -> updateDetails(schedule) }
        }
        // Null emissions are skipped. Any other value recomputes all three permissions from
        // detailsHelper and the selected schedule.
        detailsState.addSource(detailsHelper.manageScheduleLiveData) {
            if (it != null) {
                updateDetailsState()
            }
        }
    }

    private fun updateDetails(scheduleValue: ScheduleValue) {
        // A new builder is made on every call, so the rows use the current permission and feature
        // flags.
        val canViewJobs = jobsPermissionTracker.canViewJobs()
        val builder = ScheduleDetailsBuilder(scheduleValue)
        detailItems.value = builder.buildItems(orchestratorSupportFeatureManager, canViewJobs)
    }

    private fun updateDetailsState() {
            detailsState.value = ScheduleActionsPermissions(
                canEnable = ScheduleValueHelper.hasStartPermission(
                    selectedSchedule,
                    detailsHelper,
                    supportsJobs()
                ),
                canEdit = detailsHelper.canEditBasic(),
                canRemove = detailsHelper.canDeleteSchedule()
            )
    }

    /**
     * This only raises the loading flag. Nothing in this class clears it.
     */
    override fun onUserRefreshed() {
        isLoading.value = true
    }

    /**
     * Both helpers receive the same list. observeDetails reacts if their LiveData then emit.
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        detailsHelper.updatePermissions(changedPermissions)
        jobsPermissionTracker.onPermissionsChanged(changedPermissions)
    }
    // endregion
}
