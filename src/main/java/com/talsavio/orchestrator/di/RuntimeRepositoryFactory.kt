/*
 * Koin definition exposing a BiometricAuthRepository as LoginStateProvider, built from
 * LoginTypeSource, SessionStore, the RuntimeAuthStorage AuthTokenSource and SecuritySettingsStore.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.LoginStateProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Only the token source carries a qualifier; the rest resolve default bindings, and a missing one
 * makes scope.get throw when this lambda runs.
 */
val RuntimeRepositoryFactory:  Function2<Scope, ParametersHolder, LoginStateProvider> = {
        scope, definitionParameters ->
    com.talsavio.orchestrator.repository.BiometricAuthRepository(
        scope.get(com.talsavio.orchestrator.state.LoginTypeSource::class, null, null),
        scope.get(com.talsavio.preferences.session.SessionStore::class, null, null),
        scope.get(com.talsavio.orchestrator.state.AuthTokenSource::class, org.koin.core.qualifier.named("RuntimeAuthStorage"), null),
        scope.get(com.talsavio.realm.favorite.SecuritySettingsStore::class, null, null))}
