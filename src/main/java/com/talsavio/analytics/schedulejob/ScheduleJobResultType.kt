/*
 * Result labels for the "Result" key; PREMATURE_EXIT is sent as "Prematurely Exit".
 */
package com.talsavio.analytics.schedulejob

enum class ScheduleJobResultType(val label: String) {
  COMPLETED("Completed"),
  PREMATURE_EXIT("Prematurely Exit")
}
