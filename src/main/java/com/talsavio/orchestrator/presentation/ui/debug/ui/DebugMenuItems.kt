/*
 * Builds the fixed, ordered list of rows for the debug settings screen: a header and four flag
 * toggles, a spacer, a second header with three toggles, another spacer, and two buttons. Each
 * toggle's checked state comes from a SettingsStore property, except the identity bypass toggle,
 * whose state the caller passes in. The force-version button's title is derived from the store's
 * lastUrl. Rows are told apart only by their DebugSettingType, which is what
 * DebugUISettingsActivity switches on to route clicks and toggles.
 */
package com.talsavio.orchestrator.presentation.ui.debug.ui

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.misc.DimensionResources
import com.talsavio.orchestrator.presentation.ui.debug.ui.DebugSettingType.*
import com.talsavio.orchestrator.state.SettingsStore

object DebugMenuItems {

    /**
     * List order is on-screen order, and the list is rebuilt from current values on each call.
     * Each toggle's store property must match the one its DebugSettingsViewModel setter writes;
     * for example, the MDM URL loading row reads isShowTips and the faulty tenant row reads
     * isRememberLogin.
     */
    fun buildItems(currentIdentityBypassEnabled: Boolean, store: SettingsStore) = listOf(
        // Launch Darkly Flags
        launchDarklyHeaderItem(),
        overrideFeatureFlagsItem(store.isBetaEnabled),
        cloudTasksPushItem(store.isShowHints),
        mdmUrlLoadingItem(store.isShowTips),
        mdmTelemetryOptOutItem(store.isAutoRefresh),

        emptySpaceItem(),

        // Other settings
        otherSettingsHeaderItem(),
        faultyTenantItem(store.isRememberLogin),
        identityBypassItem(currentIdentityBypassEnabled),
        showAllLicensesItem(store.isOfflineMode),

        emptySpaceItem(),

        // buttons
        resetTooltipsItem(),
        forceVersionItem(store.lastUrl)
    )

    /**
     * Spacer height is read from the screen_spacing dimension resource each time the list is
     * built.
     */
    private fun emptySpaceItem() = DetailItem.EmptySpace(EMPTY_SPACE, DimensionResources.getDimension(R.dimen.screen_spacing))

    private fun faultyTenantItem(showFaultyTenant: Boolean) = DetailItem.Toggle(
        infoType = FAULTY_TENANT,
        title = "Display Faulty Crpa Tenants",
        isChecked = showFaultyTenant
    )

    /**
     * The title also carries the version back to the click handler, which takes the text after
     * "Version " to prefill its dialog. With null or "", the default title has no "Version " (note
     * the trailing space), so the dialog opens blank. With "2019.10", the title is "Forcing
     * Version 2019.10", which prefills "2019.10".
     */
    private fun forceVersionItem(orchVersion: String?): DetailItem<DebugSettingType> {
        val title = if (orchVersion.isNullOrEmpty()) {
            "Force Specific Orchestrator On-Premise Version"
        } else {
            "Forcing Version $orchVersion"
        }

        return DetailItem.Button(FORCE_ORCHESTRATOR_VERSION, title)
    }

    /**
     * Clicking this row clears the tutorial flags through the activity's click handler.
     */
    private fun resetTooltipsItem() = DetailItem.Button(RESET_TOOLTIPS, "Force Tooltips and What's New to Show")

    private fun identityBypassItem(currentIdentityBypassEnabled: Boolean) = DetailItem.Toggle(
        infoType = IDENTITY_BYPASS,
        title = "Enable Identity Server Bypass",
        isChecked = currentIdentityBypassEnabled
    )

    private fun mdmUrlLoadingItem(isOn: Boolean) = DetailItem.Toggle(
        infoType = LAUNCH_DARKLY_MDM_URL_LOADING,
        title = "mdm-url-loading-enabled",
        isChecked = isOn
    )

    private fun cloudTasksPushItem(isOn: Boolean) = DetailItem.Toggle(
        infoType = LAUNCH_DARKLY_CLOUD_TASKS_PUSH_NOTIFICATIONS,
        title = "cloud-tasks-push-notifications-enabled",
        isChecked = isOn
    )

    /**
     * Both headers share HEADER, which the activity's click and toggle handlers ignore through
     * their else branches.
     */
    private fun launchDarklyHeaderItem() = DetailItem.Header(
        infoType = HEADER,
        title = "Launch Darkly Flags"
    )

    private fun mdmTelemetryOptOutItem(isOn: Boolean) = DetailItem.Toggle(
        infoType = LAUNCH_DARKLY_MDM_TELEMETRY_OPT_OUT,
        title = "mdm-telemetry-auto-opt-out-enabled",
        isChecked = isOn
    )

    private fun otherSettingsHeaderItem() = DetailItem.Header(
        infoType = HEADER,
        title = "Other Debug Settings"
    )

    private fun overrideFeatureFlagsItem(isOn: Boolean) = DetailItem.Toggle(
        infoType = OVERRIDE_FEATURE_FLAGS,
        title = "Override Launch Darkly Feature flags",
        isChecked = isOn
    )

    private fun showAllLicensesItem(isOn: Boolean) = DetailItem.Toggle(
        infoType = SHOW_ALL_LICENSE,
        title = "Force All License Types to Show",
        isChecked = isOn
    )

}
