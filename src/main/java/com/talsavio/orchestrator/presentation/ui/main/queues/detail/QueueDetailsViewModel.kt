/*
 * Drives a queue details screen: it loads one queue by id, then that queue's processing statistics
 * for the selected time interval, and rebuilds the detail item list from the queue, the
 * statistics, the permissions and the feature flags. The shared mutable state is `queueValue`,
 * `processingResponse`, `queueId` and `transactionStatus`, and most methods read `queueValue`
 * after a successful load. `setTransactionFilter` has to run before `reload` or
 * `onRefreshRequested`, because the fetch reads `queueId`. One-shot `SingleLiveEvent`s carry
 * navigation, errors and removal to the screen, and every network call reports through
 * `networkStatus` with a retry lambda that re-runs the same call.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.queue2.QueueActionType
import com.talsavio.analytics.queue2.trackQueueEditTriggerEvent
import com.talsavio.analytics.queue2.trackQueueUpdateAction
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.filter.JobFilterController
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.QueueDetailAction
import com.talsavio.orchestrator.data.model.QueueValue
import com.talsavio.orchestrator.data.model.response.QueueProcessingResponse
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.repository.QueueDataSource
import com.talsavio.orchestrator.repository.QueueTriggerResponse
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.QueueProcessingChart
import com.talsavio.orchestrator.misc.TimeInterval
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.eventmap.NotificationEventType
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.queues.QueuePermissions
import com.talsavio.orchestrator.presentation.ui.main.schedule.SchedulePermissions
import com.talsavio.orchestrator.presentation.ui.main.transactions.TransactionCategory
import kotlinx.coroutines.launch

/**
 * Extends `UserAwareViewModel`, which calls `onUserRefreshed` and `onPermissionsChanged` on it.
 * The transactions filter is taken from the shared `FilterProvider`, so filter choices made here
 * carry over to the transactions list it opens.
 */
