/*
 * Screen labels written under the "Screen" key of ScheduleJobEvent, such as "Queue Detail".
 */
package com.talsavio.analytics.schedulejob

enum class ScheduleJobOriginScreenType(val label: String) {
  TRIGGERS("Triggers"),
  SCHEDULES("Schedules"),
  TRIGGER_DETAIL("Trigger Detail"),
  SCHEDULE_DETAIL("Schedule Detail"),
  QUEUE_DETAIL("Queue Detail")
}
