/*
 * Builds a fresh GatedAnalyticsGateway as the AnalyticsGateway binding. It ignores both the Koin
 * scope and the parameter holder.
 */
package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.GatedAnalyticsGateway
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object AnalyticsClientDefinition : (Scope, ParametersHolder) -> AnalyticsGateway {
    override fun invoke(p1: Scope, p2: ParametersHolder): AnalyticsGateway {
        return GatedAnalyticsGateway()
    }
}
