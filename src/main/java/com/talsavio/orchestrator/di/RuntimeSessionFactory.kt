/*
 * Koin definition that builds a WebHookRepository from eight scope lookups, the most of any
 * definition here, among them WebHookNotificationProcessor, NotificationTokenSource and
 * WebHookStateSource.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.WebHookRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Only AuthTokenSource is qualified, by RuntimeAuthStorage; each of the other seven types needs an
 * unnamed definition reachable from this scope, and arguments keep the constructor's positional
 * order.
 */
val RuntimeSessionFactory:  Function2<Scope, ParametersHolder, WebHookRepository> = {
        scope, definitionParameters ->
    com.talsavio.orchestrator.repository.WebHookRepository(
        scope.get(com.talsavio.orchestrator.repository.WebHookNotificationProcessor::class, null, null),
        scope.get(com.talsavio.orchestrator.notification.NotificationTokenSource::class, null, null),
        scope.get(com.talsavio.preferences.session.SessionStore::class, null, null),
        scope.get(com.talsavio.orchestrator.state.WebHookStateSource::class, null, null),
        scope.get(com.talsavio.orchestrator.state.LoginTypeSource::class, null, null),
        scope.get(com.talsavio.orchestrator.state.AuthTokenSource::class, org.koin.core.qualifier.named("RuntimeAuthStorage"), null),
        scope.get(com.talsavio.realm.favorite.UserStore::class, null, null),
        scope.get(com.talsavio.orchestrator.feature.FeatureSet2::class, null, null))}
