/*
 * Builds the session view model from a URL validation listener, the realm item store and the two
 * AuthTokenSource bindings. Those two share a type and are picked by the RuntimeAuthStorage and
 * DiskAuthStorage qualifiers.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.UrlValidationListener
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.SessionViewModel
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object RuntimeAuthSessionFactory : (Scope, ParametersHolder) -> SessionViewModel {
	override fun invoke(scope: Scope, param: ParametersHolder): SessionViewModel {
		return SessionViewModel(
			scope.get<UrlValidationListener>(),
			scope.get<RealmItemStore>(),
			scope.get<AuthTokenSource>(named("RuntimeAuthStorage")),
			scope.get<AuthTokenSource>(named("DiskAuthStorage")),
		)
	}
}
