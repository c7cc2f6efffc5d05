/*
 * Builds the "Api Response Failure" analytics event, which takes a failure type name and an
 * optional message in place of an exception.
 */
package com.talsavio.analytics.apierror

import com.talsavio.analytics.AnalyticsEvent

internal class ApiFailureResponseEvent(
    url: String?,
    endpoint: String,
    failureTypeName: String,
    message: String?
) : AnalyticsEvent(
    eventName = "Api Response Failure",
    properties = buildProperties(url, endpoint, failureTypeName, message)
) {
    companion object {
        private fun buildProperties(
            url: String?,
            endpoint: String,
            failureType: String,
            message: String?
        ) =
            hashMapOf<String, String>().apply {
                // The Url and Message keys are left out when they are null, so the map holds two
                // to four entries.
                url?.let { this["Url"] = it }
                this["Failure Type"] = failureType
                this["Endpoint"] = endpoint
                message?.let { this["Message"] = it }
            }
    }
}
