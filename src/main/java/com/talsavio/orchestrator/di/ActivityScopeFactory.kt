/*
 * Builds an ActivityScope for Koin from the default FeatureFlagClient and a supplier lambda that
 * reads currentActivity from ActivityTracker.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.app.environment.ActivityScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * FeatureFlagClient is resolved once per construction, but ActivityTracker must stay resolvable
 * from this scope for as long as the supplier is called.
 */
val ActivityScopeFactory:  Function2<Scope, ParametersHolder, ActivityScope> = {
        scope, definitionParameters ->
    com.talsavio.orchestrator.app.environment.ActivityScope(
        scope.get(com.talsavio.featureflags.FeatureFlagClient::class, null, null),
        {
            // The activity is looked up on each call, not at creation time
            scope.get<com.talsavio.orchestrator.app.environment.ActivityTracker>(com.talsavio.orchestrator.app.environment.ActivityTracker::class, null, null).currentActivity
        })}
