package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.core.feature.FeatureSet
import com.talsavio.orchestrator.misc.eventmap.NotificationHandler
import com.talsavio.orchestrator.misc.eventmap.NotificationRouter
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object TrackerDefinition : (Scope, ParametersHolder) ->
    @JvmSuppressWildcards NotificationHandler {
    override fun invoke(p1: Scope, p2: ParametersHolder): @JvmSuppressWildcards NotificationHandler {
        // FeatureSet and AnalyticsGateway must both be bound in this scope. Koin throws at
        // resolution if either binding is missing.
        return NotificationRouter(
            p1.get<FeatureSet>(),
            p1.get<AnalyticsGateway>()
        )
    }
}
