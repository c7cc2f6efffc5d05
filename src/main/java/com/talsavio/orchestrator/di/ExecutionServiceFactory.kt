/*
 * Koin definition binding AssetRepository to a new AssetRepositoryImpl, whose constructor takes
 * the scope's default AssetApi and then FeatureSet2, in that order.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.AssetRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ExecutionServiceFactory:  Function2<Scope, ParametersHolder, AssetRepository> = {
        scope, definitionParameters ->
    com.talsavio.orchestrator.repository.AssetRepositoryImpl(
        scope.get(com.talsavio.orchestrator.api.endpoints.AssetApi::class, null, null),
        scope.get(com.talsavio.orchestrator.feature.FeatureSet2::class, null, null))}
