/*
 * Supplies Koin with a ProcessDataSource built from eight scoped dependencies and ignores any
 * definition parameters. All lookups run before the constructor call, so a missing binding raises
 * from Koin and no ProcessDataSource is created; arguments are passed positionally in the order
 * they were resolved.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.ProcessDataSource
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.SelectionState
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.ProcessRepository
import com.talsavio.realm.favorite.QueueItemStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AuthenticationServiceFactory : (Scope, ParametersHolder) -> ProcessDataSource {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProcessDataSource {
        val orchestratorODataApi: OrchestratorODataApi = scope.get()
        val processRepository: ProcessRepository = scope.get()
        val selectionState: SelectionState = scope.get()
        val queueItemStore: QueueItemStore = scope.get()
        val loginTypeSource: LoginTypeSource = scope.get()
        // This qualified lookup selects the AuthTokenSource registered as RuntimeAuthStorage, the
        // same qualifier the other token-using factories in this package pass.
        val authTokenSource: AuthTokenSource = scope.get(named("RuntimeAuthStorage"))
        val sessionStore: SessionStore = scope.get()
        val featureSet2: FeatureSet2 = scope.get()

        // The argument order must match the constructor's parameter list.
        return ProcessDataSource(
            orchestratorODataApi,
            processRepository,
            selectionState,
            queueItemStore,
            loginTypeSource,
            authTokenSource,
            sessionStore,
            featureSet2
        )
    }
}
