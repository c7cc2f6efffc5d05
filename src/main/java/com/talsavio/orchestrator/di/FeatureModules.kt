/*
 * Builds a Koin module that registers five FeatureFlags singletons, each under its own string
 * qualifier, and one OrchestratorFeatureManager singleton. That manager is registered as
 * FeatureSet2 and is also bound to OrchestratorSupportFeatureManager. To build it, the factory
 * looks up all five flag sets by the same qualifier strings, plus login type, environment and web
 * settings sources that other modules must supply.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureFlags
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.feature.OrchestratorFeatureManager
import com.talsavio.orchestrator.feature.PlatformAlphaFeatures
import com.talsavio.orchestrator.feature.PlatformProductionFeatures
import com.talsavio.orchestrator.feature.PlatformStagingFeatures
import com.talsavio.orchestrator.feature.SettingsFeatureFlags
import com.talsavio.orchestrator.feature.UnsupportedFeatures
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.misc.WebSettingsProvider
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.core.module.Module

/**
 * The false argument leaves createdAtStart off, so each single is built on its first lookup, not
 * when Koin starts.
 */
val featureModule = module(false, FeatureModuleDefinition)

private object FeatureModuleDefinition : Function1<Module, Unit> {
    override fun invoke(moduleBuilder: Module) {
        defineFeatures(moduleBuilder)
    }

    fun defineFeatures(moduleBuilder: Module) {
        // One feature set per environment, each registered under its own qualifier
        moduleBuilder.single<FeatureFlags>(named("PlatformAlphaFeatures")) { PlatformAlphaFeatures() }
        moduleBuilder.single<FeatureFlags>(named("PlatformStagingFeatures")) { PlatformStagingFeatures() }
        moduleBuilder.single<FeatureFlags>(named("PlatformProductionFeatures")) { PlatformProductionFeatures() }
        // The lookup key is this string, not the class name, and its spelling must match the one
        // used in the manager's lookup below.
        moduleBuilder.single<FeatureFlags>(named("UnSupportedEnvironmentFeatures")) { UnsupportedFeatures() }
        // This flag set reads its values from the unqualified WebSettingsProvider instead of a
        // fixed per-environment class.
        moduleBuilder.single<FeatureFlags>(named("OrchestratorOnPremisesFeatures")) { SettingsFeatureFlags((get(WebSettingsProvider::class, null, null) as WebSettingsProvider)) }
        // The feature manager picks among the qualified feature sets above; callers ask for it under
        // either of its interfaces.
        moduleBuilder.single<FeatureSet2>() {
                // All five flag arguments share one type and are passed by position, so swapping
                // two still compiles. A mistyped qualifier only fails when the manager is first
                // resolved.
                OrchestratorFeatureManager(
                    (get(LoginTypeSource::class, null, null) as LoginTypeSource),
                    (get(EnvironmentSource::class, null, null) as EnvironmentSource),
                    (get(WebSettingsProvider::class, null, null) as WebSettingsProvider),
                    (get(FeatureFlags::class, named("PlatformAlphaFeatures"), null) as FeatureFlags),
                    (get(FeatureFlags::class, named("PlatformStagingFeatures"), null) as FeatureFlags),
                    (get(FeatureFlags::class, named("PlatformProductionFeatures"), null) as FeatureFlags),
                    (get(FeatureFlags::class, named("UnSupportedEnvironmentFeatures"), null) as FeatureFlags),
                    (get(FeatureFlags::class, named("OrchestratorOnPremisesFeatures"), null) as FeatureFlags))
            } bind OrchestratorSupportFeatureManager::class
    }

}
