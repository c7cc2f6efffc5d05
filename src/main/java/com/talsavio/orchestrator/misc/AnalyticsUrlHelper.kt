/*
 * Reduces a URL string to its path, dropping host and query; malformed input is logged, reported
 * and turned into an empty string.
 */
package com.talsavio.orchestrator.misc

import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import java.net.MalformedURLException
import java.net.URL

fun getEndpointFromUrl(url: String): String {
    return try {
        URL(url).path
    } catch (e: MalformedURLException) {
        Logger2.logMessageAndReport(
            "AnalyticsUrlHelper",
            "getEndpointFromUrl",
            "MalformedURLException: $url",
            e
        )
        ""
    }
}
