/*
 * Koin definition that assembles a SessionManager from six scope lookups, three of them qualified
 * by name, including the urlInterceptor-named UrlInterceptor.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.SessionManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The two AuthTokenSource arguments share a type and differ only by qualifier, RuntimeAuthStorage
 * then DiskAuthStorage; swapping the names would still compile but hand each store to the other
 * constructor slot.
 */
val ProxyStorageFactory:  Function2<Scope, ParametersHolder, SessionManager> = {
        scope, definitionParameters ->
    com.talsavio.orchestrator.repository.SessionManager(
        scope.get(com.talsavio.orchestrator.auth.interceptors.UrlInterceptor::class, org.koin.core.qualifier.named("urlInterceptor"), null),
        scope.get(com.talsavio.orchestrator.state.AuthTokenSource::class, org.koin.core.qualifier.named("RuntimeAuthStorage"), null),
        scope.get(com.talsavio.orchestrator.state.AuthTokenSource::class, org.koin.core.qualifier.named("DiskAuthStorage"), null),
        scope.get(com.talsavio.orchestrator.state.ServiceInfoSource::class, null, null), scope.get(com.talsavio.preferences.session.SessionStore::class, null, null),
        scope.get(com.talsavio.preferences.d.AppSettings::class, null, null))}
