package com.talsavio.analytics.apierror

import com.talsavio.analytics.AnalyticsEvent

/**
 * Event for an error while verifying the URL.
 * @param verifyURLErrorType The type of error that occurred.
 */
class VerifyUrlErrorEvent(verifyURLErrorType: VerifyUrlErrorType) : AnalyticsEvent(
    eventName = "Verify URL Error",
    properties = buildProperties(verifyURLErrorType)
) {
    companion object {
        /**
         * One entry under Error Type, e.g. Hostname Not Found.
         */
        private fun buildProperties(verifyURLErrorType: VerifyUrlErrorType) =
            hashMapOf("Error Type" to verifyURLErrorType.label)
    }
}
