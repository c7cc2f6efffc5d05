package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.data.repository.FeedbackRepository
import com.talsavio.orchestrator.presentation.ui.main.settings.feedback.ShareFeedbackViewModel

/**
 * Builds ShareFeedbackViewModel. The arguments are positional, so FeedbackRepository stays first
 * and AnalyticsGateway second.
 */
internal object FeedbackFactory : (n.b.b.l.a, n.b.b.i.a) -> ShareFeedbackViewModel {
    override fun invoke(scope: n.b.b.l.a, parameters: n.b.b.i.a): ShareFeedbackViewModel {
        return ShareFeedbackViewModel(
            scope.g<FeedbackRepository>(FeedbackRepository::class, null, null),
            scope.g<AnalyticsGateway>(AnalyticsGateway::class, null, null),
        )
    }
}
