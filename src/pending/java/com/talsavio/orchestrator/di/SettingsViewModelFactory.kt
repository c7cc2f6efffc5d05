package com.talsavio.orchestrator.di

import android.app.Application
import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.repository.RestrictionRepository
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.orchestrator.presentation.ui.main.settings.SettingsViewModel

/**
 * Arguments are named, so reordering the constructor does not break this call. Note that context
 * receives a LoginTypeSource and featureProvider receives a FeatureFlagClient, separate from
 * featureSet.
 */
internal object SettingsViewModelFactory : (n.b.b.l.a, n.b.b.i.a) -> SettingsViewModel {
    override fun invoke(scope: n.b.b.l.a, parameters: n.b.b.i.a): SettingsViewModel =
        SettingsViewModel(
            app = scope.g<Application>(Application::class, null, null),
            currentLoginStateProvider = scope.g<LoginStateProvider>(LoginStateProvider::class, null, null),
            context = scope.g<LoginTypeSource>(LoginTypeSource::class, null, null),
            featureProvider = scope.g<FeatureFlagClient>(FeatureFlagClient::class, null, null),
            featureSet = scope.g<FeatureSet2>(FeatureSet2::class, null, null),
            restrictionRepository = scope.g<RestrictionRepository>(RestrictionRepository::class, null, null),
            settingsStore = scope.g<SettingsStore>(SettingsStore::class, null, null)
        )
}
