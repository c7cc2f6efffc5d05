/*
 * Serves the job screenshot source by returning JobDetailScreenshotRepositoryImpl. It is built
 * from an Android Context, the jobs API and the notification lifecycle.
 */
package com.talsavio.orchestrator.di

import android.content.Context

import com.talsavio.orchestrator.api.endpoints.JobsApi
import com.talsavio.orchestrator.repository.JobDetailScreenshotRepositoryImpl
import com.talsavio.orchestrator.repository.JobScreenshotSource
import com.talsavio.orchestrator.notification.NotificationLifecycle
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object SessionManagerDefinition : (Scope, ParametersHolder) ->
    @JvmSuppressWildcards JobScreenshotSource {
    override fun invoke(p1: Scope, p2: ParametersHolder): @JvmSuppressWildcards JobScreenshotSource {
        // Context is fetched like any other binding, so some definition of Context must exist in
        // the graph. Otherwise this resolution throws.
        return JobDetailScreenshotRepositoryImpl(
            p1.get<Context>(),
            p1.get<JobsApi>(),
            p1.get<NotificationLifecycle>()
        )
    }
}
