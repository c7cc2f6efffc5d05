/*
 * Assembles an AlertsViewModel for Koin from three scope-resolved collaborators, each looked up by
 * the type of the named parameter it is passed to.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.alerts.AlertsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DashboardPanelDefinition :
    Function2<Scope, ParametersHolder, AlertsViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder) = AlertsViewModel(
        alertsRepository = scope.get(),
        filtersRuntimeStorage = scope.get(),
        orchestratorSupportFeatureManager = scope.get()
    )

}
