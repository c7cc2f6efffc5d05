package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissionsProvider
import com.talsavio.orchestrator.presentation.ui.main.robots.DefaultRobotsPermissionTracker
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotsPermissionTracker

val mainModule = n.b.c.a.b(false, false, MainModuleDefinition)

private object MainModuleDefinition : Function1<n.b.b.h.a, Unit> {
    override fun invoke(moduleBuilder: n.b.b.h.a) {
        defineMainViews(moduleBuilder)
    }

    // JobsPermissionsProvider resolves FeatureSet2 without a qualifier, and featureModule is
    // what registers it, so both modules must be loaded together.
    fun defineMainViews(moduleBuilder: n.b.b.h.a) {
        // Both bindings here use the Factory kind, while the feature sets and manager in
        // featureModule use Single.
        moduleBuilder.b().g(n.b.b.e.a<JobsPermissions>(
            moduleBuilder.b(),
            JobsPermissions::class,
            null,
            { scope, parameters ->
                JobsPermissionsProvider(
                    (scope.g(FeatureSet2::class, null, null) as FeatureSet2),
                    (scope.g(WebSettingsProvider::class, null, null) as WebSettingsProvider),
                    (scope.g(LoginTypeSource::class, null, null) as LoginTypeSource))
            },
            n.b.b.e.e.Factory,
            emptyList(),
            moduleBuilder.d(false, false)), false)

        // The robots tracker needs no FeatureSet2, only the login type and web settings.
        moduleBuilder.b().g(n.b.b.e.a<RobotsPermissionTracker>(
            moduleBuilder.b(),
            RobotsPermissionTracker::class,
            null,
            { scope, parameters ->
                DefaultRobotsPermissionTracker(
                    (scope.g(LoginTypeSource::class, null, null) as LoginTypeSource),
                    (scope.g(WebSettingsProvider::class, null, null) as WebSettingsProvider))
            },
            n.b.b.e.e.Factory,
            emptyList(),
            moduleBuilder.d(false, false)), false)
    }

}
