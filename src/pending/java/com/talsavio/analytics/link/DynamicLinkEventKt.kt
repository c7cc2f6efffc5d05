package com.talsavio.analytics.link

import android.net.Uri
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.util.toLowercaseEnglish

fun AnalyticsGateway.trackDynamicLinkEvent(uri: Uri, freshInstall: Boolean) {

    val url: String = uri.toString()
    // Each name appears once, and getQueryParameter returns the first value when a name repeats.
    val queryParameters: List<Pair<String, String>> =
        uri.queryParameterNames.map {
            Pair(
                it.toLowercaseEnglish(),
                uri.getQueryParameter(it).toLowercaseEnglish()
            )
        }

    track(DynamicLinkEvent(url, freshInstall, queryParameters))
}
