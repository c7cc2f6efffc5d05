/*
 * Turns an opened link URI into a dynamic-link event and hands it to the gateway's track.
 */
package com.talsavio.analytics.link

import android.net.Uri
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.extensions.toLowerCase

fun AnalyticsGateway.trackDynamicLinkEvent(uri: Uri, freshInstall: Boolean) {

    val url: String = uri.toString()
    // Each name yields its first value, and names that differ only in case collide once
    // lower-cased.
    val queryParameters: List<Pair<String, String>> =
        uri.queryParameterNames.map {
            Pair(
                it.toLowerCase(),
                uri.getQueryParameter(it).toLowerCase()
            )
        }

    track(DynamicLinkEvent(url, freshInstall, queryParameters))
}
