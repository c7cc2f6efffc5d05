/*
 * Holds the settings screen's state: a list of setting items rebuilt when smart lock or biometric
 * state, the task user, or two feature flags change, plus one-shot events for navigation,
 * confirmation prompts and login mode. Toggle requests never change security settings here; they
 * only emit a confirmation or login-mode event. disableSmartLock and disableBiometric write
 * through the repository and then refresh the observed state. The list is rebuilt from current
 * repository and flag values, so restrictedMode and debugMenuVisible must be set before a refresh
 * for them to show. Flag listeners are registered at construction and removed in onCleared.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.featureflags.FeatureFlagListener
import com.talsavio.orchestrator.data.model.SettingItem
import com.talsavio.orchestrator.data.model.SettingType
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.PermissionAwareViewModel
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.extensions.determineHasMDMUserTelemetryDisabled
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserViewModel
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.repository.RestrictionRepository
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.SettingsStore
import kotlinx.coroutines.launch

class SettingsViewModel(
    application: Application,
    private val biometricRepository: LoginStateProvider,
    private val loginTypeStorage: LoginTypeSource,
    private val featureFlagClient: FeatureFlagClient,
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val appRestrictionsManager: RestrictionRepository,
    private val debugUIMenuSelectionStorage: SettingsStore
) : PermissionAwareViewModel(application), FeatureFlagListener {

    /**
     * These are read only when the list is rebuilt, and updateFlags changes them without
     * triggering a rebuild.
     */
    private var restrictedMode = false
    private var debugMenuVisible = false

    private val settingsItems = TaskUserViewModel()

    /**
     * Fed through the three sources in observeSettingItems and also assigned directly by
     * refreshSettingItemList.
     */
    private val settingItemList = MediatorLiveData<List<SettingItem>>()

    private val smartLockState = MutableLiveData<Boolean>()

    private val biometricState = MutableLiveData<Boolean>()

    /**
     * These are single-delivery events, so a navigation action or prompt is not replayed to an
     * observer that subscribes again.
     */
    private val settingsAction = SingleLiveEvent<SettingsAction?>()

    private val confirmationEvent = SingleLiveEvent<ConfirmationType>()

    private val loginModeEvent = SingleLiveEvent<LoginMode>()

    /**
     * refreshSecurityState gives the two state sources a value, so once getSettingItems is
     * observed the mediator runs its source callbacks and builds the first list.
     */
    init {
        registerFlagListeners()
        observeSettingItems()
        refreshSecurityState()
    }

    // A debug menu selection, when present, overrides the feature flag value.
    private fun isCloudPushNotificationsEnabled(): Boolean {
        return if (debugUIMenuSelectionStorage.isBetaAvailable) {
            debugUIMenuSelectionStorage.isShowHints
        } else {
            // Defaults to true when the flag client has no value for this key.
            featureFlagClient.getBoolean(PUSH_NOTIFICATION_FLAG, true)
        }
    }


    private fun refreshSettingItemList() {
        // Each call launches its own rebuild. settingItemList.value is assigned directly, which
        // needs the main thread that viewModelScope's default dispatcher provides.
        viewModelScope.launch {
            // The telemetry item is enabled unless the MDM restriction check reports telemetry as
            // disabled.
            val telemetryEnabled = !determineHasMDMUserTelemetryDisabled(appRestrictionsManager, featureFlagClient, debugUIMenuSelectionStorage)
            settingItemList.value = buildSettingItems(
                getApplication(), loginTypeStorage.loginType, settingsItems.getTaskUser(),
                biometricRepository.isSmartLockEnabled(), debugMenuVisible, biometricRepository.isBiometricEnabled(),
                restrictedMode, orchestratorSupportFeatureManager.isFeatureSupported(),
                isCloudPushNotificationsEnabled(), telemetryEnabled
            )
        }
    }

    private fun registerFlagListeners() {
        // These are the two keys onFlagChanged reacts to, and unregisterFlagListeners removes the
        // same pair.
        featureFlagClient.addListener(PUSH_NOTIFICATION_FLAG, this)
        featureFlagClient.addListener(MDM_TELEMETRY_AUTO_OPT_OUT_FLAG, this)
    }

    private fun unregisterFlagListeners() {
        featureFlagClient.removeListener(PUSH_NOTIFICATION_FLAG, this)
        featureFlagClient.removeListener(MDM_TELEMETRY_AUTO_OPT_OUT_FLAG, this)
    }

    private fun refreshSecurityState() {
        // setValue notifies observers even when the value is unchanged, so each call causes one
        // rebuild per field, two in all.
        biometricState.value = biometricRepository.isBiometricEnabled()
        smartLockState.value = biometricRepository.isSmartLockEnabled()
    }

    private fun observeSettingItems() {
        settingItemList.addSource(smartLockState) { refreshSettingItemList() }
        settingItemList.addSource(biometricState) { refreshSettingItemList() }
        // All three sources share one callback that ignores the emitted value and reads current
        // state instead.
        settingItemList.addSource(settingsItems.getTaskUserLiveData()) { refreshSettingItemList() }
    }

    fun getSettingItems(): LiveData<List<SettingItem>> {
        return settingItemList
    }

    fun getSettingsAction(): LiveData<SettingsAction?> {
        return settingsAction
    }

    fun getConfirmationEvent(): LiveData<ConfirmationType> {
        return confirmationEvent
    }

    fun getLoginModeEvent(): LiveData<LoginMode> {
        return loginModeEvent
    }

    /**
     * Any setting type not listed posts null, so observers of getSettingsAction must accept a null
     * action.
     */
    fun onSettingClicked(settingType: SettingType) {
        val action = when (settingType) {
            SettingType.APPEARANCE -> SettingsAction.AppearanceAction
            SettingType.NOTIFICATIONS -> SettingsAction.NotificationsAction
            SettingType.NOTIFICATIONS_HELP -> SettingsAction.ShowWebLink(WebLink.NOTIFICATIONS_HELP)
            SettingType.RATE_APP -> SettingsAction.RateAppAction
            SettingType.SHARE_FEEDBACK -> SettingsAction.ShareFeedbackAction
            SettingType.HELP -> SettingsAction.ShowWebLink(WebLink.HELP_CENTER)
            SettingType.LICENSE_TERMS -> SettingsAction.ShowWebLink(WebLink.LICENSE_TERMS)
            SettingType.TELEMETRY -> SettingsAction.TelemetryAction
            else -> null
        }
        settingsAction.value = action
    }

    /**
     * Changes nothing itself. It emits a confirmation event only when the request differs from the
     * stored state, so asking for the current state does nothing.
     */
    fun setSmartLockEnabled(enabled: Boolean) {
        if (biometricRepository.isSmartLockEnabled() != enabled) {
            if (enabled) {
                confirmationEvent.value = ConfirmationType.SMART_LOCK_CONFIRM_TURN_ON
            } else {
                confirmationEvent.value = ConfirmationType.SMART_LOCK_CONFIRM_TURN_OFF
            }
        }
    }

    fun isBiometricEnabled(): Boolean {
        return biometricRepository.isBiometricEnabled()
    }

    fun setBiometricEnabled(enabled: Boolean) {
        if (biometricRepository.isBiometricEnabled() != enabled) {
            // Turning on needs confirmation only for OnPremiseBasic logins, and other login types
            // go straight to the login mode event. Turning off always asks for confirmation.
            if (enabled && loginTypeStorage.loginType == LoginType.OnPremiseBasic) {
                confirmationEvent.value = ConfirmationType.BIOMETRIC_CONFIRM_TURN_ON
            } else if (enabled) {
                emitLoginMode()
            } else {
                confirmationEvent.value = ConfirmationType.BIOMETRIC_CONFIRM_TURN_OFF
            }
        }
    }

    fun disableSmartLock() {
        // Refreshing afterwards pushes the new state into the LiveData sources, which rebuilds the
        // item list.
        biometricRepository.disableSmartLock()
        refreshSecurityState()
    }

    fun disableBiometric() {
        biometricRepository.disableBiometric()
        refreshSecurityState()
    }

    fun refreshSettings() {
        refreshSettingItemList()
    }

    override fun onFlagChanged(flagKey: String) {
        when (flagKey) {
            // Other keys are ignored, because only these two affect the item list.
            PUSH_NOTIFICATION_FLAG, MDM_TELEMETRY_AUTO_OPT_OUT_FLAG -> refreshSettingItemList()
            else -> {
            }
        }
    }

    fun emitLoginMode() {
        // CloudRpa and OnPremiseSso map to SSO mode, and every other login type, OnPremiseBasic
        // included, maps to on-premise mode.
        val mode = when (loginTypeStorage.loginType) {
            LoginType.CloudRpa,
            LoginType.OnPremiseSso -> LoginMode.SSO_MODE
            else -> LoginMode.ON_PREMISE_MODE
        }
        loginModeEvent.value = mode
    }

    /**
     * Stores the values only, and they appear at the next rebuild, unlike updateFlagsAndRefresh.
     */
    fun updateFlags(restrictedMode: Boolean, debugMenuVisible: Boolean) {
        this.restrictedMode = restrictedMode
        this.debugMenuVisible = debugMenuVisible
    }

    fun updateFlagsAndRefresh(restrictedMode: Boolean, debugMenuVisible: Boolean) {
        this.restrictedMode = restrictedMode
        this.debugMenuVisible = debugMenuVisible
        refreshSettingItemList()
    }

    override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) {
        // Delegates to the task user holder, and any update to its LiveData reaches the mediator
        // as a source and rebuilds the list.
        settingsItems.refreshPermissions()
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the listeners added in init so the flag client no longer calls back into a
        // cleared ViewModel.
        unregisterFlagListeners()
    }

    companion object {
        const val PUSH_NOTIFICATION_FLAG = "cloud-tasks-push-notifications-enabled"
        const val MDM_TELEMETRY_AUTO_OPT_OUT_FLAG = "mdm-telemetry-auto-opt-out-enabled"
    }
}
