/*
 * Builds a TasksOverviewViewModel from four dependencies resolved in the Koin scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TasksOverviewViewModel
import com.talsavio.orchestrator.repository.TaskApi
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.state.TaskSearchState
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Passed parameters are unused; the four lookups are positional and must stay in the order of the
 * TasksOverviewViewModel constructor.
 */
internal val MainPanelFactory = { koin: Scope, _: ParametersHolder ->
    TasksOverviewViewModel(
        koin.get<TaskApi>(),
        koin.get<TaskSearchState>(),
        koin.get<FilterProvider>(),
        koin.get<FeatureSet2>()
    )
}
