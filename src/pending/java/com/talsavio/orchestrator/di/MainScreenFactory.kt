package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.notification.RecentlyRemovedHolder
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.orchestrator.data.repository.ProcessChangeRepository
import com.talsavio.orchestrator.repository.ProcessDataSource
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.ReleaseRepository
import com.talsavio.orchestrator.state.FavoriteJobHolder
import com.talsavio.orchestrator.repository.JobsRepository
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.processes.ProcessesViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named

/**
 * Builds ProcessesViewModel with named arguments, so the constructor's parameter order does not
 * matter to this call.
 */
internal object MainScreenFactory : (Scope, ParametersHolder) -> ProcessesViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProcessesViewModel {
        // processChangeEvents receives a ProcessChangeRepository, unlike ProcessDetailFactory,
        // which passes the ProcessChangeEvents type. recentlyRemovedHolder uses the same
        // "ReleaseUndoTracker" string as ProcessDetailFactory, so both must change together.
        return ProcessesViewModel(
            dataSource = scope.get<ProcessDataSource>(null, null),
            releaseRepository = scope.get<ReleaseRepository>(null, null),
            favoriteProcessRepository = scope.get<FavoriteProcessRepository>(null, null),
            realmItemStore = scope.get<RealmItemStore>(null, null),
            jobsRepository = scope.get<JobsRepository>(null, null),
            recentlyRemovedHolder = scope.get<RecentlyRemovedHolder<ReleaseValue>>(named("ReleaseUndoTracker"),
                null
            ),
            favoriteJobHolder = scope.get<FavoriteJobHolder>(null, null),
            processChangeEvents = scope.get<ProcessChangeRepository>(null, null),
            featureSet = scope.get<FeatureSet2>(null, null),
            jobsPermissions = scope.get<JobsPermissions>(null, null),
        )
    }
}
