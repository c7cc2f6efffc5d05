/*
 * Property keys for ScheduleJobEvent; each label is the literal map key that is sent.
 */
package com.talsavio.analytics.schedulejob

enum class ScheduleJobPropertyKey(val label: String) {
  ACTION("Action"),
  SCREEN("Screen"),
  RESULT("Result"),
  STRATEGY("Strategy"),
  TYPE("Type"),
  JOB_PRIORITY("Job Priority")
}
