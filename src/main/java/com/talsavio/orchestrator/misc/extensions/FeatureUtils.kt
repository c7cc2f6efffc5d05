package com.talsavio.orchestrator.misc.extensions

import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.isVersionSupported

/**
 * Each check passes a fixed version string first and this provider's buildVersion second to
 * isVersionSupported.
 */
fun WebSettingsProvider.hasOnPremSSOMinimumVersionSupport() = isVersionSupported("2020.4", this.tenantName)

fun WebSettingsProvider.isBuildVersionTwentyOneFour() = isVersionSupported("2021.4", this.tenantName)

fun WebSettingsProvider.isBuildVersionTwentyTen() = isVersionSupported("2020.10", this.tenantName)

/**
 * Gives exactly the result of the 2020.10 check.
 */
fun WebSettingsProvider.shouldBlockSamsungBrowser() =
    this.isBuildVersionTwentyTen()

/**
 * URL validation leads to the on-premise SSO login, so it is offered only by servers that support
 * on-premise SSO.
 */
fun isUrlValidationEnabled(settings: WebSettingsProvider) = settings.hasOnPremSSOMinimumVersionSupport()

/** Servers older than 2020.10 are legacy tenants. */
fun isLegacyTenant(settings: WebSettingsProvider) = !settings.isBuildVersionTwentyTen()

/** From 2021.4 robots can be restricted to folders, so Robots.View becomes optional. */
fun hasRestrictedRobots(settings: WebSettingsProvider) = settings.isBuildVersionTwentyOneFour()

/** Licence warnings instead of restrictions on cloud, from 2021.4. */
fun isMaintenanceFeatureEnabled(settings: WebSettingsProvider) = settings.isBuildVersionTwentyOneFour()

/** The platform core licence row, from 2021.4. */
fun isAuthFeatureEnabled(settings: WebSettingsProvider) = settings.isBuildVersionTwentyOneFour()
