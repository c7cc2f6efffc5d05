package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureFlags
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.feature.OrchestratorFeatureManager
import com.talsavio.orchestrator.feature.PlatformAlphaFeatures
import com.talsavio.orchestrator.feature.PlatformProductionFeatures
import com.talsavio.orchestrator.feature.PlatformStagingFeatures
import com.talsavio.orchestrator.feature.SettingsFeatureFlags
import com.talsavio.orchestrator.feature.UnsupportedFeatures
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.misc.WebSettingsProvider

val featureModule = n.b.c.a.b(false, false, FeatureModuleDefinition)

/**
 * Body of featureModule; invoke only forwards to defineFeatures.
 */
private object FeatureModuleDefinition : Function1<n.b.b.h.a, Unit> {
    override fun invoke(moduleBuilder: n.b.b.h.a) {
        defineFeatures(moduleBuilder)
    }

    // All five feature sets share the FeatureFlags type, so the qualifier string is the only thing
    // telling them apart. Each string must match, letter for letter, the one used when the feature
    // manager resolves it below; a mismatch surfaces at resolution, not at registration.
    fun defineFeatures(moduleBuilder: n.b.b.h.a) {
        // One feature set per environment, each registered under its own qualifier
        moduleBuilder.b().g(n.b.b.e.a<FeatureFlags>(
            moduleBuilder.b(),
            FeatureFlags::class,
            n.b.b.j.b.b("PlatformAlphaFeatures"),
            { lambdaScope, lambdaParameters -> PlatformAlphaFeatures() },
            n.b.b.e.e.Single,
            emptyList(),
            moduleBuilder.d(false, false)), false)
        moduleBuilder.b().g(n.b.b.e.a<FeatureFlags>(
            moduleBuilder.b(),
            FeatureFlags::class,
            n.b.b.j.b.b("PlatformStagingFeatures"),
            { scope, parameters -> PlatformStagingFeatures() },
            n.b.b.e.e.Single,
            emptyList(),
            moduleBuilder.d(false, false)), false)
        moduleBuilder.b().g(n.b.b.e.a<FeatureFlags>(
            moduleBuilder.b(),
            FeatureFlags::class,
            n.b.b.j.b.b("PlatformProductionFeatures"),
            { scope, parameters -> PlatformProductionFeatures() },
            n.b.b.e.e.Single,
            emptyList(),
            moduleBuilder.d(false, false)), false)
        // The qualifier is spelled "UnSupportedEnvironmentFeatures" and differs from the class
        // name UnsupportedFeatures; keep both sides of the lookup identical.
        moduleBuilder.b().g(n.b.b.e.a<FeatureFlags>(
            moduleBuilder.b(),
            FeatureFlags::class,
            n.b.b.j.b.b("UnSupportedEnvironmentFeatures"),
            { scope, parameters -> UnsupportedFeatures() },
            n.b.b.e.e.Single,
            emptyList(),
            moduleBuilder.d(false, false)), false)
        // Unlike the platform sets, this one needs a WebSettingsProvider from the scope. The
        // feature manager receives the five sets positionally as alpha, staging, production,
        // unsupported, on-premises; since all are FeatureFlags, swapping two arguments still
        // compiles.
        moduleBuilder.b().g(n.b.b.e.a<FeatureFlags>(
            moduleBuilder.b(),
            FeatureFlags::class,
            n.b.b.j.b.b("OrchestratorOnPremisesFeatures"),
            { scope, parameters -> SettingsFeatureFlags((scope.g(WebSettingsProvider::class, null, null) as WebSettingsProvider)) },
            n.b.b.e.e.Single,
            emptyList(),
            moduleBuilder.d(false, false)), false)
        // The feature manager picks among the qualified feature sets above
        moduleBuilder.b().g(n.b.b.e.a<FeatureSet2>(
            moduleBuilder.b(),
            FeatureSet2::class,
            null,
            { scope, parameters ->
                OrchestratorFeatureManager(
                    (scope.g(LoginTypeSource::class, null, null) as LoginTypeSource),
                    (scope.g(EnvironmentSource::class, null, null) as EnvironmentSource),
                    (scope.g(WebSettingsProvider::class, null, null) as WebSettingsProvider),
                    (scope.g(FeatureFlags::class, n.b.b.j.b.b("PlatformAlphaFeatures"), null) as FeatureFlags),
                    (scope.g(FeatureFlags::class, n.b.b.j.b.b("PlatformStagingFeatures"), null) as FeatureFlags),
                    (scope.g(FeatureFlags::class, n.b.b.j.b.b("PlatformProductionFeatures"), null) as FeatureFlags),
                    (scope.g(FeatureFlags::class, n.b.b.j.b.b("UnSupportedEnvironmentFeatures"), null) as FeatureFlags),
                    (scope.g(FeatureFlags::class, n.b.b.j.b.b("OrchestratorOnPremisesFeatures"), null) as FeatureFlags))
            },
            n.b.b.e.e.Single,
            emptyList(),
            moduleBuilder.d(false, false)), false)
    }

}
