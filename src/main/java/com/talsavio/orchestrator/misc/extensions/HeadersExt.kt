/*
 * Finds the identity service URL in an OkHttp response's www-authenticate headers. A header value
 * that contains a Bearer realm is split into comma-separated parameters, and each parameter is
 * split at '=' into a key and a value. The first realm value that contains /identity and has an
 * https scheme is returned; otherwise the result is null.
 */
package com.talsavio.orchestrator.misc.extensions

import android.net.Uri
import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import okhttp3.Headers

fun Headers.findIdentityServiceUrl() : String? {
    // firstNotNullOfOrNull stops at the first header that yields a URL.
    return values("www-authenticate").firstNotNullOfOrNull {  response ->
        if(response.contains("Bearer realm=")) {
            return@firstNotNullOfOrNull response.split(",").firstNotNullOfOrNull { header ->
                val split = header.split("=")
                split.iterator().run {
                    if(hasNext() && next().contains("Bearer realm")) {
                        if(hasNext()) {
                            val value = next()
                            if(value.contains("/identity")) {
                                // cut quotes in header value
                                val identityServiceUrl = value.substring(1, value.lastIndex)
                                // A realm that fails this check is reported and skipped, so a
                                // later parameter or header can still match.
                                if(identityServiceUrl.isHttpsUrl()) {
                                    return@firstNotNullOfOrNull identityServiceUrl
                                } else {
                                    Logger2.instance.logMessageAndReport(
                                        "HeadersExt",
                                        "findIdentityServiceUrl",
                                        "Found Identity URL with invalid format: $identityServiceUrl",
                                        IllegalStateException("Found Identity URL with invalid format: $identityServiceUrl")
                                    )
                                }
                            }
                        }
                    }
                    return@firstNotNullOfOrNull null
                }
            }
        }
        return@firstNotNullOfOrNull null
    }
}

private fun String.isHttpsUrl(): Boolean {
    return try {
        val uri = Uri.parse(this)
        // The comparison is case-sensitive, and a null scheme compares as false.
        uri.scheme.equals("https")
    } catch (e: Exception) {
        false
    }
}
