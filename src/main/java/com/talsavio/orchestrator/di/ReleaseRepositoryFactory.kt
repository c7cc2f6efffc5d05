/*
 * Builds the ReleaseRepository as a ProcessRepositoryImpl, which has the longest dependency list
 * among these factories at twelve. It combines three api endpoints and three stores from the realm
 * favorite package. It also takes selection, login type, runtime auth token and session state, a
 * ProcessChangeEvents source and FeatureSet2. ProcessRepository here is the realm favorite type
 * passed in as a dependency, while the value returned is typed as ReleaseRepository.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.ReleaseApi
import com.talsavio.orchestrator.api.endpoints.ResourceApi
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.ProcessRepositoryImpl
import com.talsavio.orchestrator.repository.ReleaseRepository
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.ProcessChangeEvents
import com.talsavio.orchestrator.state.SelectionState
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.JobQueueStore
import com.talsavio.realm.favorite.ProcessRepository
import com.talsavio.realm.favorite.QueueItemStore
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Stateless. Every invoke resolves all twelve dependencies and constructs a new
 * ProcessRepositoryImpl, which callers only see as ReleaseRepository.
 */
internal object ReleaseRepositoryFactory : Function2<Scope, ParametersHolder, ReleaseRepository> {
    /**
     * Lookups run left to right in constructor order. A missing definition late in the list, such
     * as FeatureSet2, therefore still aborts after the earlier eleven have been resolved.
     * AuthTokenSource is the only qualified lookup and takes the RuntimeAuthStorage definition,
     * the same one AnalyticsServiceFactory and StorageSyncFactory use. The DiskAuthStorage variant
     * is not passed here. Arguments are positional and must keep the constructor's order.
     */
    override operator fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): ReleaseRepository =

        ProcessRepositoryImpl(
            (`$this$single`.get(
                clazz = OrchestratorODataApi::class,
                qualifier = null,
                parameters = null,
            ) as OrchestratorODataApi),
            (`$this$single`.get(
                clazz = ReleaseApi::class,
                qualifier = null,
                parameters = null,
            ) as ReleaseApi),
            (`$this$single`.get(
                clazz = ResourceApi::class,
                qualifier = null,
                parameters = null,
            ) as ResourceApi),
            (`$this$single`.get(
                clazz = ProcessRepository::class,
                qualifier = null,
                parameters = null,
            ) as ProcessRepository),
            (`$this$single`.get(
                clazz = JobQueueStore::class,
                qualifier = null,
                parameters = null,
            ) as JobQueueStore),
            (`$this$single`.get(
                clazz = QueueItemStore::class,
                qualifier = null,
                parameters = null,
            ) as QueueItemStore),
            (`$this$single`.get(
                clazz = SelectionState::class,
                qualifier = null,
                parameters = null,
            ) as SelectionState),
            (`$this$single`.get(
                clazz = LoginTypeSource::class,
                qualifier = null,
                parameters = null,
            ) as LoginTypeSource),
            (`$this$single`.get(
                clazz = AuthTokenSource::class,
                qualifier = named("RuntimeAuthStorage"),
                parameters = null,
            ) as AuthTokenSource),
            (`$this$single`.get(
                clazz = SessionStore::class,
                qualifier = null,
                parameters = null,
            ) as SessionStore),
            (`$this$single`.get(
                clazz = ProcessChangeEvents::class,
                qualifier = null,
                parameters = null,
            ) as ProcessChangeEvents),
            (`$this$single`.get(
                clazz = FeatureSet2::class,
                qualifier = null,
                parameters = null,
            ) as FeatureSet2),
        )
}
