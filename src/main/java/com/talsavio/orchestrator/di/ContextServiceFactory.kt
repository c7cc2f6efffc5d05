/*
 * Koin definition that wraps the Android Context bound in the scope into a new AppEnvironment each
 * time the lambda runs.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.app.environment.AppEnvironment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ContextServiceFactory:  Function2<Scope, ParametersHolder, AppEnvironment> = {
        scope, definitionParameters ->
    com.talsavio.orchestrator.app.environment.AppEnvironment(
        scope.get(android.content.Context::class, null, null))}
