/*
 * Pairs each known environment host with a display name and resolves an incoming host string back
 * to one of these entries.
 */
package com.talsavio.analytics.environment

enum class PlatformHost(val host: String, val displayName: String) {
    COMMUNITY("community.vendor.example", "Community"),
    STAGING("staging.vendor.example", "Staging"),
    BETA("beta.vendor.example", "Beta"),
    ALPHA("alpha.vendor.example", "ALPHA"),
    CLOUD("cloud.vendor.example", "Cloud Platform"),
    OTHER("other", "Customer Deployment");

    companion object Factory {
        /**
         * Matching is exact and case-sensitive: ALPHA's host yields ALPHA, while any host not
         * listed here yields OTHER.
         */
        fun fromHost(host: String) = when (host) {
            COMMUNITY.host -> COMMUNITY
            STAGING.host -> STAGING
            // Beta hosts are reported as Staging
            BETA.host -> STAGING
            ALPHA.host -> ALPHA
            CLOUD.host -> CLOUD
            else -> OTHER
        }
    }
}
