/*
 * Builds the tenant selection view model from six scope dependencies. Two different types are both
 * named ServiceInfoSource: one comes from the repository package, and the other, from the state
 * package, is aliased as ServiceInfoSelection.
 */
package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.repository.CurrentUserRepository
import com.talsavio.orchestrator.repository.ServiceInfoSource
import com.talsavio.orchestrator.state.ServiceInfoListSource
import com.talsavio.orchestrator.state.ServiceInfoSource as ServiceInfoSelection
import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.TenantSelectionViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object LoginViewModelFactory : (Scope, ParametersHolder) -> TenantSelectionViewModel {
	override fun invoke(scope: Scope, param: ParametersHolder): TenantSelectionViewModel {
		return TenantSelectionViewModel(
			scope.get<ServiceInfoListSource>(),
			scope.get<CurrentUserRepository>(),
			scope.get<ServiceInfoSource>(),
			scope.get<ServiceInfoSelection>(),
			scope.get<SettingsStore>(),
			scope.get<AnalyticsGateway>()
		)
	}
}
