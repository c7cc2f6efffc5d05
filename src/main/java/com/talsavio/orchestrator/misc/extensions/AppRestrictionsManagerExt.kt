/*
 * Decides whether device management has turned user telemetry off. The disableUserTelemetry
 * restriction must exist and be true. After that, an auto-opt-out check must also pass, and that
 * check reads either a stored setting or a remote feature flag.
 */
package com.talsavio.orchestrator.misc.extensions

import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.orchestrator.repository.RestrictionRepository
import com.talsavio.orchestrator.state.SettingsStore

suspend fun determineHasMDMUserTelemetryDisabled(
    restrictionRepository: RestrictionRepository,
    featureFlagClient: FeatureFlagClient,
    settingsStore: SettingsStore
): Boolean {
    return if (!restrictionRepository.hasRestriction("disableUserTelemetry")) {
        false
    } else {
        val isTelemetryDisabled = restrictionRepository.getRestrictionBoolean("disableUserTelemetry")
        // The && short-circuits, so the opt-out check runs only when the restriction is true.
        isTelemetryDisabled && isAutoOptOutEnabled(featureFlagClient, settingsStore)
    }
}

private fun isAutoOptOutEnabled(
    featureFlagClient: FeatureFlagClient,
    settingsStore: SettingsStore
): Boolean {
    // When beta is available, the stored isAutoRefresh value decides. Otherwise the remote flag
    // decides, and it defaults to false when unset.
    return if (settingsStore.isBetaAvailable) {
        settingsStore.isAutoRefresh
    } else {
        featureFlagClient.getBoolean("mdm-telemetry-auto-opt-out-enabled", false)
    }
}
