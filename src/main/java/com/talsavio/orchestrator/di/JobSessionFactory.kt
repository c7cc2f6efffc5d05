/*
 * Koin definition that answers requests for LoginService with a ShareFeedbackRepositoryImpl built
 * from five scope lookups.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.LoginService
import com.talsavio.orchestrator.misc.WebSettingsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Only the AuthTokenSource is qualified, by the RuntimeAuthStorage name, so no other named
 * AuthTokenSource is picked; the other four use default bindings, in the constructor's positional
 * order.
 */
val JobSessionFactory:  Function2<Scope, ParametersHolder, LoginService> = {
        scope, definitionParameters ->
    com.talsavio.orchestrator.repository.ShareFeedbackRepositoryImpl(
        scope.get(com.talsavio.orchestrator.api.FeedbackApi::class, null, null),
        scope.get(com.talsavio.orchestrator.state.AuthTokenSource::class, org.koin.core.qualifier.named("RuntimeAuthStorage"), null),
        scope.get(com.talsavio.orchestrator.state.LoginTypeSource::class, null, null),
        scope.get(com.talsavio.orchestrator.language.LanguageProvider::class, null, null),
        scope.get(WebSettingsProvider::class, null, null))}
