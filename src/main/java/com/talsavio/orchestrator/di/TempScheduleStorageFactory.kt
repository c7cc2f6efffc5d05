/*
 * Koin definition that builds a ScheduleViewModel from seven scope lookups: two APIs, four stores
 * and WebSettingsProvider.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.ScheduleViewModel
import com.talsavio.orchestrator.misc.WebSettingsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The two ScheduleStore2 arguments differ only by qualifier, TempScheduleStorage first and
 * FilteredScheduleTempStorage second; swapping the names compiles yet passes each store into the
 * other slot, and QueuesStore uses the same unnamed lookup as the QueueEditor definition.
 */
val TempScheduleStorageFactory:  Function2<Scope, ParametersHolder, ScheduleViewModel> = {
        scope, definitionParameters ->
    com.talsavio.orchestrator.repository.ScheduleViewModel(
        scope.get(com.talsavio.orchestrator.api.endpoints.ProcessScheduleApi::class, null, null),
        scope.get(com.talsavio.orchestrator.api.endpoints.ResourceApi::class, null, null),
        scope.get(com.talsavio.orchestrator.state.AddScheduleStore::class, null, null),
        scope.get(com.talsavio.orchestrator.state.ScheduleStore2::class, org.koin.core.qualifier.named("TempScheduleStorage"), null),
        scope.get(com.talsavio.orchestrator.state.ScheduleStore2::class, org.koin.core.qualifier.named("FilteredScheduleTempStorage"), null),
        scope.get(com.talsavio.orchestrator.state.QueuesStore::class, null, null),
        scope.get(WebSettingsProvider::class, null, null))}
