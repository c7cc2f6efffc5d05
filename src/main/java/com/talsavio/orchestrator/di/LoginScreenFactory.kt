/*
 * Builds the identity service view model from one IdentityType supplied by the caller plus
 * dependencies from the scope. Two of those are AuthTokenSource instances of the same type, which
 * only their Koin qualifiers tell apart.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.auth.IdTokenStore
import com.talsavio.orchestrator.repository.StatsRepository
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.CredentialStore
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.IdentityServiceViewModel
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.IdentityType
import com.talsavio.preferences.session.SessionStore
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object LoginScreenFactory : (Scope, ParametersHolder) -> IdentityServiceViewModel {
	override fun invoke(scope: Scope, param: ParametersHolder): IdentityServiceViewModel {
		// The caller must pass an IdentityType as the first parameter when requesting this view
		// model, because component1 reads that first slot.
		val identityType = param.component1<IdentityType>()

		return IdentityServiceViewModel(
			identityType,
			scope.get<StatsRepository>(),
			scope.get<CredentialStore>(),
			scope.get<EnvironmentSource>(),
			scope.get<SessionStore>(),
			scope.get<LoginTypeSource>(),
			scope.get<AuthTokenSource>(named("RuntimeAuthStorage")),
			scope.get<AuthTokenSource>(named("DiskAuthStorage")),
			scope.get<IdTokenStore>()
		)
	}
}
