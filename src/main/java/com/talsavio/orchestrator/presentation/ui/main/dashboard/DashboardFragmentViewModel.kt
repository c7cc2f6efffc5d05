/*
 * Drives a dashboard screen with five cards (alerts, current jobs, robots, jobs, queue
 * processing), each held in its own MediatorLiveData. Each card's mediator watches a permission
 * LiveData from DashboardPermissions. A granted value triggers that card's fetch, and a denied
 * value shows an access-denied error on the card. Every fetch runs in viewModelScope, writes the
 * card on success, then passes the result to dispatchApiResult. That method emits a refresh event
 * and routes failures to card errors and the shared ErrorViewModel, with the same fetch as the
 * retry. A PeriodicTask repeats the full fetch every minute, and the filter methods change shared
 * filters and emit one-shot events.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.talsavio.core.Logger
import com.talsavio.core.PeriodicTask
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.filter.JobFilter
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.filter.RobotFilter
import com.talsavio.orchestrator.data.model.AlertsValue
import com.talsavio.orchestrator.data.model.dashboard.createJobStatsLegendRowItems
import com.talsavio.orchestrator.data.model.dashboard.createJobStatsResult
import com.talsavio.orchestrator.data.model.dashboard.createSessionStatsResult
import com.talsavio.orchestrator.data.model.response.JobStat
import com.talsavio.orchestrator.data.model.StatModel
import com.talsavio.orchestrator.data.model.response.AlertsResponse
import com.talsavio.orchestrator.data.model.response.QueueProcessingResponse
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.FoldersRepository
import com.talsavio.orchestrator.repository.ProcessingStatsRepository
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.getErrorMessageResId
import com.talsavio.orchestrator.misc.getFailureMessageResId
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.alerts.item.AlertItemViewModel
import com.talsavio.orchestrator.presentation.ui.main.dashboard.chart.DashboardSection
import com.talsavio.orchestrator.presentation.ui.main.dashboard.chart.PieChartThemeColor
import kotlinx.coroutines.launch

/**
 * The repository supplies every stat call and the title. The filter provider holds list filters
 * shared with other screens. The folders repository is only used after an organization-unit
 * failure, and the feature set switches current-jobs handling and message wording.
 */
