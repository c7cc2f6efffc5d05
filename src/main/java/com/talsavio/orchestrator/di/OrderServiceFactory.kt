/*
 * Creates the QueueDataSource as a QueueDetailsRepositoryImpl from three api endpoints plus
 * QueuesStore and FeatureSet2, all drawn from the Koin scope. MessageQueueFactory and
 * TokenProviderFactory also request QueuesStore. Whether all three of these objects see the same
 * store depends on how QueuesStore is registered.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.ProcessScheduleApi
import com.talsavio.orchestrator.api.endpoints.QueueProcessingApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.QueueDataSource
import com.talsavio.orchestrator.repository.QueueDetailsRepositoryImpl
import com.talsavio.orchestrator.state.QueuesStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Holds nothing between calls, so every invoke resolves all five dependencies again.
 */
internal object OrderServiceFactory : Function2<Scope, ParametersHolder, QueueDataSource> {
    /**
     * The five lookups run in argument order: QueueProcessingApi, OrchestratorODataApi,
     * ProcessScheduleApi, QueuesStore, FeatureSet2. The first missing definition throws and stops
     * construction.
     */
    override operator fun invoke(
        `$this$factory`: Scope,
        it: ParametersHolder,
    ): QueueDataSource =

        QueueDetailsRepositoryImpl(
            (`$this$factory`.get(
                clazz = QueueProcessingApi::class,
                qualifier = null,
                parameters = null,
            ) as QueueProcessingApi),
            (`$this$factory`.get(
                clazz = OrchestratorODataApi::class,
                qualifier = null,
                parameters = null,
            ) as OrchestratorODataApi),
            (`$this$factory`.get(
                clazz = ProcessScheduleApi::class,
                qualifier = null,
                parameters = null,
            ) as ProcessScheduleApi),
            (`$this$factory`.get(
                clazz = QueuesStore::class,
                qualifier = null,
                parameters = null,
            ) as QueuesStore),
            (`$this$factory`.get(
                clazz = FeatureSet2::class,
                qualifier = null,
                parameters = null,
            ) as FeatureSet2),
        )
}
