/*
 * Holds the telemetry setting for TelemetrySettingsActivity. The stored flag is read once into
 * enabledState. requestDisable stores the flag as on and either enables the gateway or asks for
 * setup. onTelemetryDisabled runs a timed switch-off, with restartEvents set to true before it and
 * false after it.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.telemetry

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.settings.trackTelemetrySettingToggled
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.preferences.AnalyticsSettings
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TelemetrySettingsViewModel(
    private val analyticsManager: AnalyticsGateway,
    private val analyticsPreferences: AnalyticsSettings
) : ViewModel() {
    private val _enabledState = MutableLiveData<Boolean>()
    private val _disableEvents = SingleLiveEvent<Unit>()
    private val _restartEvents = SingleLiveEvent<Boolean>()

    val enabledState: LiveData<Boolean> = _enabledState
    val disableEvents: LiveData<Unit> = _disableEvents
    val restartEvents: LiveData<Boolean> = _restartEvents

    init {
        // Comparing with true turns a null result into false; nothing below updates enabledState
        // again.
        _enabledState.value = analyticsPreferences.getTelemetryEnabled() == true
    }

    /**
     * Records the event of actual disable of telemetry by disabling it.
     */
    fun onTelemetryDisabled() {
        viewModelScope.launch {
            _restartEvents.value = true
            // This is logged before the gateway is disabled below, while the gateway is still
            // enabled.
            analyticsManager.trackTelemetrySettingToggled(false)
            // 5000 ms; if the model is cleared during this wait, viewModelScope cancels the
            // remaining steps and the stored flag stays enabled.
            delay(5000)
            analyticsPreferences.disableTelemetry()
            analyticsManager.disable()
            _restartEvents.value = false
        }
    }

    /**
     * Enables telemetry.
     * If a tracker is not initialized, emits an event so that it gets set up.
     */
    fun requestDisable() {
        analyticsPreferences.enableTelemetry()
        // Without a tracker, nothing is enabled or tracked here, and the event makes the activity
        // run the analytics setup.
        if (analyticsManager.hasTracker()) {
            analyticsManager.enable()
            analyticsManager.trackTelemetrySettingToggled(true)
        } else {
            _disableEvents.value = Unit
        }

    }

}
