package com.talsavio.analytics.feedback

import com.talsavio.analytics.AnalyticsEvent
import com.talsavio.analytics.extensions.toUpperCase

/**
 * Event for sharing feedback.
 * @param byEmail true if the feedback is shared by email.
 */
internal class ShareFeedbackEvent(byEmail: Boolean) : AnalyticsEvent(
    eventName = "Share Feedback",
    properties = buildProperties(byEmail)
) {
    companion object {
        /**
         * Kept in the companion because the superclass constructor call cannot use instance
         * members.
         */
        private fun buildProperties(byEmail: Boolean) = hashMapOf(
            "Email" to byEmail.toUpperCase()
        )
    }
}
