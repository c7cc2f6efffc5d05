package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.eventmap.NotificationHandler
import com.talsavio.orchestrator.misc.eventmap.NotificationRouter
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object TrackerDefinition : (Scope, ParametersHolder) ->
    @JvmSuppressWildcards NotificationHandler {
    override fun invoke(p1: Scope, p2: ParametersHolder): @JvmSuppressWildcards NotificationHandler {
        // FeatureSet2 and AnalyticsGateway must both be bound in this scope. Koin throws at
        // resolution if either binding is missing.
        return NotificationRouter(
            p1.get<FeatureSet2>(),
            p1.get<AnalyticsGateway>()
        )
    }
}
