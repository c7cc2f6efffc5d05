/*
 * Exposes an ActivityTracker whose behaviour is a lambda that enforces CacheRegistry size limits.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.app.environment.ActivityTracker
import com.talsavio.orchestrator.app.lifecycle.CacheRegistry
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object CacheRegistryDefinition : (Scope, ParametersHolder) ->
    @JvmSuppressWildcards ActivityTracker {
    override fun invoke(p1: Scope, p2: ParametersHolder): @JvmSuppressWildcards ActivityTracker {
        // CacheRegistry is looked up from the scope each time the lambda runs, not when the
        // tracker is created.
        return ActivityTracker  {
            p1.get<CacheRegistry>()
                .enforceCacheSizeLimits()
        }
    }
}
