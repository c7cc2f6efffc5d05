package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.quickactions.QuickActionsViewModel

/**
 * Builds QuickActionsViewModel from FeatureSet2 then JobsPermissions. The arguments are positional,
 * so this order must match the constructor.
 */
internal object SidebarFactory : (n.b.b.l.a, n.b.b.i.a) -> QuickActionsViewModel {
    override fun invoke(scope: n.b.b.l.a, parameters: n.b.b.i.a): QuickActionsViewModel =
        QuickActionsViewModel(
            scope.g<FeatureSet2>(FeatureSet2::class, null, null),
            scope.g<JobsPermissions>(JobsPermissions::class, null, null)
        )
}
