/*
 * Supplies DashboardFragmentViewModel to Koin by resolving its four constructor arguments from the
 * scope it is invoked with, producing a new view model on every call.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.FoldersRepository
import com.talsavio.orchestrator.repository.ProcessingStatsRepository
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.presentation.ui.main.dashboard.DashboardFragmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DashboardViewModelFactory : (Scope, ParametersHolder) -> DashboardFragmentViewModel {
    /**
     * The lookups run top to bottom while the argument list is evaluated, so the first missing
     * type throws and the constructor is never reached; _params is unused.
     */
    override operator fun invoke(_scope: Scope, _params: ParametersHolder): DashboardFragmentViewModel =
        DashboardFragmentViewModel(
            _scope.get<ProcessingStatsRepository>(),
            _scope.get<FilterProvider>(),
            _scope.get<FoldersRepository>(),
            _scope.get<FeatureSet2>(),
        )
}
