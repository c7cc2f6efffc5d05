package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.quickactions.QuickActionsViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds QuickActionsViewModel from FeatureSet2 then JobsPermissions. The arguments are positional,
 * so this order must match the constructor.
 */
internal object SidebarFactory : (Scope, ParametersHolder) -> QuickActionsViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): QuickActionsViewModel =
        QuickActionsViewModel(
            scope.get<FeatureSet2>(null, null),
            scope.get<JobsPermissions>(null, null)
        )
}
