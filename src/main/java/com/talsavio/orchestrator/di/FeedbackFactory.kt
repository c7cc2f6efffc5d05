/*
 * Supplies Koin with a way to create ShareFeedbackViewModel, taking the LoginService and
 * AnalyticsGateway definitions from the requesting scope whenever a new instance is needed.
 */
package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.repository.LoginService
import com.talsavio.orchestrator.presentation.ui.main.settings.feedback.ShareFeedbackViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds ShareFeedbackViewModel. The arguments are positional, so LoginService stays first
 * and AnalyticsGateway second.
 */
internal object FeedbackFactory : (Scope, ParametersHolder) -> ShareFeedbackViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ShareFeedbackViewModel {
        // Both lookups pass a null qualifier, so each resolves only the unqualified definition of
        // its type and throws if none exists.
        return ShareFeedbackViewModel(
            scope.get<LoginService>(null, null),
            scope.get<AnalyticsGateway>(null, null),
        )
    }
}
