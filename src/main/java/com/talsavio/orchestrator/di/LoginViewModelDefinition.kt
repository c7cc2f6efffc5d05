/*
 * Creates the FetchTenantsViewModel through Koin, resolving its tenant repository, user-info
 * repository and service-selection storage from the scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.login.tenantselection.FetchTenantsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LoginViewModelDefinition :
    Function2<Scope, ParametersHolder, FetchTenantsViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): FetchTenantsViewModel {
        // If any of these three types has no binding, creation throws.
        return FetchTenantsViewModel(
            crpaTenantRepository = scope.get(),
            userInfoRepository = scope.get(),
            cloudRpaServiceSelectionStorage = scope.get()
        )
    }
}
