/*
 * Wires a FavoriteProcessRepository from the OData API, a JobQueueStore, login and session state,
 * a FavoriteProcessesRepository and the feature set, each taken from the Koin scope. The two
 * similarly named repository types are distinct: the one built here lives in the repository
 * package, while the injected one comes from the state package.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.FavoriteProcessesRepository
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.preferences.session.SessionStore
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.realm.favorite.JobQueueStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object RuntimeAuthRefreshFactory : (Scope, ParametersHolder) -> FavoriteProcessRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FavoriteProcessRepository {
        val orchestratorODataApi: OrchestratorODataApi = scope.get()
        val jobQueueStore: JobQueueStore = scope.get()

        val loginTypeSource: LoginTypeSource = scope.get()
        // The AuthTokenSource comes from the RuntimeAuthStorage-qualified binding rather than the
        // default one.
        val authTokenSource: AuthTokenSource = scope.get(named("RuntimeAuthStorage"))
        val sessionStore: SessionStore = scope.get()
        val favoriteProcessesRepository: FavoriteProcessesRepository = scope.get()
        val featureSet2: FeatureSet2 = scope.get()

        return FavoriteProcessRepository(
            orchestratorODataApi,
            jobQueueStore,
            loginTypeSource,
            authTokenSource,
            sessionStore,
            favoriteProcessesRepository,
            featureSet2
        )
    }
}
