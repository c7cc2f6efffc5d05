/*
 * Builds the analytics event for an opened dynamic link, carrying its URL, a fresh-install flag
 * and all supplied query parameters as properties.
 */
package com.talsavio.analytics.link

import com.talsavio.analytics.AnalyticsEvent
import com.talsavio.analytics.extensions.toUpperCase

class DynamicLinkEvent(
    url: String,
    freshInstall: Boolean,
    queryParameters: List<Pair<String, String>>
) : AnalyticsEvent("Dynamic Link", properties = buildParams(url, freshInstall, queryParameters)) {

    companion object Factory {
        private fun buildParams(
            url: String,
            freshInstall: Boolean,
            queryParameters: List<Pair<String, String>>
        ) = hashMapOf(
            "URL" to url,
            "Fresh Install" to freshInstall.toUpperCase()
        ).apply {
            // These are added last, so a pair keyed "URL" or "Fresh Install" overwrites that
            // entry, and among duplicate keys the last pair wins.
            putAll(queryParameters)
        }
    }
}
