/*
 * Builds a MainViewModel from the scope's SessionStore, FeatureSet2 and WebSettingsProvider,
 * passed by position.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.presentation.ui.main.MainViewModel
import com.talsavio.preferences.session.SessionStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object MainViewModelFactory : Function2<Scope, ParametersHolder, MainViewModel> {
    /**
     * These are positional arguments, so reordering these lines changes which constructor
     * parameter each dependency fills.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = MainViewModel(
        scope.get<SessionStore>(null, null),
        scope.get<FeatureSet2>(null, null),
        scope.get<WebSettingsProvider>(null, null)
    )
}