class QueueDetailsViewModel(
    private val queueDetailsRepository: QueueDataSource,
    filtersRuntimeStorage: FilterProvider,
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val analyticsManager: AnalyticsGateway
) : UserAwareViewModel() {

    /**
     * Statistics from the last successful processing-status request; null until one succeeds, and
     * kept unchanged when a later request fails.
     */
    private var processingResponse: QueueProcessingResponse? = null
    /**
     * The last queue returned by a successful fetch. While it is null, `handleQueueAction` does
     * nothing and the navigation methods emit a null event.
     */
    private var queueValue: QueueValue? = null
    /**
     * Set only by `setTransactionFilter`, and passed as is to `getQueueById`, even when still
     * null.
     */
    private var queueId: Int? = null
    /**
     * While this is non-empty, every successful queue fetch also navigates to the queue's
     * transactions, until `clearTransactionStatus` resets it.
     */
    private var transactionStatus: String? = null
    /**
     * The unchecked cast throws `ClassCastException` if the provider returns another filter type
     * for `TRANSACTIONS`.
     */
    private val transactionsFilters: JobFilterController =
        filtersRuntimeStorage.getFilter(ListPageType.TRANSACTIONS) as JobFilterController
    /**
     * Serves as both the published item list and the host of the permission sources added in
     * `observeSources`; those sources only deliver while something observes this LiveData.
     */
    private val detailItems = MediatorLiveData<List<DetailItem<QueueDetailSection>>>()
    private val networkStatus = ErrorViewModel()
    private val queueFilters = QueuePermissions()
    private val permissionChecker = SchedulePermissions(orchestratorSupportFeatureManager)

    /**
     * Read once at construction; afterwards only `onPermissionsChanged` updates it.
     */
    private var canViewTransactions =
        PermissionRegistry.instance.isPermissionGranted("Transactions.View")

    /**
     * Set to true on `onUserRefreshed`; nothing in this class emits false.
     */
    private val initialLoading = SingleLiveEvent<Boolean>()
    private val navigationEvents = SingleLiveEvent<QueueDetailSelection>()
    private val canViewQueues = createPermissionLiveData("Queues.View")

    /**
     * A plain `MutableLiveData` keeps its last value, and `onRefreshRequested` relies on it being
     * null before the first load.
     */
    private val loading = MutableLiveData<Boolean>()
    private val errorEvents = SingleLiveEvent<QueueDetailError>()
    private val queueSelectedEvents = SingleLiveEvent<QueueValue>()
    private val screenState = SingleLiveEvent<QueueDetailMenuActions>()
    private val queueRemovedEvents = SingleLiveEvent<Unit>()

    init {
        observeSources()
    }

    /**
     * Each non-null emission from either schedule-permission source rebuilds the item list; null
     * emissions are skipped.
     */
    private fun observeSources() {
        detailItems.addSource(permissionChecker.createScheduleLiveData()) { hasPermission ->
            if (hasPermission != null) {
                publishScreenState()
            }
        }
        detailItems.addSource(permissionChecker.editWithQueueLiveData()) { hasPermission ->
            if (hasPermission != null) {
                publishScreenState()
            }
        }
    }

    fun clearTransactionStatus() {
        transactionStatus = null
    }

    fun getDetailItems(): LiveData<List<DetailItem<QueueDetailSection>>> {
        return detailItems
    }

    fun getQueueDefinitionName(): String? {
        return queueValue?.queueDefinitionName
    }

    fun isSupportEnabled(): Boolean {
        return orchestratorSupportFeatureManager.isSupportEnabled()
    }

    fun getCanViewQueues(): LiveData<Boolean> {
        return canViewQueues
    }

    fun getInitialLoading(): LiveData<Boolean> {
        return initialLoading
    }

    fun getNavigationEvents(): LiveData<QueueDetailSelection> {
        return navigationEvents
    }

    /**
     * `index` becomes the queue id to load. A failed-transaction notification selects status 3,
     * the same value `applyTransactionsFilter` uses for failed transactions; the abandoned one
     * selects 5, and any other status leaves the filter unchanged.
     */
    fun setTransactionFilter(
        index: Int,
        status: String?
    ) {
        queueId = index
        transactionStatus = status
        // Pre-select the transaction status matching the notification
        if (status == NotificationEventType.QUEUE_TRANSACTION_ABANDONED.value) {
            this.transactionsFilters.selectStatus(5)
        } else if (status == NotificationEventType.QUEUE_TRANSACTION_FAILED.value) {
            this.transactionsFilters.selectStatus(3)
        }
    }

    /**
     * Only `VIEW_TRANSACTIONS` reacts, and it refreshes the shared filters before navigating so
     * the transactions list opens with current filter state.
     */
    fun onDetailItemClicked(detailItem: DetailItem<QueueDetailSection>) {
        when (detailItem.infoType) {
            QueueDetailSection.VIEW_TRANSACTIONS -> {
                this.transactionsFilters.refreshFilters()
                // Navigates by the queue definition id, which `toInt` narrows to an Int.
                navigationEvents.setValue(queueValue?.queueDefinitionId?.let { QueueDetailSelection.TriggerSelection(it.toInt()) })
            }

            else -> {

            }
        }
    }

    /**
     * Navigates with the queue definition id, not the queue id.
     */
    fun openEditQueue() {
        navigationEvents.setValue(queueValue?.queueDefinitionId?.let {
            QueueDetailSelection.ProcessSelection(it.toInt())
        })
    }

    fun getRetryAction(): () -> Unit {
        return networkStatus.createRetryAction()
    }

    /**
     * Example: in a personal workspace `canPerformActions` is false, so `canAddTrigger` and
     * `canEditTrigger` are false whatever the schedule permissions are, while `canEditQueue` and
     * `canRemoveQueue` still follow the queue permissions. With support disabled the action is
     * `NONE`.
     */
    fun refreshScreenState() {
        val queueDetailAction = if (orchestratorSupportFeatureManager.isSupportEnabled()) {
            resolveDetailAction(queueValue?.processScheduleId)
        } else {
            QueueDetailAction.NONE
        }

        val canPerformActions = !UserManager.instance.isCurrentFolderPersonalWorkspace()

        screenState.setValue(
            QueueDetailMenuActions(
                queueDetailAction = queueDetailAction,
                hasTriggersOptionAvailable = canPerformActions,
                canAddTrigger = permissionChecker.canCreateSchedule() && canPerformActions,
                canEditTrigger = permissionChecker.canEditWithQueue() && canPerformActions,
                canEditQueue = queueFilters.hasEditPermission(),
                canRemoveQueue = queueFilters.hasDeletePermission()
            )
        )
    }

    /**
     * Does nothing without Transactions.View. Categories other than the three listed navigate
     * without touching the filter.
     */
    fun applyTransactionsFilter(transactionsPreAppliedFilter: TransactionCategory) {
        if (canViewTransactions) {
            when (transactionsPreAppliedFilter) {
                TransactionCategory.APPLICATION_EXCEPTIONS -> {
                    this.transactionsFilters.selectProcessingExceptionType(2)
                }

                TransactionCategory.BUSINESS_EXCEPTIONS -> {
                    this.transactionsFilters.selectProcessingExceptionType(1)
                }

                TransactionCategory.FAILED_TRANSACTIONS -> {
                    this.transactionsFilters.selectStatus(3)
                }

                else -> {}
            }

            navigationEvents.setValue(queueValue?.queueDefinitionId?.let { QueueDetailSelection.TriggerSelection(it.toInt()) })
        }
    }

    fun onQueueAction(queueDetailAction: QueueDetailAction) {
        handleQueueAction(queueDetailAction)
    }

    /**
     * Unlike `onRefreshRequested`, this never sets `loading` to true first.
     */
    fun reload() {
        fetchAndUpdateQueueDetails()
    }

    override fun onUserRefreshed() {
        initialLoading.setValue(true)
    }

    /**
     * Both permission holders are updated before the loop. Only a Transactions.View entry triggers
     * a rebuild here, and the loop stops at the first such entry.
     */
    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        permissionChecker.updatePermissions(changedPermissions)

        queueFilters.updatePermissions(changedPermissions)

        for (permission in changedPermissions) {
            if (permission.permissionKey == "Transactions.View") {
                this.canViewTransactions = permission.hasPermission

                publishScreenState()
                return
            }
        }
    }

    fun onQueueSelected() {
        queueValue?.let { queueSelectedEvents.setValue(it) }
    }

    fun getConnectionState(): LiveData<DialogConfig> = networkStatus.state

    fun getErrorEvents(): LiveData<QueueDetailError> = errorEvents

    fun getQueueSelectedEvents(): LiveData<QueueValue> = queueSelectedEvents

    fun isLoading(): LiveData<Boolean> = loading

    /**
     * With a null id no request is sent and no analytics event is tracked.
     */
    fun onRemoveQueueConfirmed(queueValue: QueueValue) {
        if (queueValue.id == null) {
            errorEvents.setValue(QueueDetailError.QUEUE_ID_NOT_AVAILABLE_REMOVE)
            return
        }

        // A true body emits the removal event; a false or null body reports
        // `QUEUE_WAS_NOT_REMOVED`. Failures go only through `networkStatus`.
        viewModelScope.launch {
            loading.setValue(true)
            val response = queueDetailsRepository.existsQueue(queueValue)
            loading.setValue(false)

            // The retry re-runs the whole method, so it tracks the remove action again.
            networkStatus.dispatchResponse(response, onRetry = { onRemoveQueueConfirmed(queueValue) })

            if (response.isSuccess()) {
                val success = (response as ApiResult.Success<Boolean?>).dataOrNull<Boolean>()
                if (success == true) {
                    queueRemovedEvents.setValue(Unit)
                } else {
                    errorEvents.setValue(QueueDetailError.QUEUE_WAS_NOT_REMOVED)
                }
            }
        }

        // Runs right after the coroutine is launched, before the response arrives, so the remove
        // action is counted whatever the outcome.
        analyticsManager.trackQueueUpdateAction(QueueActionType.REMOVE)
    }

    /**
     * After the first fetch sets `loading` to false the value is no longer null, so later
     * refreshes reload without showing the spinner.
     */
    fun onRefreshRequested() {
        if (loading.value == null) {
            loading.setValue(true)
        }
        fetchAndUpdateQueueDetails()
    }

    fun setTransactionsTimeInterval(transactionsTimeInterval: TimeInterval) {
        // `selectedInterval` lives on `QueueProcessingChart` itself, so the choice is shared
        // beyond this instance and used by every later statistics fetch.
        QueueProcessingChart.selectedInterval = transactionsTimeInterval
        fetchQueueTransactions(isAnimated = true)
    }

    /**
     * Unlike `refreshScreenState`, this resolves the action without checking whether support is
     * enabled.
     */
    fun onProcessScheduleAction() {
        handleQueueAction(queueDetailAction = resolveDetailAction(queueValue?.processScheduleId))
    }

    fun getScreenState(): LiveData<QueueDetailMenuActions> {
        return screenState
    }

    fun getQueueRemovedEvents(): LiveData<Unit> {
        return queueRemovedEvents
    }

    /**
     * Navigates by the queue's own `id`, whereas the other transaction navigations use
     * `queueDefinitionId`. It hides the spinner before leaving the screen.
     */
    private fun openTransactionsForQueue(queueValue: QueueValue) {
        if (transactionStatus.isNotNullOrEmpty()) {
            loading.setValue(false)

            queueValue.id?.let {
                navigationEvents.setValue(QueueDetailSelection.TriggerSelection(it.toInt()))
            }
        }
    }

    /**
     * `loading` goes to false after the response whether or not the call succeeded.
     */
    private fun fetchAndUpdateQueueDetails() {
        viewModelScope.launch {
            val response = queueDetailsRepository.getQueueById(queueId)
            loading.setValue(false)

            networkStatus.dispatchResponse(response, onRetry = { fetchAndUpdateQueueDetails() })

            if (response.isSuccess()) {
                val queue = (response as ApiResult.Success<QueueValue?>).dataOrNull<QueueValue>()
                if (queue == null) {
                    errorEvents.setValue(QueueDetailError.QUEUE_VALUE_NOT_FOUND)
                    return@launch
                }

                // Runs with the fresh queue before `queueValue` is replaced, so it only depends on
                // its argument.
                openTransactionsForQueue(queueValue = queue)

                // Has to be assigned before `fetchQueueTransactions`, which reads the definition
                // id from `queueValue`.
                queueValue = queue

                publishScreenState()
                fetchQueueTransactions(false)
            }
        }
    }

    /**
     * A null success body ends silently. A missing definition id reports an error; an existing
     * trigger reports an error and reloads the queue; otherwise it opens schedule creation with
     * only the definition.
     */
    private fun fetchQueueDetailsForAddTrigger(queue: QueueValue) {
        viewModelScope.launch {
            loading.setValue(true)
            val response = queueDetailsRepository.updateQueue(queue)
            loading.setValue(false)

            networkStatus.dispatchResponse(response, onRetry = { fetchQueueDetailsForAddTrigger(queue) })

            if (response.isSuccess()) {
                val queueDetail = (response as ApiResult.Success<QueueTriggerResponse?>).dataOrNull<QueueTriggerResponse>()

                if (queueDetail == null) return@launch

                if (queueDetail.queueDefinitionValue?.id == null) {
                    errorEvents.setValue(QueueDetailError.QUEUE_DEFINITION_NOT_FOUND)
                } else if (queueDetail.triggerValue != null) {
                    errorEvents.setValue(QueueDetailError.QUEUE_HAS_EXISTING_TRIGGER)
                    fetchAndUpdateQueueDetails()
                } else {
                    navigationEvents.setValue(QueueDetailSelection.ScheduleSelection(queueDefinition = queueDetail.queueDefinitionValue))
                }
            }
        }
    }

    /**
     * Same shape as the add flow with the trigger check inverted: a missing trigger reports an
     * error and reloads, and a found one opens the schedule screen with both the trigger and the
     * definition.
     */
    private fun fetchQueueDetailsForEditTrigger(queue: QueueValue) {
        viewModelScope.launch {
            loading.setValue(true)
            val response = queueDetailsRepository.addQueue(queue)
            loading.setValue(false)

            networkStatus.dispatchResponse(response, onRetry = { fetchQueueDetailsForEditTrigger(queue) })

            if (response.isSuccess()) {
                val queueDetail = (response as ApiResult.Success<QueueTriggerResponse?>).dataOrNull<QueueTriggerResponse>()
                if (queueDetail == null) return@launch

                if (queueDetail.queueDefinitionValue?.id == null) {
                    errorEvents.setValue(QueueDetailError.QUEUE_DEFINITION_NOT_FOUND)
                } else if (queueDetail.triggerValue == null) {
                    errorEvents.setValue(QueueDetailError.QUEUE_TRIGGER_NOT_FOUND)
                    fetchAndUpdateQueueDetails()
                } else {
                    navigationEvents.setValue(
                        QueueDetailSelection.ScheduleSelection(
                            schedule = queueDetail.triggerValue,
                            queueDefinition = queueDetail.queueDefinitionValue
                        )
                    )
                }
            }
        }
    }

    /**
     * Nothing is requested when the queue or its definition id is missing. `isAnimated` only
     * decides whether the spinner is shown first; `loading` is always set to false afterwards.
     */
    private fun fetchQueueTransactions(isAnimated: Boolean) {
        queueValue?.queueDefinitionId?.toInt()
            ?.let { definitionId ->
                viewModelScope.launch {
                    if (isAnimated)
                        loading.setValue(true)

                    val response = queueDetailsRepository.getQueueProcessingStatus(
                        definitionId,
                        QueueProcessingChart.selectedInterval.days
                    )
                    loading.setValue(false)

                    networkStatus.dispatchResponse(response, onRetry = { fetchQueueTransactions(isAnimated) })

                    if (response.isSuccess()) {
                        processingResponse = (response as ApiResult.Success<QueueProcessingResponse?>).dataOrNull<QueueProcessingResponse>()
                        publishScreenState()
                    }
                }
            }
    }

    /**
     * Returns quietly while no queue is loaded. Analytics are tracked before each request starts,
     * so failed attempts are counted too.
     */
    private fun handleQueueAction(queueDetailAction: QueueDetailAction) {
        val queue = queueValue ?: return

        if (queue.id == null) {
            // Actions other than the three handled ones map to null, so a null error event is
            // emitted.
            val errorEvent = when (queueDetailAction) {
                QueueDetailAction.ADD_TRIGGER -> QueueDetailError.QUEUE_ID_NOT_AVAILABLE_ADD
                QueueDetailAction.EDIT_QUEUE, QueueDetailAction.EDIT_TRIGGER -> QueueDetailError.QUEUE_ID_NOT_AVAILABLE_EDIT
                else -> null
            }
            errorEvents.setValue(errorEvent)

            return
        }

        when (queueDetailAction) {
            QueueDetailAction.EDIT_QUEUE -> {
                analyticsManager.trackQueueUpdateAction(QueueActionType.EDIT)
                openEditQueue()
            }

            QueueDetailAction.ADD_TRIGGER -> {
                analyticsManager.trackQueueUpdateAction(QueueActionType.ADD_TRIGGER)
                fetchQueueDetailsForAddTrigger(queue)
            }

            QueueDetailAction.EDIT_TRIGGER -> {
                analyticsManager.trackQueueEditTriggerEvent()
                fetchQueueDetailsForEditTrigger(queue)
            }

            else -> {}
        }
    }

    private fun publishScreenState() {
        // Despite the name, this holds the personal-workspace flag, the same value
        // `refreshScreenState` uses to block trigger actions.
        val isInsideFolder = UserManager.instance.isCurrentFolderPersonalWorkspace()

        // Works on whatever `queueValue` and `processingResponse` hold at the time, so a rebuild
        // triggered by permissions before the first load passes nulls.
        val items = createDetailItems(
            queueValue,
            processingResponse,
            isInsideFolder,
            canViewTransactions,
            permissionChecker.canEditWithQueue(),
            permissionChecker.canCreateSchedule(),
            orchestratorSupportFeatureManager.isSingleAuthExperience(),
            orchestratorSupportFeatureManager.isSupportEnabled(),
            orchestratorSupportFeatureManager.isForwardRoutingEnabled(),
        )

        detailItems.setValue(items)
    }
}
