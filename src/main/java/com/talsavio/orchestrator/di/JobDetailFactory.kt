package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.notification.RecentlyRemovedHolder
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.JobDetailScreenViewModel
import com.talsavio.orchestrator.repository.JobsPagingRepository
import com.talsavio.orchestrator.repository.JobsRemoteDataSource
import com.talsavio.orchestrator.repository.JobsRepository
import com.talsavio.orchestrator.repository.ReleaseRepository
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.TriggerCountViewModel
import com.talsavio.orchestrator.state.JobDetailTempStorage
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Arguments are passed by position and must follow JobDetailScreenViewModel's constructor order. The
 * RecentlyRemovedHolder is looked up with the "FavoriteJobUndoTracker" qualifier, so that name
 * must match its registration exactly, or resolution fails when this factory runs.
 */
internal val JobDetailFactory = { koin: Scope, _: ParametersHolder ->
    JobDetailScreenViewModel(
        koin.get<JobsRemoteDataSource>(),
        koin.get<ReleaseRepository>(),
        koin.get<JobsRepository>(),
        koin.get<JobsPagingRepository>(),
        koin.get<TriggerCountViewModel>(),
        koin.get<FeatureSet2>(),
        koin.get<RealmItemStore>(),
        koin.get<JobDetailTempStorage>(),
        koin.get(named("FavoriteJobUndoTracker")),
        koin.get<AnalyticsGateway>(),
        koin.get<JobsPermissions>()
    )
}
