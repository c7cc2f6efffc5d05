package com.talsavio.analytics.pushnotification

import com.talsavio.analytics.AnalyticsEvent

class PushNotificationClickedEvent(type: PushNotificationType?) :
    AnalyticsEvent("Push Notification Clicked", buildProperties(type)) {

    companion object PushNotificationClickedEventMapper {
        /**
         * Null values are allowed so the "Type" key is present even without a type.
         */
        private fun buildProperties(type: PushNotificationType?): HashMap<String, String?> {
            val properties = HashMap<String, String?>()
            properties["Type"] = type?.label
            return properties
        }
    }


}
