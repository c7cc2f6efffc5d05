/*
 * Koin definition that creates a MachinePagingSource around the default OrchestratorODataApi, the
 * same single-argument shape used for LogPagingSource and ScheduleDataSource.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.MachinePagingSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SessionStateFactory:  Function2<Scope, ParametersHolder, MachinePagingSource> = {
        scope, definitionParameters ->
    com.talsavio.orchestrator.repository.MachinePagingSource(
        scope.get(com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi::class, null, null))}
