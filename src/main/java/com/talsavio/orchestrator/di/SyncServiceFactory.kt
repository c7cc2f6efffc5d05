/*
 * Koin definition that builds a QueueEditor from three API bindings, OrchestratorODataApi,
 * ReleaseQueueApi and QueueProcessingApi, plus QueuesStore and FeatureSet2.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.QueueEditor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * All five lookups use default bindings with no qualifier and are passed in the constructor's
 * positional order.
 */
val SyncServiceFactory:  Function2<Scope, ParametersHolder, QueueEditor> = {
        scope, definitionParameters ->
    com.talsavio.orchestrator.repository.QueueEditor(
        scope.get(com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi::class, null, null),
        scope.get(com.talsavio.orchestrator.api.endpoints.ReleaseQueueApi::class, null, null),
        scope.get(com.talsavio.orchestrator.api.endpoints.QueueProcessingApi::class, null, null),
        scope.get(com.talsavio.orchestrator.state.QueuesStore::class, null, null),
        scope.get(com.talsavio.orchestrator.feature.FeatureSet2::class, null, null))}
