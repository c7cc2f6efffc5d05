/*
 * Gateway extensions for push notification analytics. A click, whose type may be null, is wrapped
 * in PushNotificationClickedEvent before tracking, while a settings event arrives already built
 * and is tracked as is.
 */
package com.talsavio.analytics.pushnotification

import com.talsavio.analytics.AnalyticsGateway

fun AnalyticsGateway.trackAnalyticsPushNotificationClickEvent(analyticsPushNotificationType: PushNotificationType?) {
    track(PushNotificationClickedEvent(analyticsPushNotificationType))
}

fun AnalyticsGateway.trackAnalyticsPushNotificationSettingsEvent(analyticsPushNotificationSettingsEvent: PushNotificationSettingsEvent) {
    track(analyticsPushNotificationSettingsEvent)
}
