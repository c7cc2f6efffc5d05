package com.talsavio.orchestrator.di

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

/**
 * Builds ProcessesViewModel with named arguments, so the constructor's parameter order does not
 * matter to this call.
 */
internal object MainScreenFactory : (n.b.b.l.a, n.b.b.i.a) -> ProcessesViewModel {
    override fun invoke(scope: n.b.b.l.a, parameters: n.b.b.i.a): ProcessesViewModel {
        // processChangeEvents receives a ProcessChangeRepository, unlike ProcessDetailFactory,
        // which passes the ProcessChangeEvents type. recentlyRemovedHolder uses the same
        // "ReleaseUndoTracker" string as ProcessDetailFactory, so both must change together.
        return ProcessesViewModel(
            dataSource = scope.g<ProcessDataSource>(ProcessDataSource::class, null, null),
            releaseRepository = scope.g<ReleaseRepository>(ReleaseRepository::class, null, null),
            favoriteProcessRepository = scope.g<FavoriteProcessRepository>(FavoriteProcessRepository::class, null, null),
            realmItemStore = scope.g<RealmItemStore>(RealmItemStore::class, null, null),
            jobsRepository = scope.g<JobsRepository>(JobsRepository::class, null, null),
            recentlyRemovedHolder = scope.g<RecentlyRemovedHolder>(
                RecentlyRemovedHolder::class,
                n.b.b.j.b("ReleaseUndoTracker"),
                null
            ),
            favoriteJobHolder = scope.g<FavoriteJobHolder>(FavoriteJobHolder::class, null, null),
            processChangeEvents = scope.g<ProcessChangeRepository>(ProcessChangeRepository::class, null, null),
            featureSet = scope.g<FeatureSet2>(FeatureSet2::class, null, null),
            jobsPermissions = scope.g<JobsPermissions>(JobsPermissions::class, null, null),
        )
    }
}
