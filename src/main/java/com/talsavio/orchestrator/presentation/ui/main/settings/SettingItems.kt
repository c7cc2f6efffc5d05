/*
 * Builds the ordered list of rows for the settings screen from flags the caller passes in.
 * Notification rows, the telemetry button and the security section depend on those flags.
 * Appearance, rate app, share feedback, help and license rows always appear, with empty-text
 * headers acting as spacers between groups. createAuthToggles picks the security toggles by login
 * type, and when it returns none the section and its headers are left out. The functions read only
 * string resources.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings

import android.content.Context
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.SettingItem
import com.talsavio.orchestrator.data.model.SettingItem.Button
import com.talsavio.orchestrator.data.model.SettingItem.Header
import com.talsavio.orchestrator.data.model.SettingItem.Toggle
import com.talsavio.orchestrator.data.model.SettingType.APPEARANCE
import com.talsavio.orchestrator.data.model.SettingType.BIOMETRIC
import com.talsavio.orchestrator.data.model.SettingType.HELP
import com.talsavio.orchestrator.data.model.SettingType.LICENSE_TERMS
import com.talsavio.orchestrator.data.model.SettingType.NOTIFICATIONS
import com.talsavio.orchestrator.data.model.SettingType.NOTIFICATIONS_HELP
import com.talsavio.orchestrator.data.model.SettingType.RATE_APP
import com.talsavio.orchestrator.data.model.SettingType.SHARE_FEEDBACK
import com.talsavio.orchestrator.data.model.SettingType.SMART_LOCK
import com.talsavio.orchestrator.data.model.SettingType.TELEMETRY
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType

fun buildSettingItems(context: Context,
                      loginType: LoginType,
                      taskUserType: TaskUserType,
                      showSwitchTenantButton: Boolean,
                      showSwitchAccountButton: Boolean,
                      isEnabledSmartShopLock: Boolean,
                      isEnabledBiometric: Boolean,
                      serviceAvailable: Boolean,
                      isSubscriptionActive: Boolean,
                      isTelemetryEnabled: Boolean): List<SettingItem> {
    val listItems = mutableListOf<SettingItem>()
    // canShowNotificationItems is false for any non-cloud login, so the isOnPremise check is what
    // lets on-premise users see these rows. For example, an on-premise user with an inactive
    // subscription still gets both rows.
    if (loginType.isOnPremise || canShowNotificationItems(loginType, taskUserType, serviceAvailable, isSubscriptionActive)) {
        listItems.add(createNotificationsButton(context))
        listItems.add(createNotificationsHelpButton(context))
    }
    listItems.add(createAppearanceButton(context))
    if (isTelemetryEnabled) listItems.add(createTelemetryButton(context))
    // showSwitchAccountButton arrives in the parameter named showChangePasswordButton.
    val authToggles = createAuthToggles(context, loginType, showSwitchTenantButton, showSwitchAccountButton, isEnabledSmartShopLock, isEnabledBiometric)
    if (authToggles.isNotEmpty()) {
        listItems.add(createEmptyHeader())
        listItems.add(createSecurityHeader(context))
        listItems.addAll(authToggles)
    }
    // The appearance and telemetry rows come right before this spacer when the security section is
    // absent.
    listItems.add(createEmptyHeader())
    listItems.add(createRateAppButton(context))
    listItems.add(createShareFeedbackButton(context))
    listItems.add(createEmptyHeader())
    listItems.add(createHelpButton(context))
    listItems.add(createLicenseButton(context))
    return listItems
}

/**
 * Notifications are shown to cloud users with:
 * - the service available
 * - an active subscription
 * - a task user type other than TASK_UNAVAILABLE_USER
 */
fun canShowNotificationItems(loginType: LoginType,
                             taskUserType: TaskUserType,
                             serviceAvailable: Boolean,
                             isSubscriptionActive: Boolean): Boolean {
    // Branches are checked in order, and the first failing one returns false. For example, a cloud
    // user with the service available but no active subscription stops at the third branch.
    return when {
        !loginType.isCloud -> false
        !serviceAvailable -> false
        !isSubscriptionActive -> false
        taskUserType == TaskUserType.TASK_UNAVAILABLE_USER -> false
        else -> true
    }
}

