/*
 * Wires the logs view model to the log paging source, the shared filter provider and the analytics
 * gateway, resolved in that order from the Koin scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.repository.LogPagingSource
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.presentation.ui.main.logs.LogsViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object LogsFactory : (Scope, ParametersHolder) -> LogsViewModel {
	override fun invoke(scope: Scope, param: ParametersHolder): LogsViewModel {
		val logPagingSource = scope.get<LogPagingSource>()
		val filterProvider = scope.get<FilterProvider>()
		val analyticsGateway = scope.get<AnalyticsGateway>()
		return LogsViewModel(logPagingSource, filterProvider, analyticsGateway)
	}
}
