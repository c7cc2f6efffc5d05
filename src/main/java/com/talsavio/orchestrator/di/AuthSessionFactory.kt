/*
 * Assembles a StartAndStopJobRepositoryImpl, returned as JobsRemoteDataSource, from eleven
 * dependencies pulled from the Koin scope. Three endpoint APIs, three stores from the realm
 * favorite package and the remaining state, session and feature objects are resolved without a
 * qualifier. Only the token source is pinned, to the "RuntimeAuthStorage" qualifier. The caller's
 * ParametersHolder is ignored, so each instance depends only on what the scope holds.
 */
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
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named

internal object AuthSessionFactory : Function2<Scope, ParametersHolder, JobsRemoteDataSource> {
    /**
     * Kotlin evaluates these named arguments in the order written, so the lookups run top to
     * bottom, and the constructor runs only if none of the eleven lookups throws.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): JobsRemoteDataSource = StartAndStopJobRepositoryImpl(
        jobService = scope.get<JobsApi>(null, null),
        scheduleJobService = scope.get<ResourceApi>(null, null),
        machinesService = scope.get<MachinesApi>(null, null),
        processDao = scope.get<ProcessRepository>(null, null),
        favJobUpdateNotifier = scope.get<SelectionState>(null, null),
        favJobDao = scope.get<QueueItemStore>(null, null),
        loginTypeStorage = scope.get<LoginTypeSource>(null, null),
        authStorage = scope.get<AuthTokenSource>(qualifier = named("RuntimeAuthStorage"), parameters = null),
        userPreferenceStorage = scope.get<SessionStore>(null, null),
        orchestratorSupportFeatureManager = scope.get<FeatureSet2>(null, null),
        deviceActionCountsDao = scope.get<DeviceActionCountStore>(null, null)
    )
}
