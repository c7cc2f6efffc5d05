package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.presentation.ui.main.tasks.overview.list.TasksOverviewListFragmentViewModel
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.TaskApi
import com.talsavio.orchestrator.repository.TaskDataSource
import com.talsavio.orchestrator.repository.ListSelectionController
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.state.TaskSearchState
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds a TasksOverviewListFragmentViewModel from eight lookups passed by position, so keep them in
 * constructor order. If any type is not registered in this scope, resolution fails when the view
 * model is requested.
 */
internal val MainPanelDetailFactory = { koin: Scope, _: ParametersHolder ->
    TasksOverviewListFragmentViewModel(
        koin.get<TaskApi>(),
        koin.get<TaskDataSource>(),
        koin.get<RealmItemStore>(),
        koin.get<TaskSearchState>(),
        koin.get<FilterProvider>(),
        koin.get<ListSelectionController>(),
        koin.get<FeatureSet2>(),
        koin.get<AnalyticsGateway>()
    )
}
