package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.tasks.overview.list.TasksOverviewListFragmentViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds a TasksOverviewListFragmentViewModel from eight lookups passed by position, each resolved by
 * the type of its constructor parameter. If any type is not registered in this scope, resolution fails when the view
 * model is requested.
 */
internal val MainPanelDetailFactory = { koin: Scope, _: ParametersHolder ->
    TasksOverviewListFragmentViewModel(
        koin.get(),
        koin.get(),
        koin.get(),
        koin.get(),
        koin.get(),
        koin.get(),
        koin.get(),
        koin.get()
    )
}
