/*
 * Three-valued flag whose label fills AddQueueEvent's User Changed SLA property.
 */
package com.talsavio.analytics.queue

enum class TriState(val label: String) {
    TRUE("TRUE"),
    FALSE("FALSE"),
    NOT_SUPPORTED("Not Supported")
}
