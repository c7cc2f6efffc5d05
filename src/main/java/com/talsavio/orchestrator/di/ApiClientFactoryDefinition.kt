/*
 * Supplies a LocaleLanguageProvider as the LanguageProvider binding and resolves no dependencies.
 * The @JvmSuppressWildcards annotation stops wildcard generation for that type in Java signatures.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.language.LanguageProvider
import com.talsavio.orchestrator.language.LocaleLanguageProvider
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ApiClientFactoryDefinition : (Scope, ParametersHolder) -> (@JvmSuppressWildcards LanguageProvider) {
    override fun invoke(p1: Scope, p2: ParametersHolder): @JvmSuppressWildcards LanguageProvider {
        return LocaleLanguageProvider()
    }
}
