/*
 * Holds the property keys used in schedule-editing events, as label strings.
 */
package com.talsavio.analytics.schedule

enum class EditScheduleField(val label: String) {
    SCREEN("Screen"),
    ACTION("Action"),
    TYPE("Type");
}
