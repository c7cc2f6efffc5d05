/*
 * Builds the "Api Response Error" analytics event from a thrown exception and gives AnalyticsEvent
 * a string map of request and error details as its properties.
 */
package com.talsavio.analytics.apierror

import com.talsavio.analytics.AnalyticsEvent

internal class ApiErrorResponseEvent (
    url: String?,
    endpoint: String,
    errorType: String,
    t: Throwable
) : AnalyticsEvent(
    eventName = "Api Response Error",
    properties = buildProperties(url, endpoint, errorType, t)
) {
    companion object {
        private fun buildProperties(
            url: String?,
            endpoint: String,
            errorType: String,
            throwable: Throwable
        ) =
            hashMapOf<String, String>().apply {
                // The Url key is left out when url is null.
                url?.let { this["Url"] = it }
                this["Error Type"] = errorType
                this["Endpoint"] = endpoint
                // Joins the exception's simple class name and its message with " : ", so a null
                // message gives text such as "IOException : null".
                this["Message"] = String.format("%s : %s", throwable.javaClass.simpleName, throwable.message)
            }
    }
}
