/*
 * Creates NotificationSettingsViewModel for Koin from seven scope lookups, handing the values to
 * the constructor in its parameter order with a new instance on each call.
 */
package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.WebHookRepository
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.orchestrator.presentation.ui.main.settings.notifications.NotificationSettingsViewModel
import com.talsavio.preferences.d.AppSettings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotificationSettingsFactory :
    (Scope, ParametersHolder) -> NotificationSettingsViewModel {
    /**
     * FeatureFlagClient and FeatureSet2 are resolved separately, so both must have definitions in
     * the scope. The same holds for AppSettings and SettingsStore; any missing one makes get throw
     * before the view model exists. _params is never read.
     */
    override operator fun invoke(_scope: Scope, _params: ParametersHolder): NotificationSettingsViewModel =
        NotificationSettingsViewModel(
            _scope.get<WebHookRepository>(),
            _scope.get<AppSettings>(),
            _scope.get<LoginTypeSource>(),
            _scope.get<FeatureFlagClient>(),
            _scope.get<FeatureSet2>(),
            _scope.get<AnalyticsGateway>(),
            _scope.get<SettingsStore>(),
        )
}
