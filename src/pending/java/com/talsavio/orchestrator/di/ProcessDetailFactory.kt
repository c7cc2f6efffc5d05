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

/**
 * The nine arguments are positional, so their order must follow the ProcessDetailScreenViewModel
 * constructor. Nothing is read from parameters.
 */
internal object ProcessDetailFactory : (n.b.b.l.a, n.b.b.i.a) -> ProcessDetailScreenViewModel {
    override fun invoke(scope: n.b.b.l.a, parameters: n.b.b.i.a): ProcessDetailScreenViewModel {
        // RecentlyRemovedHolder is requested with n.b.b.j.b("ReleaseUndoTracker"), the same string
        // MainScreenFactory uses. Changing it in only one place means the two screens no longer
        // request the same thing.
        return ProcessDetailScreenViewModel(
            scope.g<ReleaseRepository>(ReleaseRepository::class, null, null),
            scope.g<ProcessUpdateApi>(ProcessUpdateApi::class, null, null),
            scope.g<FavoriteProcessRepository>(FavoriteProcessRepository::class, null, null),
            scope.g<ProcessChangeEvents>(ProcessChangeEvents::class, null, null),
            scope.g<RecentlyRemovedHolder>(RecentlyRemovedHolder::class, n.b.b.j.b("ReleaseUndoTracker"), null),
            scope.g<FeatureSet2>(FeatureSet2::class, null, null),
            scope.g<RealmItemStore>(RealmItemStore::class, null, null),
            scope.g<AnalyticsGateway>(AnalyticsGateway::class, null, null),
            scope.g<JobsPermissions>(JobsPermissions::class, null, null),
        )
    }
}
