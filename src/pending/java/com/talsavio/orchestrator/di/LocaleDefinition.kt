package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.app.locale.LocaleResources
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

private object LocaleDefinition : (Scope, DefinitionParameters) ->
    @JvmSuppressWildcards LocaleResources {
    override fun invoke(p1: Scope, p2: DefinitionParameters): @JvmSuppressWildcards LocaleResources {
        // androidContext() throws unless Koin was started with an Android context. Resources are
        // captured once per created instance.
        return LocaleResources(p1.androidContext().resources)
    }
}
