/*
 * Creates DebugSettingsViewModel for Koin from the AppSettings and SettingsStore registered in the
 * calling scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.orchestrator.presentation.ui.debug.ui.DebugSettingsViewModel
import com.talsavio.preferences.d.AppSettings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DebugUiFactory : (Scope, ParametersHolder) -> DebugSettingsViewModel {
    /**
     * Each invocation returns a new instance, with the two values passed in the constructor's
     * parameter order.
     */
    override operator fun invoke(_scope: Scope, _params: ParametersHolder): DebugSettingsViewModel =
        DebugSettingsViewModel(
            _scope.get<AppSettings>(),
            _scope.get<SettingsStore>(),
        )
}
