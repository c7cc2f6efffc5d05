package com.talsavio.orchestrator.di

import android.content.Context
import com.talsavio.orchestrator.repository.AppRestrictionsManager
import com.talsavio.orchestrator.repository.RestrictionRepository
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * RestrictionRepository is an AppRestrictionsManager built from a Context. A Context definition
 * must exist in the scope, or get throws.
 */
internal object ApiHandlerFactory : Function2<Scope, n.b.b.i.a, com.talsavio.orchestrator.repository.RestrictionRepository> {
    override fun invoke(scope: Scope, parameters: n.b.b.i.a): RestrictionRepository = AppRestrictionsManager(context = scope.get<Context>(null, null))
}
