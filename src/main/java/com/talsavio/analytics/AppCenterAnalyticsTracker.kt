/*
 * Sends analytics events to App Center Analytics and starts the SDK when the tracker is
 * constructed. track merges the stored super properties into each event's own properties, then
 * routes by event type. Push notification setting events pass a duplicate filter that remembers
 * the last one sent, while screen events and all others go straight to Analytics.trackEvent.
 * trackAppLaunched and trackWithDuration build or amend an event and then reuse track. Each sent
 * event is logged verbosely only while loggingEnabled is true.
 */
package com.talsavio.analytics

import android.app.Application
import android.util.Log
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.utils.IdHelper
import com.talsavio.analytics.extensions.mergeProperties
import com.talsavio.analytics.lifecycle.LifecycleEvent
import com.talsavio.analytics.lifecycle.LifecycleEventType
import com.talsavio.analytics.pushnotification.PushNotificationSettingsEvent
import com.talsavio.analytics.screen.ScreenEvent

class AppCenterAnalyticsTracker(application: Application, production: Boolean) :
    AnalyticsTracker {
    private var loggingEnabled = false
    private val superProperties = hashMapOf<String, String>()
    /**
     * Holds the last push setting event actually sent, so the next one can be compared against it.
     */
    private var lastPushSetting: PushNotificationSettingsEvent? = null

    init {
        AppCenter.start(application, getAppSecret(production), Analytics::class.java)
    }

    override fun track(
        event: AnalyticsEvent
    ) {
        // When the event has no properties map, the super properties map itself is passed on.
        val mergedProperties = event.properties?.let {
            it.mergeProperties(superProperties)
        } ?: superProperties

        when (event) {
            is PushNotificationSettingsEvent -> {
                sendPushSettingEvent(event, mergedProperties)
            }
            is ScreenEvent -> {
                sendCustomEvent(event, mergedProperties)
            }
            else -> {
                sendEvent(event, mergedProperties)
            }
        }
    }

    override fun disable() {
        Analytics.setEnabled(false)
    }

    override fun enable() {
        Analytics.setEnabled(true)
    }

    override fun trackAppLaunched(
        savedAppVersion: String,
        currentAppVersion: String,
        isFirstLaunch: Boolean
    ) {
        val isNewVersion = when {
            // A saved version of "1.0" with a current version of "1.1" gives updated = true. An
            // empty saved version means none was stored, so the result is false even though the
            // versions differ.
            savedAppVersion.isNotEmpty() && currentAppVersion != savedAppVersion -> true
            else -> false
        }
        track(
            LifecycleEvent(
                lifecycleEventType = LifecycleEventType.LAUNCHED,
                freshInstall = isFirstLaunch,
                updated = isNewVersion,
                previousVersion = savedAppVersion
            )
        )
    }

    override fun trackWithDuration(event: AnalyticsEvent, milliseconds: Long) {
        // Duration is added only when the event already has a properties map. This writes into the
        // caller's event rather than a copy.
        event.properties?.put("Duration", milliseconds.toString())
        this.track(event)
    }

    override fun setSuperProperties(superProperties: HashMap<String, String>) {
        // Clearing first makes this a full replacement, so keys absent from the new map do not
        // linger from an earlier call.
        this.superProperties.clear()
        this.superProperties.putAll(superProperties)
    }

    /**
     * Helpers
     */

    // Regular events
    private fun sendEvent(event: AnalyticsEvent, properties: MutableMap<String, String>) {
        Analytics.trackEvent(event.eventName, properties)
        logTrackedEvent(event, properties)
    }

    // Push settings
    private fun sendPushSettingEvent(
        event: PushNotificationSettingsEvent,
        properties: MutableMap<String, String>
    ) {
        // While lastPushSetting is null, hasSameProperties returns false, so the first push
        // setting event is always sent.
        if (event.hasSameProperties(lastPushSetting)) {
            logMessage("Ignoring duplicate push notification setting event - ${event.eventName}")
            return
        }
        // If different don't filter and update the last push setting
        Analytics.trackEvent(event.eventName, properties)
        // Updated only after a send, so ignored duplicates leave the reference point unchanged.
        lastPushSetting = event
        logTrackedEvent(event, properties)
    }

    // Screen events
    private fun sendCustomEvent(event: ScreenEvent, properties: MutableMap<String, String>) {
        Analytics.trackEvent(event.eventName, properties)
        logTrackedEvent(event, properties)
    }

    /**
     * Chooses the App Center secret passed to AppCenter.start from the production flag.
     */
    private fun getAppSecret(isProduction: Boolean): String {
        return if (isProduction) {
            "<APP_CENTER_PRODUCTION_SECRET>"
        } else {
            "<APP_CENTER_DEVELOPMENT_SECRET>"
        }
    }

    /**
     * For Logging
     */

    private fun logTrackedEvent(event: AnalyticsEvent, properties: MutableMap<String, String>) {
        val installId = IdHelper.getInstallId()
        val log =
            "Tracked event | ${event.eventName}\n" +
                    "Install ID: $installId" +
                    "\nProperties:\n $properties"
        logMessage(log)
    }

    private fun logMessage(message: String) {
        if (loggingEnabled) {
            Log.v(AppCenterAnalyticsTracker::class.java.simpleName, message)
        }
    }
}
