package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.JobsApi
import com.talsavio.orchestrator.api.endpoints.MachinesApi
import com.talsavio.orchestrator.api.endpoints.ResourceApi
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.JobsRemoteDataSource
import com.talsavio.orchestrator.repository.StartAndStopJobRepositoryImpl
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.SelectionState
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.DeviceActionCountStore
import com.talsavio.realm.favorite.ProcessRepository
import com.talsavio.realm.favorite.QueueItemStore
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * Supplies JobsRemoteDataSource as a StartAndStopJobRepositoryImpl, so callers see only the
 * interface.
 */
internal object AuthSessionFactory : Function2<Scope, n.b.b.i.a, JobsRemoteDataSource> {
    /**
     * Only the token source takes a qualifier, "RuntimeAuthStorage". "DiskAuthStorage" shares the
     * AuthTokenSource type, so this string alone decides which instance is injected. Every other
     * dependency is the unqualified default for its type.
     */
    override fun invoke(scope: Scope, parameters: n.b.b.i.a): JobsRemoteDataSource = StartAndStopJobRepositoryImpl(
        api = scope.get<JobsApi>(null, null),
        resourceApi = scope.get<ResourceApi>(null, null),
        machinesApi = scope.get<MachinesApi>(null, null),
        processes = scope.get<ProcessRepository>(null, null),
        selectionState = scope.get<SelectionState>(null, null),
        queueItems = scope.get<QueueItemStore>(null, null),
        loginTypeSource = scope.get<LoginTypeSource>(null, null),
        authTokenSourceMutable = scope.get<AuthTokenSource>(qualifier = n.b.b.j.b.b("RuntimeAuthStorage"), parameters = null),
        sessionStore = scope.get<SessionStore>(null, null),
        featureSet = scope.get<FeatureSet2>(null, null),
        deviceActionCountsStore = scope.get<DeviceActionCountStore>(null, null)
    )
}
