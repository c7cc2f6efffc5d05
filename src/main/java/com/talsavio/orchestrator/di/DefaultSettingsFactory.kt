/*
 * Supplies Koin with a WebSettingsProvider by building an OrchestratorSettingsManagerImpl around
 * one dependency taken from the resolving scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.misc.OrchestratorSettingsManagerImpl
import com.talsavio.orchestrator.misc.WebSettingsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each invocation returns a new OrchestratorSettingsManagerImpl over the scope's SettingsStore.
 */
object DefaultSettingsFactory : (Scope, ParametersHolder) -> WebSettingsProvider {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WebSettingsProvider {
        // Koin infers the argument's type from the constructor parameter and throws if the scope
        // has no matching binding; the parameters are ignored.
        return OrchestratorSettingsManagerImpl(scope.get())
    }
}
