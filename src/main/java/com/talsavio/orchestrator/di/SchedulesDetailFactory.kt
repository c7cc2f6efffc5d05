/*
 * Builds a ScheduleDetailsViewModel from four dependencies resolved in the Koin scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.schedules.detail.ScheduleDetailsViewModel
import com.talsavio.orchestrator.repository.ScheduleViewModel3
import com.talsavio.orchestrator.state.FilterProvider
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Definition parameters are ignored; lookups are positional in constructor order, and a missing
 * registration fails when the view model is requested.
 */
internal val SchedulesDetailFactory = { koin: Scope, _: ParametersHolder ->
    ScheduleDetailsViewModel(
        koin.get<ScheduleViewModel3>(),
        koin.get<FilterProvider>(),
        koin.get<FeatureSet2>(),
        koin.get<JobsPermissions>()
    )
}
