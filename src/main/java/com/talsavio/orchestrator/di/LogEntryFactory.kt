package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.notification.FirebaseNotificationTokenFinder
import com.talsavio.orchestrator.notification.NotificationTokenSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Returns a new FirebaseNotificationTokenFinder. It makes no scope lookups, so it needs no other definitions.
 */
internal object LogEntryFactory : Function2<Scope, ParametersHolder, NotificationTokenSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NotificationTokenSource = FirebaseNotificationTokenFinder()
}
