/*
 * Builds the notification settings list from three inputs: the categories the user may see, the
 * selected webhook events and whether push is on for the device. It also sends event changes to
 * the webhook repository. On construction it registers for the cloud-tasks flag, resolves the
 * categories and wires the repository streams into webhookEventItems. If webhooks are permitted,
 * it then fetches the server state. User toggles enter through toggleSetting and end in
 * sendWebHookEvents calls that read the shared selectedWebhookEvents list. Permission and flag
 * callbacks rerun the same paths, and onCleared removes the flag listener.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.featureflags.FeatureFlagListener
import com.talsavio.orchestrator.app.analytics.buildNotificationProperties
import com.talsavio.orchestrator.data.model.WebHookEvent
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.UserAwareViewModel
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.misc.internet.ErrorViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.presentation.ui.main.settings.notifications.viewholder.NotificationSettingsFactory
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserViewModel
import com.talsavio.orchestrator.repository.WebHookRepository
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.preferences.d.AppSettings
import kotlinx.coroutines.launch

/**
 * Keeps the selected webhook events and the notification toggles of the settings screen.
 */
class NotificationSettingsViewModel(
    private val settingsRepository: WebHookRepository,
    private val devicePreferenceStorage: AppSettings,
    private val loginTypeStorage: LoginTypeSource,
    private val featureFlagClient: FeatureFlagClient,
    private val orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager,
    private val analyticsManager: AnalyticsGateway,
    private val debugUIMenuSelectionStorage: SettingsStore
) : UserAwareViewModel(), FeatureFlagListener {

    private companion object {
        /**
         * Flag key, used to register, to filter onFlagChanged and to unregister.
         */
        private const val FLAG_CLOUD_TASKS_PUSH = "cloud-tasks-push-notifications-enabled"
    }

    /**
     * Both the exposed list of rows and the host of the repository sources; a MediatorLiveData
     * only observes those sources while it has active observers.
     */
    private val webhookEventItems = MediatorLiveData<List<NotificationSettingItem>>()
    /**
     * Shared selection sent to the server as is; each non-null emission of observeEvents replaces
     * it wholesale.
     */
    private val selectedWebhookEvents = ArrayList<WebHookEvent>()
    /**
     * Local master switch, written only by setNotificationsEnabled.
     */
    private var notificationsEnabled: Boolean = false
    private val loadingState = MutableLiveData<Boolean>()
    private val pushTokenMessage = SingleLiveEvent<String>()
    private val pushTokenValue = SingleLiveEvent<String>()
    private val enableNotificationsVisible = MutableLiveData<Boolean>()
    private val refreshRequest = SingleLiveEvent<Unit>()
    private val webhookLoader = ErrorViewModel()
    private val pushNotificationHelper = TaskUserViewModel()
    private val webhookPermissionState = WebhookPermissionState()
    /**
     * While true, isEventAllowed ignores an existing selection; the next successful fetch consumes
     * it and resets it.
     */
    private var taskEventsForced: Boolean = false
    /**
     * Categories the user may see, compared by list equality in hasSettingsChanged.
     */
    private var lastEventSettings: List<NotificationCategory> = emptyList()

    init {
        featureFlagClient.addListener(FLAG_CLOUD_TASKS_PUSH, this)

        // Categories must be resolved before updateUiState builds rows, and before isEventAllowed
        // checks membership.
        loadAvailableEvents()
        observeSources()
        updateUiState()
        if (webhookPermissionState.isWebhookPermitted) {
            fetchAndUpdateWebhooksIfNecessary()
        }
    }

    /**
     * Example: with TASK_ADMIN allowed and forwarding supported, four events are appended:
     * created, assignment changed, completed and forwarded; a TASK_USER-only user gets at most
     * assignment changed and forwarded. Nothing is added unless isEventAllowed passes, that is,
     * unless the selection is empty or task events are forced.
     */
    private fun addTaskWebhookEvents() {
        if (isEventAllowed(NotificationCategory.TASK_ADMIN)) {
            selectedWebhookEvents.add(WebHookEvent(NotificationToggleSetting.TASK_CREATED.label))
            selectedWebhookEvents.add(
                WebHookEvent(NotificationToggleSetting.TASK_ASSIGNMENT_CHANGED.label)
            )
            selectedWebhookEvents.add(WebHookEvent(NotificationToggleSetting.TASK_COMPLETED.label))
            if (orchestratorSupportFeatureManager.isTaskForwardingSupported()) {
                selectedWebhookEvents.add(
                    WebHookEvent(NotificationToggleSetting.TASK_FORWARDED.label)
                )
            }
        } else if (isEventAllowed(NotificationCategory.TASK_USER)) {
            selectedWebhookEvents.add(
                WebHookEvent(NotificationToggleSetting.TASK_ASSIGNMENT_CHANGED.label)
            )
            if (orchestratorSupportFeatureManager.isTaskForwardingSupported()) {
                selectedWebhookEvents.add(
                    WebHookEvent(NotificationToggleSetting.TASK_FORWARDED.label)
                )
            }
        }
    }

    /**
     * Notifications are active if webhook permission is granted, local enabled state is true,
     * and the given push state (or the stored one when null) is true
     */
    private fun isNotificationsActive(pushEnabledOverride: Boolean?): Boolean {
        return webhookPermissionState.isWebhookPermitted &&
            notificationsEnabled &&
            (pushEnabledOverride ?: isDevicePushEnabled())
    }

    private fun hasSettingsChanged(): Boolean {
        // Uses the same inputs as loadAvailableEvents, so a true result means a reload would yield
        // a different list.
        return lastEventSettings != resolveCategories(
            PermissionRegistry.instance.getGrantedPermissions(),
            loginTypeStorage.loginType,
            orchestratorSupportFeatureManager.isTasksSupported(),
            isCloudTasksFlagEnabled()
        )
    }

    private fun handleEnabledToggle(pushTokenEnabled: Boolean?) {
        // Push is on while notifications are locally off: turn the selected events off
        if (pushTokenEnabled == true && !notificationsEnabled && selectedWebhookEvents.isNotEmpty()) {
            onNotificationsEnabledChanged(false)
        }
    }

    private fun fetchAndUpdateWebhooksIfNecessary() {
        // The retry lambda reruns this whole method, including the flush.
        viewModelScope.launch {
            loadingState.value = true
            val result = settingsRepository.flushPendingEvents()
            loadingState.value = false
            webhookLoader.dispatchResponse(result) {
                fetchAndUpdateWebhooksIfNecessary()
            }

            if (result.isSuccess()) {
                // The flag is cleared only after applyNotificationsToggle returns, so
                // addTaskWebhookEvents still sees it as forced.
                if (taskEventsForced) {
                    applyNotificationsToggle(true)
                    taskEventsForced = false
                } else {
                    onNotificationsEnabledChanged(isDevicePushEnabled())
                }
            }
        }
    }

    /**
     * Reads the value that setPushTokenEnabled writes.
     */
    private fun isDevicePushEnabled(): Boolean  = settingsRepository.isSessionValid

    private fun isCloudTasksFlagEnabled(): Boolean {
        // Beta builds take the debug store's value; otherwise the remote flag is used, with true
        // when it is not set.
        return if (debugUIMenuSelectionStorage.isBetaAvailable) {
            debugUIMenuSelectionStorage.isShowHints
        } else {
            featureFlagClient.getBoolean(FLAG_CLOUD_TASKS_PUSH, true)
        }
    }

    private fun toggleWebhookEvent(
        notificationSettingType: NotificationToggleSetting,
        enabled: Boolean
    ) {
        // contains and remove compare by WebHookEvent equality, so a new instance with the same
        // label matches an existing entry.
        val selectedToggleEvent = WebHookEvent(notificationSettingType.label)
        if (selectedWebhookEvents.contains(selectedToggleEvent) && !enabled) {
            selectedWebhookEvents.remove(selectedToggleEvent)
        } else if (enabled && !selectedWebhookEvents.contains(selectedToggleEvent)) {
            selectedWebhookEvents.add(selectedToggleEvent)
        }
        // The enabled state sent is derived from the selection; removing the last event sends
        // false with an empty list.
        onNotificationsEnabledChanged(selectedWebhookEvents.isNotEmpty())
    }

    private fun onNotificationsEnabledChanged(enabled: Boolean) {
        // No request is made when the repository reports no pending events.
        if (!settingsRepository.hasPendingEvents()) {
            return
        }

        // The retry passes the same enabled value but reads selectedWebhookEvents again at that
        // time.
        with(viewModelScope) {
            launch {
                loadingState.value = true
                val result =
                    settingsRepository.sendWebHookEvents(enabled, selectedWebhookEvents)
                loadingState.value = false
                webhookLoader.dispatchResponse(result) {
                    onNotificationsEnabledChanged(enabled)
                }
            }
        }
    }

    /**
     * Handles the "Enable notifications" toggle, updating the server events and the local
     * push setting.
     */
    private fun applyNotificationsToggle(enabled: Boolean) {
        // While the master switch is on, enabling may first add task events; an empty selection
        // then only redraws. While it is off, the events are sent, the rows are drawn inactive and
        // the enable prompt is shown.
        if (notificationsEnabled) {
            if (enabled && orchestratorSupportFeatureManager.isTasksSupported()) {
                addTaskWebhookEvents()
            }
            if (selectedWebhookEvents.isEmpty()) {
                updateUiState(enabled)
            } else {
                onNotificationsEnabledChanged(enabled)
            }
        } else {
            onNotificationsEnabledChanged(enabled)
            updateUiState(false)
            enableNotificationsVisible.value = true
        }
        // Stored in every branch, so isDevicePushEnabled reflects the last toggle.
        setPushTokenEnabled(enabled)
    }

    private fun updateUiState(pushEnabledOverride: Boolean? = null) {
        val isInteractive = isNotificationsActive(pushEnabledOverride)
        val permissions = PermissionRegistry.instance.getGrantedPermissions()
        webhookEventItems.value = NotificationSettingsFactory.buildItems(
            isInteractive,
            selectedWebhookEvents,
            lastEventSettings,
            permissions,
            orchestratorSupportFeatureManager
        )
    }

    private fun refreshPermissionState() {
        // Both values are read before the refresh so that a change in permission can be detected.
        val userChanged = pushNotificationHelper.hasUserChanged()
        val wasWebhookPermitted = webhookPermissionState.isWebhookPermitted
        webhookPermissionState.refreshPermissions()
        if (userChanged) {
            // Another user is signed in: reload the webhooks
            fetchAndUpdateWebhooksIfNecessary()
        } else if (wasWebhookPermitted != webhookPermissionState.isWebhookPermitted) {
            // Example: permitted before and denied now disables the events and draws the rows
            // inactive; denied before and permitted now refetches.
            if (webhookPermissionState.isWebhookPermitted) {
                fetchAndUpdateWebhooksIfNecessary()
            } else {
                onNotificationsEnabledChanged(false)
                updateUiState(pushEnabledOverride = false)
            }
        }
    }

    /**
     * Stores whether push notifications are enabled on this device
     */
    private fun setPushTokenEnabled(enabled: Boolean) {
        settingsRepository.setSessionValid(enabled)
    }

    /**
     * Returns true if the category is available and either no events are selected yet or
     * task events are forced.
     */
    private fun isEventAllowed(eventType: NotificationCategory): Boolean {
        // Example: with an empty selection and TASK_USER among the categories, this is true; with
        // any selection and no forcing, it is false for every category.
        return (selectedWebhookEvents.isEmpty() || taskEventsForced) && eventType in lastEventSettings
    }

    private fun trackNotificationsAnalytics(enabled: Boolean?) {
        val isStudio = orchestratorSupportFeatureManager.isStudio()
        // Null or false reports an empty event list.
        val events = if (enabled == true) selectedWebhookEvents else emptyList()
        analyticsManager.track(buildNotificationProperties(events, isStudio))
    }

    private fun loadAvailableEvents() {
        lastEventSettings = resolveCategories(
            PermissionRegistry.instance.getGrantedPermissions(),
            loginTypeStorage.loginType,
            orchestratorSupportFeatureManager.isTasksSupported(),
            isCloudTasksFlagEnabled()
        )
    }

    private fun handleEnabledStateUpdate(enabled: Boolean?) {
        // Called for each webhook state emission while permitted; the drawing uses the emitted
        // value in place of the stored push state.
        loadingState.value = false
        trackNotificationsAnalytics(enabled)
        updateUiState(pushEnabledOverride = enabled)
        handleEnabledToggle(pushTokenEnabled = enabled)
    }

    private fun observeSources() {
        webhookEventItems.addSource(settingsRepository.observeWebHookState) {
            // Only react while webhooks are permitted
            if (webhookPermissionState.isWebhookPermitted) {
                handleEnabledStateUpdate(it)
            }
        }

        webhookEventItems.addSource(settingsRepository.observeEvents) {
            // Null emissions leave the current selection untouched.
            it?.let { events ->
                selectedWebhookEvents.clear()
                selectedWebhookEvents.addAll(events)
            }
        }
    }

    fun getWebhookPermissionLiveData(): LiveData<Boolean> {
        return webhookPermissionState.getWebhookPermittedLiveData()
    }

    fun getEnableNotificationsVisible(): LiveData<Boolean> = enableNotificationsVisible

    fun getLoadingLiveData(): LiveData<Boolean> = loadingState

    fun getPushTokenMessage(): LiveData<String> = pushTokenMessage

    fun getWebhookEventItems(): LiveData<List<NotificationSettingItem>> = webhookEventItems

    fun getPushTokenValue(): LiveData<String> = pushTokenValue

    fun getRefreshRequest(): LiveData<Unit> = refreshRequest

    fun getWebhookLoadState(): LiveData<DialogConfig> = webhookLoader.state

    fun getRetryAction(): () -> Unit = webhookLoader.createRetryAction()

    fun setNotificationsEnabled(enabled: Boolean) {
        // Acts only on a real change, and applies the stored device push state only when events
        // are selected.
        if (notificationsEnabled != enabled) {
            notificationsEnabled = enabled
            // Only apply when there are selected events
            if (selectedWebhookEvents.isNotEmpty()) {
                applyNotificationsToggle(enabled = isDevicePushEnabled())
            }
        }
    }

    /**
     * Read by isEventAllowed and by the next successful fetch.
     */
    fun markTaskEventsForced() {
        taskEventsForced = true
    }

    fun toggleSetting(notificationToggleSetting: NotificationToggleSetting, enabled: Boolean) {
        // ENABLE_NOTIFICATIONS is the master switch; every other value is handled as a single
        // event by its label.
        if (notificationToggleSetting == NotificationToggleSetting.ENABLE_NOTIFICATIONS) {
            applyNotificationsToggle(enabled)
        } else {
            toggleWebhookEvent(notificationToggleSetting, enabled)
        }
    }

    fun copyPushToken() {
        // Posts the stored device secure id, not the token fetched by onShowPushTokenClicked.
        pushTokenValue.value = devicePreferenceStorage.getDeviceSecureId()
    }

    fun onShowPushTokenClicked() {
        viewModelScope.launch {
            val token = settingsRepository.fetchNotificationToken()
            // A null token is shown as fixed error text.
            pushTokenMessage.value = token ?: "Error fetching push token"
        }
    }

    override fun onCurrentUserRefreshed() {
        setNotificationsEnabled(notificationsEnabled)
    }

    override fun onUnitChanged() {
        setNotificationsEnabled(notificationsEnabled)
    }

    override fun onFlagChanged(flagKey: String) {
        if (flagKey == FLAG_CLOUD_TASKS_PUSH) {
            loadAvailableEvents()
            // With no categories left, the screen is asked to refresh instead of redrawing.
            if (lastEventSettings.isEmpty()) {
                refreshRequest.value = Unit
            } else {
                updateUiState()
            }
        }
    }

    override fun onUserRefreshed() {
        setNotificationsEnabled(notificationsEnabled)
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        // Permission state is refreshed first, so the category check below sees the current
        // grants.
        refreshPermissionState()
        if (hasSettingsChanged()) {
            loadAvailableEvents()
            updateUiState()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with the registration done in init.
        featureFlagClient.removeListener(FLAG_CLOUD_TASKS_PUSH, this)
    }
}
