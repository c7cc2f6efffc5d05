/*
 * Tells Koin how to build ProcessDetailScreenViewModel from nine definitions in the requesting
 * scope. Eight are requested by explicit type and one by qualifier. The arguments are positional,
 * so the get calls must follow the constructor's parameter order.
 */
package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.notification.RecentlyRemovedHolder
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.orchestrator.repository.ProcessUpdateApi
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.ReleaseRepository
import com.talsavio.orchestrator.state.ProcessChangeEvents
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.process.detail.ProcessDetailScreenViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named

/**
 * As a plain function object, this can be passed directly to viewModel(definition = ...) in
 * presentationModule.
 */
internal object ProcessDetailFactory : (Scope, ParametersHolder) -> ProcessDetailScreenViewModel {
    /**
     * The qualified lookup has no type argument, so Koin's reified type is inferred from the fifth
     * constructor parameter. If that parameter's type changes, the call still compiles and asks
     * for the new type under the same name.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProcessDetailScreenViewModel {
        // RecentlyRemovedHolder is requested with named("ReleaseUndoTracker"), the same string
        // MainScreenFactory uses. Changing it in only one place means the two screens no longer
        // request the same thing.
        return ProcessDetailScreenViewModel(
            scope.get<ReleaseRepository>(null, null),
            scope.get<ProcessUpdateApi>(null, null),
            scope.get<FavoriteProcessRepository>(null, null),
            scope.get<ProcessChangeEvents>(null, null),
            scope.get(named("ReleaseUndoTracker"), null),
            scope.get<FeatureSet2>(null, null),
            scope.get<RealmItemStore>(null, null),
            scope.get<AnalyticsGateway>(null, null),
            scope.get<JobsPermissions>(null, null),
        )
    }
}
