/*
 * Wires the machine license view model to its license data source, the shared filter provider and
 * the analytics gateway, all taken from the Koin scope when the definition is invoked.
 */
package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.repository.MachineLicenseDataSource
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.presentation.ui.main.license.licenseruntime.MachineLicenseViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object LicenseRuntimeFactory : (Scope, ParametersHolder) -> MachineLicenseViewModel {
	override fun invoke(scope: Scope, param: ParametersHolder): MachineLicenseViewModel {
		return MachineLicenseViewModel(
			scope.get<MachineLicenseDataSource>(),
			scope.get<FilterProvider>(),
			scope.get<AnalyticsGateway>(),
		)
	}
}
