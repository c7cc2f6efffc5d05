package com.talsavio.analytics.lifecycle

import com.talsavio.analytics.AnalyticsEvent
import com.talsavio.analytics.extensions.toUpperCase

/**
 * Event for tracking application lifecycle states.
 * @param lifecycleEventType The type of state tracked. See [LifecycleEventType] for options.
 * @param freshInstall In case the event is [LifecycleEventType.LAUNCHED], whether this is a fresh install.
 * @param updated In case the event is [LifecycleEventType.LAUNCHED], whether the app was updated.
 * @param previousVersion In case the event is [LifecycleEventType.LAUNCHED] and [updated] is true, the previous application version name.
 */
internal class LifecycleEvent(
    lifecycleEventType: LifecycleEventType,
    freshInstall: Boolean? = false,
    updated: Boolean? = false,
    previousVersion: String? = null
) :
    AnalyticsEvent(lifecycleEventType.label, buildProperties(lifecycleEventType, freshInstall, updated, previousVersion)) {
    companion object {
        fun buildProperties(
            lifecycleEventType: LifecycleEventType,
            freshInstall: Boolean?,
            updated: Boolean?,
            previousVersion: String?
        ) = hashMapOf<String, String>().apply {
            // Only LAUNCHED carries properties; every other type records an empty map.
            if (lifecycleEventType == LifecycleEventType.LAUNCHED) {
                this["Fresh Install"] = freshInstall.toUpperCase()
                this["Updated"] = updated.toUpperCase()
                // A null updated counts as not updated, so Previous Version is left out. When
                // updated is true, a null previousVersion is still stored, as an empty value.
                if (updated == true) {
                    this["Previous Version"] = previousVersion.orEmpty()
                }
            }
        }
    }
}
