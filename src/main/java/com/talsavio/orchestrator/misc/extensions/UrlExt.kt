/*
 * Checks URL strings for an insecure scheme, validity, localhost hosts and known platform hosts,
 * lowercasing before matching.
 */
package com.talsavio.orchestrator.misc.extensions

import com.talsavio.analytics.environment.PlatformHost
import com.talsavio.core.util.toFormattedUrl
import java.net.URI

/**
 * Only plain http counts, so an https or schemeless string is not insecure.
 */
internal fun String.isInsecureUrl() = startsWith("http://", ignoreCase = true)

internal fun String.isInvalidUrl() = !androidx.core.util.PatternsCompat.WEB_URL.matcher(this.toLowerInvariant()).matches()

/**
 * A valid URL with no parsed host also gives false, since null does not equal false.
 */
internal fun String.isValidOrNotLocalHostUrl() =
    if (this.isInvalidUrl()) false else URI(this).host?.contains("localhost") == false

internal fun String.determineUrlHost() =
    URI(this.toLowerInvariant().toFormattedUrl()).host

internal fun String.isCloudNonProductionUrl(): Boolean {
    val host = determineUrlHost()

    // Host comparisons are exact, so a subdomain of a listed host does not match.
    return host == PlatformHost.ALPHA.host ||
            host == PlatformHost.BETA.host ||
            host == PlatformHost.STAGING.host
}

internal fun String.isCloudRedirectUrl(): Boolean {
    val host = determineUrlHost()

    return host == PlatformHost.CLOUD.host ||
            host == PlatformHost.COMMUNITY.host
}
