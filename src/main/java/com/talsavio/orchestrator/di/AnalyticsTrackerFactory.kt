/*
 * Builds an AppShortcutsManager for Koin by resolving five dependencies from the given scope and
 * passing them positionally to its constructor; the ParametersHolder argument is ignored, and each
 * call constructs a new instance.
 */
package com.talsavio.orchestrator.di

import android.content.Context
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.repository.AppShortcutsManager
import com.talsavio.orchestrator.repository.UrlValidationListener
import com.talsavio.orchestrator.state.AuthTokenSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Returns an AppShortcutsManager (also bound as UrlValidationListener) and requires an Android
 * Context to be bound in the scope.
 */
object AnalyticsTrackerFactory : (Scope, ParametersHolder) -> AppShortcutsManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppShortcutsManager {
        val context: Context = scope.get()
        val featureSet2: FeatureSet2 = scope.get()
        // The AuthTokenSource is looked up under the RuntimeAuthStorage qualifier, so the
        // unqualified binding of that type is not used; Koin fails the lookup if no definition
        // carries this name.
        val authTokenSource: AuthTokenSource = scope.get(named("RuntimeAuthStorage"))
        val analyticsGateway: AnalyticsGateway = scope.get()
        val jobsPermissions: JobsPermissions = scope.get()

        return AppShortcutsManager(
            context,
            featureSet2,
            authTokenSource,
            analyticsGateway,
            jobsPermissions
        )
    }
}