private fun createAuthToggles(context: Context,
                              loginType: LoginType,
                              showSwitchTenantButton: Boolean,
                              showChangePasswordButton: Boolean,
                              isEnabledSmartShopLock: Boolean,
                              isEnabledBiometric: Boolean): List<SettingItem.Toggle> {
    return when (loginType) {
        // These two login types never get a smart lock toggle; they get the biometric toggle only
        // when isEnabledBiometric is true, with the switch enabled only when
        // showSwitchTenantButton is false.
        LoginType.OnPremiseSso, LoginType.CloudRpa -> {
            if (isEnabledBiometric) listOf(createBiometricToggle(context, isBiometricUnlockEnabled = isEnabledSmartShopLock, isSwitchEnabled = !showSwitchTenantButton))
            else emptyList()
        }
        else -> {
            when {
                // Worked cases: change-password false and biometric true gives smart lock then
                // biometric. Change-password false and biometric false gives smart lock alone.
                // Change-password true and biometric true gives biometric alone. Change-password
                // true and biometric false gives an empty list, which hides the security section.
                !showChangePasswordButton && isEnabledBiometric ->
                    listOf(createSmartLockToggle(context, showSwitchTenantButton, !isEnabledSmartShopLock), createBiometricToggle(context, isEnabledSmartShopLock, !showSwitchTenantButton))
                !showChangePasswordButton -> listOf(createSmartLockToggle(context, showSwitchTenantButton, !isEnabledSmartShopLock))
                isEnabledBiometric -> listOf(createBiometricToggle(context, isEnabledSmartShopLock, !showSwitchTenantButton))
                else -> emptyList()
            }
        }
    }
}

/**
 * The empty text makes this header act as a spacer between groups.
 */
private fun createEmptyHeader() = Header("")

private fun createSecurityHeader(context: Context) = Header(context.getString(R.string.settings_security))

/**
 * The third Button argument is true for appearance, telemetry, notifications and share feedback,
 * and false for help, license, notifications help and rate app.
 */
private fun createAppearanceButton(context: Context) = Button(APPEARANCE, context.getString(R.string.settings_appearance), true)

private fun createTelemetryButton(context: Context) = Button(TELEMETRY, context.getString(R.string.settings_telemetry_title), true)

private fun createNotificationsButton(context: Context) = Button(NOTIFICATIONS, context.getString(R.string.settings_notifications), true)

private fun createHelpButton(context: Context) = Button(HELP, context.getString(R.string.settings_help_center), false)

private fun createLicenseButton(context: Context) = Button(LICENSE_TERMS, context.getString(R.string.settings_license_terms), false)

private fun createNotificationsHelpButton(context: Context) = Button(NOTIFICATIONS_HELP, context.getString(R.string.settings_notifications_help), false)

private fun createRateAppButton(context: Context) = Button(RATE_APP, context.getString(R.string.settings_rate_app), false)

private fun createShareFeedbackButton(context: Context) = Button(SHARE_FEEDBACK, context.getString(R.string.settings_share_feedback), true)

/**
 * Arguments go to Toggle in order: isSwitchEnabled third, isSmartLockEnabled fourth.
 */
private fun createSmartLockToggle(context: Context, isSwitchEnabled: Boolean, isSmartLockEnabled: Boolean) =
        Toggle(SMART_LOCK, context.getString(R.string.settings_smart_lock), isSwitchEnabled, isSmartLockEnabled)

/**
 * Arguments go to Toggle in order: isBiometricUnlockEnabled third, isSwitchEnabled fourth, the
 * reverse of the smart lock helper.
 */
private fun createBiometricToggle(context: Context, isBiometricUnlockEnabled: Boolean, isSwitchEnabled: Boolean) =
        Toggle(BIOMETRIC, context.getString(R.string.settings_biometrics), isBiometricUnlockEnabled, isSwitchEnabled)
