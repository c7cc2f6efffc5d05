/*
 * Koin definition that builds a ScheduleDataSource from one lookup; with no qualifier, whichever
 * unnamed OrchestratorODataApi the scope holds is passed in.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.ScheduleDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ProcessStateFactory:  Function2<Scope, ParametersHolder, ScheduleDataSource> = {
        scope, definitionParameters ->
    com.talsavio.orchestrator.repository.ScheduleDataSource(
        scope.get(com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi::class, null, null))}
