/*
 * Names the screens reported with a schedule edit, each with the label sent as its value.
 */
package com.talsavio.analytics.schedule

enum class EditScheduleScreenType(val label: String) {
    SCHEDULES("Schedules"),
    SCHEDULE_DETAIL("Schedule Detail"),
    TRIGGERS("Triggers"),
    TRIGGER_DETAIL("Trigger Detail"),
    QUEUE_DETAIL("Queue Detail");
}
