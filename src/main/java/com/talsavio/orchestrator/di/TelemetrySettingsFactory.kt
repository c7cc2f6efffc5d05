package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.presentation.ui.main.settings.telemetry.TelemetrySettingsViewModel
import com.talsavio.preferences.AnalyticsSettings
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds a TelemetrySettingsViewModel from AnalyticsGateway and AnalyticsSettings. Passed parameters are
 * unused.
 */
internal val TelemetrySettingsFactory = { koin: Scope, _: ParametersHolder ->
    TelemetrySettingsViewModel(
        koin.get<AnalyticsGateway>(),
        koin.get<AnalyticsSettings>()
    )
}
