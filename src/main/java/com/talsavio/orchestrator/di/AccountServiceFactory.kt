/*
 * Koin definition lambda that builds a RobotsDataSource from the scope's default
 * OrchestratorODataApi and FeatureSet2 bindings, passed positionally in that constructor order.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.RobotsDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AccountServiceFactory:  Function2<Scope, ParametersHolder, RobotsDataSource> = {
        scope, definitionParameters ->
    com.talsavio.orchestrator.repository.RobotsDataSource(
        scope.get(com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi::class, null, null),
        scope.get(com.talsavio.orchestrator.feature.FeatureSet2::class, null, null))}
