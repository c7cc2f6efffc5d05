/*
 * Supplies a RestrictionRepository for Koin by wrapping the scope's Context in a new
 * AndroidRestrictionsManager each time it is invoked.
 */
package com.talsavio.orchestrator.di

import android.content.Context
import com.talsavio.orchestrator.repository.AndroidRestrictionsManager
import com.talsavio.orchestrator.repository.RestrictionRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ApiHandlerFactory : Function2<Scope, ParametersHolder, com.talsavio.orchestrator.repository.RestrictionRepository> {
    /**
     * Koin's lookup throws here if the scope has no unqualified Context definition, so no manager
     * is built.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RestrictionRepository = AndroidRestrictionsManager(context = scope.get<Context>(null, null))
}
