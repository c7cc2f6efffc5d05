/*
 * Koin definition that builds a MachineLicenseDataSource around the default OrchestratorODataApi,
 * the same unnamed lookup used by the RobotsDataSource and AssetDataSource definitions.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.MachineLicenseDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ViewStateFactory:  Function2<Scope, ParametersHolder, MachineLicenseDataSource> = {
        scope, definitionParameters ->
    com.talsavio.orchestrator.repository.MachineLicenseDataSource(
        scope.get(com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi::class, null, null))}
