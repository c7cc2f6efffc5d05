/*
 * Job priority levels, each paired with a display label.
 */
package com.talsavio.analytics.job

enum class JobPriority(val label: String) {
    HIGH("High"),
    NORMAL("Normal"),
    LOW("Low"),
    INHERITED("Inherited"),
    NONE("None")
}
