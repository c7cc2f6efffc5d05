/*
 * Defines the application-shortcut analytics event, whose only property is Type, set to the
 * shortcut's label, so RECENT_JOBS gives Type=Recent Jobs.
 */
package com.talsavio.analytics.shortcut

import com.talsavio.analytics.AnalyticsEvent

class ApplicationShortcutEvent(appShortcutAnalyticsType: AppShortcutAnalyticsType) :
    AnalyticsEvent("Application Shortcut", properties = buildParams(appShortcutAnalyticsType)) {

    companion object Factory {
        private fun buildParams(type: AppShortcutAnalyticsType) = hashMapOf(
            "Type" to type.label
        )
    }
}
