/*
 * Action labels written under the "Action" key of ScheduleJobEvent properties.
 */
package com.talsavio.analytics.schedulejob

enum class ScheduleJobActionType(val label: String) {
  EDIT("Edit"),
  CREATE("Create")
}
