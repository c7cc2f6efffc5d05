package com.talsavio.analytics.lifecycle

/**
 * List of the tracked app lifecycle states.
 */
internal enum class LifecycleEventType(val label: String) {
    /**
     * The label is used as the event name itself, not as a property.
     */
    LAUNCHED("App Launched"),
    BACKGROUNDED("App Backgrounded"),
    RESUMED("App Resumed"),
    SESSION("App Session")
}
