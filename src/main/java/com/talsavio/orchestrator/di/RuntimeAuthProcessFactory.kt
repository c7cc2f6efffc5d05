/*
 * Resolves ten dependencies from the Koin scope and hands them to FavoriteJobsRepositoryImpl,
 * returning it as a JobsRepository. The lookups form three groups: data APIs and stores, login and
 * session state, and the feature set. Only the token source is qualified, and definition
 * parameters are never read.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.ResourceApi
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.FavoriteJobsRepositoryImpl
import com.talsavio.orchestrator.repository.JobsRepository
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.JobsListSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.SelectionState
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.ProcessRepository
import com.talsavio.realm.favorite.QueueItemStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object RuntimeAuthProcessFactory : (Scope, ParametersHolder) -> JobsRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): JobsRepository {
        val orchestratorODataApi: OrchestratorODataApi = scope.get()
        val resourceApi: ResourceApi = scope.get()
        val processRepository: ProcessRepository = scope.get()
        val queueItemStore: QueueItemStore = scope.get()
        val selectionState: SelectionState = scope.get()
        val jobsListSource: JobsListSource = scope.get()

        val loginTypeSource: LoginTypeSource = scope.get()
        // This named lookup takes the RuntimeAuthStorage AuthTokenSource; without the qualifier
        // Koin would look for an unqualified AuthTokenSource instead.
        val authTokenSource: AuthTokenSource = scope.get(named("RuntimeAuthStorage"))
        val sessionStore: SessionStore = scope.get()

        val featureSet2: FeatureSet2 = scope.get()

        // The positional arguments follow the resolution order above, so a new dependency means
        // keeping both lists aligned with the constructor.
        return FavoriteJobsRepositoryImpl(
            orchestratorODataApi,
            resourceApi,
            processRepository,
            queueItemStore,
            selectionState,
            jobsListSource,
            loginTypeSource,
            authTokenSource,
            sessionStore,
            featureSet2
        )
    }
}
