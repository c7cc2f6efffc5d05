/*
 * Returns a new ThemePreference typed as AppearanceSetting. The scope and parameter holder go
 * unused, so nothing is resolved from the dependency graph.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.misc.appearance.AppearanceSetting
import com.talsavio.orchestrator.misc.appearance.ThemePreference
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object AnalyticsDefinition : (Scope, ParametersHolder) -> AppearanceSetting {
    override fun invoke(p1: Scope, p2: ParametersHolder): AppearanceSetting {
        return ThemePreference()
    }
}
