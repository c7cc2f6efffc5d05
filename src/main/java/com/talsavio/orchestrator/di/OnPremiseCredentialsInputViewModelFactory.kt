/*
 * Builds OnPremiseCredentialsInputViewModel for Koin from three scope lookups, producing a new
 * instance on each call.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.CurrentUserRepository
import com.talsavio.orchestrator.repository.FavoriteJobsState
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.OnPremiseCredentialsInputViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OnPremiseCredentialsInputViewModelFactory :
    (Scope, ParametersHolder) -> OnPremiseCredentialsInputViewModel {
    /**
     * Arguments are resolved in order: FavoriteJobsState, then CurrentUserRepository, then
     * LoginStateProvider. A missing definition stops at that lookup with an exception, and _params
     * is ignored.
     */
    override operator fun invoke(
        _scope: Scope,
        _params: ParametersHolder,
    ): OnPremiseCredentialsInputViewModel =
        OnPremiseCredentialsInputViewModel(
            _scope.get<FavoriteJobsState>(),
            _scope.get<CurrentUserRepository>(),
            _scope.get<LoginStateProvider>(),
        )
}
