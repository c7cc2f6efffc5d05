/*
 * Screens that can open the feedback screen; each label fills its "Screen" property.
 */
package com.talsavio.analytics.feedback

enum class FeedbackOriginScreenType(val label: String) {
    LOGIN("Login URL"),
    SETTINGS("Settings"),
    RATE_APP("Rate App Popup")
}
