package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.misc.OrchestratorSettingsManagerImpl
import com.talsavio.orchestrator.misc.WebSettingsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Reads nothing from the scope, and each invocation returns a new OrchestratorSettingsManagerImpl.
 */
object DefaultSettingsFactory : (Scope, ParametersHolder) -> WebSettingsProvider {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WebSettingsProvider {
        return OrchestratorSettingsManagerImpl()
    }
}
