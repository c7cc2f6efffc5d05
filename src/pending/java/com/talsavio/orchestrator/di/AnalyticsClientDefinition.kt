package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.GatedAnalyticsGateway
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

private object AnalyticsClientDefinition : (Scope, DefinitionParameters) -> AnalyticsGateway {
    override fun invoke(p1: Scope, p2: DefinitionParameters): AnalyticsGateway {
        // AnalyticsGateway is bound to GatedAnalyticsGateway, which is built without any lookups
        // from the scope.
        return GatedAnalyticsGateway()
    }
}
