/*
 * Tracks feedback activity: a ShareFeedbackEvent when feedback is sent, and a FEEDBACK screen
 * event when the feedback screen is shown.
 */
package com.talsavio.analytics.feedback

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.ScreenEvent

fun AnalyticsGateway.trackShareFeedbackEvent(byEmail: Boolean) = track(ShareFeedbackEvent(byEmail))

/**
 * Stores the origin's label under "Screen", so SETTINGS gives Screen=Settings.
 */
fun AnalyticsGateway.trackShareFeedbackScreenEvent(feedbackOriginScreenType: FeedbackOriginScreenType) =
    track(
        ScreenEvent(
            AnalyticsScreenType.FEEDBACK,
            hashMapOf<String, String>().apply { this["Screen"] = feedbackOriginScreenType.label }
        )
    )
