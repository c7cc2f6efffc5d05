/*
 * Gives LocaleManager the Resources from androidContext(). That call throws if Koin was started
 * without an Android context.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.app.locale.LocaleManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object LocaleDefinition : (Scope, ParametersHolder) ->
    @JvmSuppressWildcards LocaleManager {
    override fun invoke(p1: Scope, p2: ParametersHolder): @JvmSuppressWildcards LocaleManager {
        return LocaleManager(p1.androidContext().resources)
    }
}
