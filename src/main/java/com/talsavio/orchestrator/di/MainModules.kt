package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissionsProvider
import com.talsavio.orchestrator.presentation.ui.main.robots.DefaultRobotsPermissionTracker
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotsPermissionTracker
import org.koin.dsl.module
import org.koin.core.module.Module

val mainModule = module(false, MainModuleDefinition)

private object MainModuleDefinition : Function1<Module, Unit> {
    override fun invoke(moduleBuilder: Module) {
        defineMainViews(moduleBuilder)
    }

    // JobsPermissionsProvider resolves FeatureSet2 without a qualifier, and featureModule is
    // what registers it, so both modules must be loaded together.
    fun defineMainViews(moduleBuilder: Module) {
        // Both bindings here use the Factory kind, while the feature sets and manager in
        // featureModule use Single.
        moduleBuilder.factory<JobsPermissions>() {
                JobsPermissionsProvider(
                    (get(FeatureSet2::class, null, null) as FeatureSet2),
                    (get(WebSettingsProvider::class, null, null) as WebSettingsProvider),
                    (get(LoginTypeSource::class, null, null) as LoginTypeSource))
            }

        // The robots tracker needs no FeatureSet2, only the login type and web settings.
        moduleBuilder.factory<RobotsPermissionTracker>() {
                DefaultRobotsPermissionTracker(
                    (get(LoginTypeSource::class, null, null) as LoginTypeSource),
                    (get(WebSettingsProvider::class, null, null) as WebSettingsProvider))
            }
    }

}
