/*
 * Builds SelectProcessFragmentViewModel for Koin from five scope lookups, creating a new view
 * model on each call. It takes the same MachineSelectionState type that the machine, queue, robots
 * and user selection factories resolve, alongside process, favourite-process, remote jobs and
 * FeatureSet2 dependencies.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.orchestrator.repository.JobsRemoteDataSource
import com.talsavio.orchestrator.repository.ProcessDataSource
import com.talsavio.orchestrator.state.MachineSelectionState
import com.talsavio.orchestrator.presentation.ui.main.startjob.processes.SelectProcessFragmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SelectProcessViewModelFactory : (Scope, ParametersHolder) -> SelectProcessFragmentViewModel {
    /**
     * The lookups run in argument order, and the first type without a definition throws before
     * construction; values in _params are never read.
     */
    override operator fun invoke(_scope: Scope, _params: ParametersHolder): SelectProcessFragmentViewModel =
        SelectProcessFragmentViewModel(
            _scope.get<ProcessDataSource>(),
            _scope.get<MachineSelectionState>(),
            _scope.get<FavoriteProcessRepository>(),
            _scope.get<JobsRemoteDataSource>(),
            _scope.get<FeatureSet2>(),
        )
}
