package com.talsavio.analytics.pushnotification

import com.talsavio.analytics.AnalyticsEvent

class PushNotificationClickedEvent(type: PushNotificationType?) :
    AnalyticsEvent("Push Notification Clicked", buildProperties(type)) {

    companion object PushNotificationClickedEventMapper {
        /**
         * Without a type the value is empty, so the "Type" key is still present.
         */
        private fun buildProperties(type: PushNotificationType?): HashMap<String, String> {
            val properties = HashMap<String, String>()
            properties["Type"] = type?.label.orEmpty()
            return properties
        }
    }


}
