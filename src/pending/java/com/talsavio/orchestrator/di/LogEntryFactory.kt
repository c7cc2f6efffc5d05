package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.notification.FirebaseTokenFinder
import com.talsavio.orchestrator.notification.NotificationTokenSource
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * Returns a new FirebaseTokenFinder. It makes no scope lookups, so it needs no other definitions.
 */
internal object LogEntryFactory : Function2<Scope, n.b.b.i.a, NotificationTokenSource> {
    override fun invoke(scope: Scope, parameters: n.b.b.i.a): NotificationTokenSource = FirebaseTokenFinder()
}
