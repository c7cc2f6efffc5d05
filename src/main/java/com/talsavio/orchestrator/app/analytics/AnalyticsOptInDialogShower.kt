/*
 * Shows a non-cancelable analytics opt-in alert unless a stored flag or a device-management policy
 * rules it out. The entry points resolve their dependencies from the global Koin container at call
 * time, read two analytics settings flags and the MDM telemetry check, and only when all three are
 * false open the dialog. Confirming the dialog is the only way to close it, and it stores the
 * opt-in together with the popup-shown flag.
 */
package com.talsavio.orchestrator.app.analytics

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.repository.RestrictionRepository
import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.orchestrator.misc.extensions.determineHasMDMUserTelemetryDisabled
import com.talsavio.preferences.AnalyticsSettings
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * Writes both the opt-in and the popup-shown flag; the check below reads that second flag through
 * isAnalyticsOptedInPopupShown.
 */
private fun enableAnalytics() {
    val analyticsSettings = GlobalContext.get().get<AnalyticsSettings>()
    analyticsSettings.setUserOptInTracked(true)
    analyticsSettings.setAnalyticsOptedInPopupShown(true)
}

private fun showOptInDialog(context: Context) {
    AlertDialog.Builder(context).apply {
        setTitle(R.string.analytics_opt_in_dialog_header)
        setMessage(R.string.analytics_opt_in_dialog_text)
        // The positive button is the only button, so with cancelation off below, confirming is the
        // only way to dismiss the dialog.
        setPositiveButton(R.string.confirmation_ok) { _, _ -> enableAnalytics() }
        setCancelable(false)
            .show()
    }
}

fun Fragment.showAnalyticsOptInDialogIfNecessary() {
    // A fragment with no attached activity shows nothing.
    activity?.let { showAnalyticsOptInDialogIfNecessary(it) }
}

fun showAnalyticsOptInDialogIfNecessary(activity: FragmentActivity) {
    // The coroutine lives in the activity's lifecycleScope, so it is cancelled with the activity,
    // and the dialog is built on the main thread.
    activity.lifecycleScope.launch {
        val analyticsSettings = GlobalContext.get().get<AnalyticsSettings>()
        val restrictionRepository = GlobalContext.get().get<RestrictionRepository>()
        val featureFlagClient = GlobalContext.get().get<FeatureFlagClient>()
        val settingsStorage = GlobalContext.get().get<SettingsStore>()

        val isEnabled = analyticsSettings.isAnalyticsOptedInPopupShown()
        val isDisabled = analyticsSettings.isAnalyticsTrackingEnabled()

        val mdmDisabledAnalytics = determineHasMDMUserTelemetryDisabled(
            restrictionRepository,
            featureFlagClient,
            settingsStorage
        )

        // Any one true value ends the coroutine without a dialog.
        if (isEnabled || isDisabled || mdmDisabledAnalytics) {
            return@launch
        }

        showOptInDialog(activity)
    }
}