class DashboardFragmentViewModel(
    private val dashboardRepository: ProcessingStatsRepository,
    private val filtersRuntimeStorage: FilterProvider,
    private val folderNavigationRepository: FoldersRepository,
    private val orchestratorSupportFeatureManager: FeatureSet2
) : UserAwareViewModel() {

    /**
     * Each mediator holds one card's state: fetched data, null after an empty successful body, or
     * an error item carrying a message resource.
     */
    private val queueProcessingData = MediatorLiveData<DashboardTransactionItemData>()
    private val currentJobsData = MediatorLiveData<DashboardPieChartItemData>()
    private val robotsData = MediatorLiveData<DashboardPieChartItemData>()
    private val jobsData = MediatorLiveData<DashboardPieChartItemData>()
    private val alertsData = MediatorLiveData<DashboardAlertItemData>()

    /**
     * Set after every API response, whether success, failure or error, from dispatchApiResult.
     */
    private val refreshEvent = SingleLiveEvent<Unit>()

    /**
     * Receives every success and error result but only some failures (see handleFailureResponse);
     * its state and retry action are exposed as connectionState and retryAction.
     */
    private val connectionHandler = ErrorViewModel()
    private val robotsFilterEvent = SingleLiveEvent<Unit>()
    private val jobsFilterEvent = SingleLiveEvent<Unit>()
    /**
     * Updated from onPermissionsChanged; its jobs permission feeds two mediators, so one change
     * can start two requests.
     */
    private val permissionsTracker = DashboardPermissions()

    /**
     * Both startPolling (schedule) and reloadDashboard (start) hand it fetchDashboardSessions.
     */
    private val pollingTimer = PeriodicTask(DASHBOARD_INTERVAL)

    /**
     * Lets onViewShown skip the first showing, so only later showings reload.
     */
    private var initialized = false

    /**
     * Sources are registered at construction, but their callbacks only run while the mediators
     * have active observers, since MediatorLiveData observes sources only while active.
     */
    init {
        registerObservers()
    }

    val alertsLiveData: LiveData<DashboardAlertItemData>
        get() = alertsData

    val currentJobs: LiveData<DashboardPieChartItemData>
        get() = currentJobsData

    val refreshEventLiveData: LiveData<Unit>
        get() = refreshEvent

    val jobsStatus: LiveData<DashboardPieChartItemData>
        get() = jobsData

    val jobsFilterEventLiveData: LiveData<Unit>
        get() = jobsFilterEvent

    val robotsFilterEventLiveData: LiveData<Unit>
        get() = robotsFilterEvent

    /**
     * A new retry action is created on each read.
     */
    val retryAction: () -> Unit
        get() = connectionHandler.createRetryAction()

    val connectionState: LiveData<DialogConfig>
        get() = connectionHandler.state

    val queueProcessingLiveData: LiveData<DashboardTransactionItemData>
        get() = queueProcessingData

    /**
     * Passed straight from the repository; no permission gating applies to it.
     */
    val currentTitle: LiveData<String>
        get() = dashboardRepository.getStatsLiveData()

    /**
     * Null permission values are ignored. True starts the matching fetch and false shows access
     * denied. For example, a false jobs permission puts the denied message on both the jobs and
     * current-jobs cards.
     */
    private fun registerObservers() {
        alertsData.addSource(permissionsTracker.getAlertsPermission()) { hasPermission ->
            hasPermission?.let {
                applyPermissionResult(
                    it,
                    ProcessingStatsRepository.Alerts
                )
            }
        }
        jobsData.addSource(permissionsTracker.getJobsPermission()) { hasPermission ->
            hasPermission?.let {
                applyPermissionResult(
                    it,
                    ProcessingStatsRepository.JobStats
                )
            }
        }
        currentJobsData.addSource(permissionsTracker.getJobsPermission()) { hasPermission ->
            hasPermission?.let {
                applyPermissionResult(
                    it,
                    ProcessingStatsRepository.CurrentJobStats
                )
            }
        }
        robotsData.addSource(permissionsTracker.getRobotsPermission()) { hasPermission ->
            hasPermission?.let {
                applyPermissionResult(
                    it,
                    ProcessingStatsRepository.SessionStats
                )
            }
        }
        queueProcessingData.addSource(permissionsTracker.getTransactionsPermission()) { hasPermission ->
            hasPermission?.let {
                applyPermissionResult(
                    it,
                    ProcessingStatsRepository.QueueProcessing
                )
            }
        }
    }

    /**
     * Reads trigger support once per call and passes the same flag to every item; a null list
     * yields an empty list.
     */
    private fun toAlertItems(list: List<AlertsValue>?): List<AlertItemViewModel> {
        val hasTriggerSupport: Boolean = orchestratorSupportFeatureManager.hasTriggerSupport()
        return list?.map { AlertItemViewModel(it, hasTriggerSupport) }
            ?: emptyList()
    }

    /**
     * An access-denied failure always maps to the fixed access-denied message; only other failure
     * types consult the legacy-messaging flag.
     */
    private fun getFailureMessageId(failure: ApiResult.Failure<*>): Int {
        return if (failure.apiFailureResponse.failureType == ApiCallback.FailureType.ACCESS_DENIED_FAILURE) {
            R.string.access_denied_message
        } else {
            val isLegacy = orchestratorSupportFeatureManager.isLegacyMessaging()
            getFailureMessageResId(failure.apiFailureResponse.failureType, isLegacy)
        }
    }

    /**
     * A null count becomes 0. A successful response with no body leaves alertsData unchanged,
     * unlike the other card fetches, which set null.
     */
    private fun fetchAlerts() {
        viewModelScope.launch {
            val response = dashboardRepository.getAlerts()
            if (response.isSuccess()) {
                (response as ApiResult.Success<*>).dataOrNull<AlertsResponse>()?.let {
                    alertsData.value = DashboardAlertItemData(
                        toAlertItems(it.value),
                        it.count ?: 0
                    )
                }
            }
            // Runs for every outcome, with this same method as the retry action.
            dispatchApiResult(response, this@DashboardFragmentViewModel::fetchAlerts)
        }
    }

    private fun fetchCurrentJobStats() {
        // Current jobs are derived from the job stats in this case
        if (orchestratorSupportFeatureManager.isCurrentJobsDisabled()) {
            // Returns before launching, so no request is made and no refresh event fires;
            // fetchJobStats fills the card instead.
            return
        }
        viewModelScope.launch {
            val result = dashboardRepository.getJobStats()
            if (result.isSuccess()) {
                (result as ApiResult.Success<*>).dataOrNull<JobStat>()?.let { stat ->
                    currentJobsData.value = createJobStatsLegendRowItems(stat)
                } ?: run {
                    currentJobsData.value = null
                }
            }
            dispatchApiResult(result, this@DashboardFragmentViewModel::fetchCurrentJobStats)
        }
    }

    /**
     * Starts five independent coroutines whose completion order is not fixed, so one cycle can
     * emit up to five refresh events.
     */
    private fun fetchDashboardSessions() {
        Logger.info(javaClass.simpleName, "Fetching all dashboard data")
        fetchAlerts()
        fetchCurrentJobStats()
        fetchSessionStats()
        fetchJobStats()
        fetchQueueProcessingRecords()
    }

    /**
     * A successful response with no body leaves both jobsData and currentJobsData unchanged.
     */
    private fun fetchJobStats() {
        viewModelScope.launch {
            val response = dashboardRepository.getStatsList()
            if (response.isSuccess()) {
                (response as ApiResult.Success<*>).dataOrNull<List<StatModel>>()?.let { items ->
                    jobsData.value = createJobStatsResult(items)
                    // When current jobs are disabled, the same list is converted with
                    // JobStat.fromStatModels, so one request fills two cards.
                    if (orchestratorSupportFeatureManager.isCurrentJobsDisabled()) {
                        currentJobsData.value =
                            createJobStatsLegendRowItems(JobStat.fromStatModels(items))
                    }
                }
            }
            dispatchApiResult(response, this@DashboardFragmentViewModel::fetchJobStats)
        }
    }

    private fun fetchQueueProcessingRecords() {
        viewModelScope.launch {
            val response = dashboardRepository.getQueueProcessing()
            if (response.isSuccess()) {
                (response as ApiResult.Success<*>).dataOrNull<QueueProcessingResponse>()?.let { queueProcessing ->
                    queueProcessingData.value = DashboardTransactionItemData(
                        queueProcessingResponse = queueProcessing
                    )
                } ?: run {
                    queueProcessingData.value = null
                }
            }
            dispatchApiResult(response, this@DashboardFragmentViewModel::fetchQueueProcessingRecords)
        }
    }

    private fun fetchSessionStats() {
        viewModelScope.launch {
            val response = dashboardRepository.getSessionStats()
            if (response.isSuccess()) {
                (response as ApiResult.Success<*>).dataOrNull<List<StatModel>>()?.let { items ->
                    robotsData.value = createSessionStatsResult(items)
                } ?: run {
                    robotsData.value = null
                }
            }
            dispatchApiResult(response, this@DashboardFragmentViewModel::fetchSessionStats)
        }
    }

    /**
     * The refresh event fires before routing, so observers see it even on failure. Success and
     * error results always reach connectionHandler, while failures go through
     * handleFailureResponse first.
     */
    private fun dispatchApiResult(apiResponse: ApiResult<*>, retry: () -> Unit) {
        refreshEvent.value = Unit
        when (apiResponse) {
            is ApiResult.Success<*> -> {
                connectionHandler.dispatchResponse(apiResponse, onRetry = retry)
            }
            is ApiResult.Failure<*> -> {
                handleFailureResponse(apiResponse, retry)
            }
            is ApiResult.ErrorResult<*> -> {
                handleApiFailure(apiResponse, retry)
            }
        }
    }

    /**
     * apiType is compared against ProcessingStatsRepository members; any other value does nothing
     * when granted. When denied, it reaches showErrorFor, which also ignores unknown types.
     */
    private fun applyPermissionResult(hasPermission: Boolean, apiType: ApiType) {
        if (hasPermission) {
            when (apiType) {
                ProcessingStatsRepository.Alerts -> {
                    fetchAlerts()
                }
                ProcessingStatsRepository.CurrentJobStats -> {
                    fetchCurrentJobStats()
                }
                ProcessingStatsRepository.SessionStats -> {
                    fetchSessionStats()
                }
                ProcessingStatsRepository.JobStats -> {
                    fetchJobStats()
                }
                ProcessingStatsRepository.QueueProcessing -> {
                    fetchQueueProcessingRecords()
                }
            }
            return
        }
        // Denied: no request is made and no refresh event fires; only the card shows the message.
        showErrorFor(
            apiType,
            R.string.access_denied_message
        )
    }

    /**
     * Error states replace any earlier data with an empty list, a count of 0 and the message
     * resource.
     */
    private fun showAlertsError(messageResId: Int) {
        alertsData.value = DashboardAlertItemData(
            emptyList(),
            0,
            messageResId
        )
    }

    private fun showCurrentJobsError(messageResId: Int) {
        currentJobsData.value = DashboardPieChartItemData(
            DashboardSection.CURRENT_JOBS,
            0,
            emptyList(),
            messageResId,
            PieChartThemeColor.CURRENT_JOBS
        )
    }

    private fun showJobsError(messageResId: Int) {
        jobsData.value = DashboardPieChartItemData(
            DashboardSection.JOBS,
            0,
            emptyList(),
            messageResId,
            PieChartThemeColor.JOBS
        )
    }

    private fun showRobotsError(messageResId: Int) {
        robotsData.value = DashboardPieChartItemData(
            DashboardSection.ROBOTS,
            0,
            emptyList(),
            messageResId,
            PieChartThemeColor.ROBOTS
        )
    }

    private fun showQueueProcessingError(messageResId: Int) {
        queueProcessingData.value = DashboardTransactionItemData(errorResId = messageResId)
    }

    /**
     * SessionStats maps to the robots card; the apiType carried by a result decides which card
     * shows the error.
     */
    private fun showErrorFor(apiType: ApiType, messageResId: Int) {
        when (apiType) {
            ProcessingStatsRepository.Alerts -> {
                showAlertsError(messageResId)
            }
            ProcessingStatsRepository.CurrentJobStats -> {
                showCurrentJobsError(messageResId)
            }
            ProcessingStatsRepository.SessionStats -> {
                showRobotsError(messageResId)
            }
            ProcessingStatsRepository.JobStats -> {
                showJobsError(messageResId)
            }
            ProcessingStatsRepository.QueueProcessing -> {
                showQueueProcessingError(messageResId)
            }
        }
    }

    /**
     * Shows the mapped error on the card, then always notifies connectionHandler with the retry.
     */
    fun handleApiFailure(apiResponse: ApiResult.ErrorResult<*>, retry: () -> Unit) {
        showErrorFor(
            apiResponse.apiType,
            getErrorMessageResId(apiResponse.error.apiErrorType)
        )
        connectionHandler.dispatchResponse(apiResponse, onRetry = retry)
    }

    /**
     * Always puts a message on the card. Only expired authorization reaches connectionHandler. An
     * organization-unit failure reloads folders, and every other failure type stops after the card
     * message.
     */
    fun handleFailureResponse(apiResponse: ApiResult.Failure<*>, retry: () -> Unit) {
        showErrorFor(
            apiResponse.apiType,
            getFailureMessageId(apiResponse)
        )
        val failureType = apiResponse.apiFailureResponse.failureType
        when (failureType) {
            ApiCallback.FailureType.NOT_ASSOCIATED_WITH_ORGANIZATION_UNIT_FAILURE -> {
                // Handle organization unit association failure
                viewModelScope.launch {
                    // The folder result is not used here.
                    folderNavigationRepository.getFolders()
                }
            }
            ApiCallback.FailureType.AUTHORIZATION_EXPIRED_FAILURE -> {
                // Handle authorization expired failure
                connectionHandler.dispatchResponse(apiResponse, onRetry = retry)
            }
            else -> {
            }
        }
    }

    /**
     * User and unit changes refetch everything once without restarting the timer.
     */
    override fun onCurrentUserRefreshed() {
        refreshAll()
    }

    override fun onUnitChanged() {
        refreshAll()
    }

    override fun onUserRefreshed() {
        refreshAll()
    }

    fun stopPolling() {
        pollingTimer.stop()
    }

    /**
     * The first call only sets the flag; each later call restarts polling and fetches at once.
     */
    fun onViewShown() {
        if (initialized) {
            reloadDashboard()
        } else {
            initialized = true
        }
    }

    /**
     * Updating the tracker can emit new permission values, which re-enter registerObservers and
     * start fetches or show denied errors.
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        permissionsTracker.updatePermissions(changedPermissions)
    }

    /**
     * The cast throws if the provider returns a filter that is not a JobFilter. The selection is
     * stored in the shared filter before the event tells observers to act on it.
     */
    fun applyJobsFilter(selectedIndex: Int) {
        (filtersRuntimeStorage
            .getFilter(ListPageType.JOBS) as JobFilter)
            .selectStateItem(selectedIndex)
        jobsFilterEvent.value = Unit
    }

    /**
     * Null is ignored. Any non-null text, including an empty string, refetches alerts; the text
     * itself is not passed from here.
     */
    fun onSearchChanged(s: String?) {
        s?.let {
            fetchAlerts()
        }
    }

    fun reload() {
        reloadDashboard()
    }

    /**
     * Schedules the full five-card fetch on the timer without fetching immediately.
     */
    fun startPolling() {
        pollingTimer.schedule(this::fetchDashboardSessions)
    }

    /**
     * Same pattern as applyJobsFilter: mutate the shared RobotFilter, then emit the event.
     */
    fun applyRobotsFilter(selectedIndex: Int) {
        val robotsFilter = filtersRuntimeStorage.getFilter(ListPageType.ROBOTS) as RobotFilter
        robotsFilter.selectFilter(selectedIndex)
        robotsFilterEvent.value = Unit
    }

    /**
     * Fires the robots event without changing the filter.
     */
    fun emitRobotsFilterRefresh() {
        robotsFilterEvent.value = Unit
    }

    val robotsDataLiveData: LiveData<DashboardPieChartItemData>
        get() = robotsData

    private fun refreshAll() {
        fetchDashboardSessions()
    }

    /**
     * Hands the task to the timer and also fetches right away, so data refreshes without waiting
     * for the interval.
     */
    private fun reloadDashboard() {
        pollingTimer.start(this::fetchDashboardSessions)
        fetchDashboardSessions()
    }

    companion object {
        /**
         * Interval in milliseconds: 60000 ms is one minute.
         */
        private const val DASHBOARD_INTERVAL = 60000L
    }
}
