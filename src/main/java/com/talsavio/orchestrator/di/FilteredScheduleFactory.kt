/*
 * Builds a JobsViewModel from twelve scope lookups, one of which selects its ScheduleStore2 by a
 * named qualifier.
 */
package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsViewModel
import com.talsavio.orchestrator.repository.JobsPagingRepository
import com.talsavio.orchestrator.repository.JobsRemoteDataSource
import com.talsavio.orchestrator.repository.JobsRepository
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.state.FavoriteJobHolder
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.state.JobDetailTempStorage
import com.talsavio.orchestrator.state.ProcessChangeEvents
import com.talsavio.orchestrator.state.ScheduleStore2
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Passed parameters are unused and arguments go by position in constructor order. The
 * ScheduleStore2 lookup uses the "FilteredScheduleTempStorage" qualifier, so it gets only the
 * definition registered under that exact name; a mismatch or a missing registration of any type
 * makes Koin fail when this factory runs.
 */
internal val FilteredScheduleFactory = { koin: Scope, _: ParametersHolder ->
    JobsViewModel(
        koin.get<JobsPagingRepository>(),
        koin.get<JobsRemoteDataSource>(),
        koin.get<JobsRepository>(),
        koin.get<RealmItemStore>(),
        koin.get<ScheduleStore2>(qualifier = named("FilteredScheduleTempStorage")),
        koin.get<FilterProvider>(),
        koin.get<JobDetailTempStorage>(),
        koin.get<FavoriteJobHolder>(),
        koin.get<FeatureSet2>(),
        koin.get<ProcessChangeEvents>(),
        koin.get<AnalyticsGateway>(),
        koin.get<JobsPermissions>()
    )
}
