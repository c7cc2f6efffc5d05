/*
 * Koin definition that creates a LogPagingSource around the default OrchestratorODataApi; each run
 * of the lambda constructs a new source object.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.LogPagingSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ServiceStateFactory:  Function2<Scope, ParametersHolder, LogPagingSource> = {
        scope, definitionParameters ->
    com.talsavio.orchestrator.repository.LogPagingSource(
        scope.get(com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi::class, null, null))}
