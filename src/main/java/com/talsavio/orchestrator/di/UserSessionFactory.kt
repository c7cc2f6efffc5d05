/*
 * Provides ProcessUpdateApi as an EditProcessRepositoryImpl built from nine scope lookups. Its
 * dependencies overlap heavily with AuthSessionFactory's. ProcessRepository, SelectionState,
 * QueueItemStore, LoginTypeSource, SessionStore, FeatureSet2 and the "RuntimeAuthStorage" token
 * source appear in both, while ReleaseApi and ProcessChangeEvents appear only here.
 */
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
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named

internal object UserSessionFactory : Function2<Scope, ParametersHolder, ProcessUpdateApi> {
    /**
     * Only the authStorage lookup carries a qualifier. Dropping it would make Koin search for an
     * unqualified AuthTokenSource instead of the one named "RuntimeAuthStorage".
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProcessUpdateApi = EditProcessRepositoryImpl(
        processService = scope.get<ReleaseApi>(null, null),
        processUpdateNotifier = scope.get<ProcessChangeEvents>(null, null),
        processDao = scope.get<ProcessRepository>(null, null),
        favJobUpdateNotifier = scope.get<SelectionState>(null, null),
        favJobDao = scope.get<QueueItemStore>(null, null),
        loginTypeStorage = scope.get<LoginTypeSource>(null, null),
        authStorage = scope.get<AuthTokenSource>(qualifier = named("RuntimeAuthStorage"), parameters = null),
        userPreferenceStorage = scope.get<SessionStore>(null, null),
        orchestratorSupportFeatureManager = scope.get<FeatureSet2>(null, null)
    )
}
