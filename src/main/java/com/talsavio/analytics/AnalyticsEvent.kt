/*
 * Base analytics event: a name plus optional string properties, compared by their printed form.
 */
package com.talsavio.analytics

open class AnalyticsEvent(
    val eventName: String,
    val properties: HashMap<String, String>? = null
) {
    /**
     * True only when the other event is non-null and both property maps print the same. Two null
     * maps count as equal, and event names are not compared.
     */
    fun hasSameProperties(event: AnalyticsEvent?): Boolean =
        event != null && properties?.toString() == event.properties?.toString()
}
