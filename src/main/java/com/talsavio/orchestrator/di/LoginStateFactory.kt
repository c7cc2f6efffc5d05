/*
 * Creates the login view model from the favorite jobs state, the login state provider and the
 * analytics gateway, each resolved from the Koin scope before construction.
 */
package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.repository.FavoriteJobsState
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.LoginViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object LoginStateFactory : (Scope, ParametersHolder) -> LoginViewModel {
	override fun invoke(scope: Scope, param: ParametersHolder): LoginViewModel {
		val favoriteJobsState = scope.get<FavoriteJobsState>()
		val loginStateProvider = scope.get<LoginStateProvider>()
		val analyticsGateway = scope.get<AnalyticsGateway>()

		return LoginViewModel(favoriteJobsState, loginStateProvider, analyticsGateway)
	}
}
