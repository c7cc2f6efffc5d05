/*
 * Tells Koin how to build SettingsViewModel from seven definitions in the requesting scope,
 * including the Android Application.
 */
package com.talsavio.orchestrator.di

import android.app.Application
import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.repository.RestrictionRepository
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.orchestrator.presentation.ui.main.settings.SettingsViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object SettingsViewModelFactory : (Scope, ParametersHolder) -> SettingsViewModel {
    /**
     * Named arguments make the order of lookups irrelevant. Several parameter names differ from
     * the requested types, such as biometricRepository taking LoginStateProvider and
     * debugUIMenuSelectionStorage taking SettingsStore. The explicit type argument, not the name,
     * decides what Koin resolves.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SettingsViewModel =
        SettingsViewModel(
            application = scope.get<Application>(null, null),
            biometricRepository = scope.get<LoginStateProvider>(null, null),
            loginTypeStorage = scope.get<LoginTypeSource>(null, null),
            featureFlagClient = scope.get<FeatureFlagClient>(null, null),
            orchestratorSupportFeatureManager = scope.get<FeatureSet2>(null, null),
            appRestrictionsManager = scope.get<RestrictionRepository>(null, null),
            debugUIMenuSelectionStorage = scope.get<SettingsStore>(null, null)
        )
}
