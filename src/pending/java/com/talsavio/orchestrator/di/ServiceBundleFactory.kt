package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.MachineValuesPagingSource
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * Builds a MachineValuesPagingSource from the OData API and feature set held in the Koin scope.
 */
internal object ServiceBundleFactory : Function2<Scope, n.b.b.i.a, MachineValuesPagingSource> {
    /**
     * scope.get throws if a type has no definition.
     */
    override fun invoke(scope: Scope, parameters: n.b.b.i.a) = MachineValuesPagingSource(
        api = scope.get<OrchestratorODataApi>(null, null),
        featureSet = scope.get<FeatureSet2>(null, null)
    )
}
