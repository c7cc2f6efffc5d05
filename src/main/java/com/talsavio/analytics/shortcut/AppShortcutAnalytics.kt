/*
 * Wraps a shortcut type in an application-shortcut event and tracks it through the gateway.
 */
package com.talsavio.analytics.shortcut

import com.talsavio.analytics.AnalyticsGateway

fun AnalyticsGateway.trackAppShortcutEvent(appShortcutAnalyticsType: AppShortcutAnalyticsType) {
    track(ApplicationShortcutEvent(appShortcutAnalyticsType))
}
