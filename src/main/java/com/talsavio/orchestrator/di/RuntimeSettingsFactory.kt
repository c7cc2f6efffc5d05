/*
 * Builds EnvironmentSettingsViewModel for Koin from an environment source, two token stores of the
 * same type and an ID token store.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.orchestrator.presentation.ui.main.settings.EnvironmentSettingsViewModel
import com.talsavio.preferences.secure.IdTokenStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named

internal object RuntimeSettingsFactory : (Scope, ParametersHolder) -> EnvironmentSettingsViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EnvironmentSettingsViewModel {
        // The two AuthTokenSource lookups differ only by qualifier. Swapping the names or the
        // lines would pass disk storage where runtime storage is expected, without any compile
        // error.
        return EnvironmentSettingsViewModel(
            scope.get<EnvironmentSource>(null, null),
            scope.get<AuthTokenSource>(named("RuntimeAuthStorage"), null),
            scope.get<AuthTokenSource>(named("DiskAuthStorage"), null),
            scope.get<IdTokenStore>(null, null),
        )
    }
}
