/*
 * Koin definition that builds an AssetDataSource from the default OrchestratorODataApi and
 * FeatureSet2 bindings, the same two dependencies in the same order that RobotsDataSource
 * receives.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.AssetDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val OperationFactory:  Function2<Scope, ParametersHolder, AssetDataSource> = {
        scope, definitionParameters ->
    com.talsavio.orchestrator.repository.AssetDataSource(
        scope.get(com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi::class, null, null),
        scope.get(com.talsavio.orchestrator.feature.FeatureSet2::class, null, null))}
