/*
 * Builds an AddQueueViewModel by resolving six dependencies from the Koin scope it receives.
 */
package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueViewModel
import com.talsavio.orchestrator.repository.QueueEditor
import com.talsavio.orchestrator.repository.QueueViewModel
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.state.MachineSelectionState
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Lookups run in constructor order and the passed parameters are ignored, so each type must
 * already be registered in that scope.
 */
internal val AddQueueFactory = { koin: Scope, _: ParametersHolder ->
    AddQueueViewModel(
        koin.get<QueueEditor>(),
        koin.get<QueueViewModel>(),
        koin.get<LoginStateProvider>(),
        koin.get<MachineSelectionState>(),
        koin.get<FeatureSet2>(),
        koin.get<AnalyticsGateway>()
    )
}
