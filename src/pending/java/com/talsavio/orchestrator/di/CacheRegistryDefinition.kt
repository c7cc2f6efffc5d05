package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.app.lifecycle.ActivityTracker
import com.talsavio.orchestrator.app.lifecycle.CacheRegistry
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

private object CacheRegistryDefinition : (Scope, DefinitionParameters) ->
    @JvmSuppressWildcards ActivityTracker {
    override fun invoke(p1: Scope, p2: DefinitionParameters): @JvmSuppressWildcards ActivityTracker {
        // CacheRegistry is resolved inside the lambda, so only when the tracker's callback runs,
        // not when the tracker is built.
        return ActivityTracker  {
            p1.get<CacheRegistry>()
                .enforceCacheSizeLimits()
        }
    }
}
