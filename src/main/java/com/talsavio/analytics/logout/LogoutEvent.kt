package com.talsavio.analytics.logout

import com.talsavio.analytics.AnalyticsEvent

/**
 * Event for User Logout.
 * @param logoutType The type of logout. See [LogoutType] for options.
 */
internal class LogoutEvent(logoutType: LogoutType) :
    AnalyticsEvent(eventName = "Logout", properties = buildProperties(logoutType)) {
    companion object {
        /**
         * One entry, e.g. Type mapped to Token Expired.
         */
        private fun buildProperties(logoutType: LogoutType) = hashMapOf("Type" to logoutType.label)
    }
}
