package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.ReleaseApi
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.EditProcessRepositoryImpl
import com.talsavio.orchestrator.repository.ProcessUpdateApi
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.ProcessChangeEvents
import com.talsavio.orchestrator.state.SelectionState
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.ProcessRepository
import com.talsavio.realm.favorite.QueueItemStore
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * Binds ProcessUpdateApi to EditProcessRepositoryImpl.
 */
internal object UserSessionFactory : Function2<Scope, n.b.b.i.a, ProcessUpdateApi> {
    /**
     * Like StartAndStopJobRepositoryImpl, this takes the "RuntimeAuthStorage" token source.
     * "DiskAuthStorage" has the same type, so only this qualifier string picks the runtime one.
     * All other dependencies are unqualified defaults.
     */
    override fun invoke(scope: Scope, parameters: n.b.b.i.a): ProcessUpdateApi = EditProcessRepositoryImpl(
        releaseApi = scope.get<ReleaseApi>(null, null),
        processChangeEvents = scope.get<ProcessChangeEvents>(null, null),
        processes = scope.get<ProcessRepository>(null, null),
        selectionState = scope.get<SelectionState>(null, null),
        queueItems = scope.get<QueueItemStore>(null, null),
        loginTypeSource = scope.get<LoginTypeSource>(null, null),
        authTokenSourceMutable = scope.get<AuthTokenSource>(qualifier = n.b.b.j.b.b("RuntimeAuthStorage"), parameters = null),
        sessionStore = scope.get<SessionStore>(null, null),
        featureSet = scope.get<FeatureSet2>(null, null)
    )
}
