/*
 * Builds a RobotsSubFragmentViewModel, resolving its paging repository, filter provider, machine
 * filter events and feature set from the Koin scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.MachineFilterEvents
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotsSubFragmentViewModel
import com.talsavio.orchestrator.repository.RobotsPagingRepository
import com.talsavio.orchestrator.state.FilterProvider
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Definition parameters are ignored, and the arguments are passed by position, so their order must
 * match the constructor's.
 */
internal val RobotFactory = { koin: Scope, _: ParametersHolder ->
    RobotsSubFragmentViewModel(
        koin.get<RobotsPagingRepository>(),
        koin.get<FilterProvider>(),
        koin.get<MachineFilterEvents>(),
        koin.get<FeatureSet2>()
    )
}
