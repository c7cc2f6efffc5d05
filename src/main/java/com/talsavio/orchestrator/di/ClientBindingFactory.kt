/*
 * Creates the FoldersRepository as a FolderNavigationRepositoryImpl from four dependencies
 * resolved in the Koin scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.FolderNavigationRepositoryImpl
import com.talsavio.orchestrator.repository.FoldersRepository
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Stateless. Each invoke builds a new repository, and the declared return type keeps
 * FolderNavigationRepositoryImpl out of callers' view.
 */
internal object ClientBindingFactory : Function2<Scope, ParametersHolder, FoldersRepository> {
    /**
     * AnalyticsPropertyProvider is the type AnalyticsServiceFactory returns, so resolving it here
     * can run that factory's seven lookups first. None of those seven types is FoldersRepository,
     * so this chain does not come back to itself.
     */
    override operator fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): FoldersRepository =

        FolderNavigationRepositoryImpl(
            (`$this$single`.get(
                clazz = AccountApi::class,
                qualifier = null,
                parameters = null,
            ) as AccountApi),
            (`$this$single`.get(
                clazz = OrchestratorODataApi::class,
                qualifier = null,
                parameters = null,
            ) as OrchestratorODataApi),
            (`$this$single`.get(
                clazz = FeatureSet2::class,
                qualifier = null,
                parameters = null,
            ) as FeatureSet2),
            (`$this$single`.get(
                clazz = AnalyticsPropertyProvider::class,
                qualifier = null,
                parameters = null,
            ) as AnalyticsPropertyProvider),
        )
}
