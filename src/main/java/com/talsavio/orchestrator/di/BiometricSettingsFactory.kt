/*
 * Builds a fresh BiometricViewModel for Koin from the single LoginStateProvider found in the
 * calling scope; the parameters holder is ignored, and a missing definition makes get throw.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.presentation.ui.main.settings.biometric.BiometricViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BiometricSettingsFactory : (Scope, ParametersHolder) -> BiometricViewModel {
    override operator fun invoke(_scope: Scope, _params: ParametersHolder): BiometricViewModel =
        BiometricViewModel(
            _scope.get<LoginStateProvider>(),
        )
}
