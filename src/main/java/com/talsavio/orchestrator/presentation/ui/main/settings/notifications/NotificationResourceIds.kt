/*
 * Picks string resource ids for the notification settings screen. Each function takes isStudioUser
 * and returns the studio string when it is true, and the default string otherwise. Callers pass
 * the same flag to every function so that a screen never mixes the two sets of texts.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.notifications

import com.talsavio.orchestrator.R

/** String resource ids of the notification settings, in a studio and a default variant. */
object NotificationResourceIds {
    fun getToggleStringResId(isStudioUser: Boolean) =
        if (isStudioUser) R.string.push_notification_toggle_backend_notification_studio_title
        else R.string.push_default_toggle_enabled_title

    fun getToggleDescriptionResId(isStudioUser: Boolean) =
        if (isStudioUser) R.string.push_notification_toggle_backend_notification_studio_description
        else R.string.push_toggle_enabled_description

    fun getEventsStringResId(isStudioUser: Boolean) =
        if (isStudioUser) R.string.push_notification_header_backend_events_title_studio
        else R.string.push_notification_header_backend_events_title

    fun getAlertStringResId(isStudioUser: Boolean) =
        if (isStudioUser) R.string.push_notification_header_alerts_notification_studio_title
        else R.string.push_notification_header_alerts_notification_title

    fun getNotifyStringResId(isStudioUser: Boolean) =
        if (isStudioUser) R.string.push_notification_header_alerts_notify_studio_title
        else R.string.push_notification_header_alerts_notify_title

    /**
     * Despite the word Status in its name, this returns the footer text for turning alerts on.
     */
    fun getStatusStringResId(isStudioUser: Boolean) =
        if (isStudioUser) R.string.push_notification_footer_alert_studio_turn_on_title
        else R.string.push_notification_footer_alert_turn_on_title

    /**
     * Despite the word State in its name, this returns the footer text for turning alerts off.
     */
    fun getStateStringResId(isStudioUser: Boolean) =
        if (isStudioUser) R.string.push_notification_footer_alert_studio_turn_off_title
        else R.string.push_notification_footer_alert_turn_off_title
}
