/*
 * Builds EditProcessViewModel for Koin on each request, pulling its three collaborators from the
 * requesting scope with no qualifiers.
 */
package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.ProcessUpdateApi
import com.talsavio.orchestrator.presentation.ui.main.process.edit.EditProcessViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds EditProcessViewModel from positional arguments in the order ProcessUpdateApi, FeatureSet2
 * and AnalyticsGateway, matching the constructor.
 */
internal object ProcessEditFactory : (Scope, ParametersHolder) -> EditProcessViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EditProcessViewModel {
        // Any of the three types without a definition makes its get throw, so construction fails
        // before the ViewModel exists.
        return EditProcessViewModel(
            scope.get<ProcessUpdateApi>(null, null),
            scope.get<FeatureSet2>(null, null),
            scope.get<AnalyticsGateway>(null, null),
        )
    }
}
