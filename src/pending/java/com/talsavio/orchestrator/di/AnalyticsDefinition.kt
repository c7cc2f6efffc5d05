package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.misc.appearance.AppearanceSetting
import com.talsavio.orchestrator.misc.appearance.ThemePreference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

private object AnalyticsDefinition : (Scope, DefinitionParameters) -> AppearanceSetting {
    override fun invoke(p1: Scope, p2: DefinitionParameters): AppearanceSetting {
        // A new ThemePreference is built per invocation. With no scope lookups, it resolves
        // independently of other bindings.
        return ThemePreference()
    }
}
