/*
 * Trigger labels, "Time" or "Queue", written under the "Type" key of ScheduleJobEvent.
 */
package com.talsavio.analytics.schedulejob

enum class ScheduleJobTriggerType(val label: String) {
  TIME("Time"),
  QUEUE("Queue")
}
