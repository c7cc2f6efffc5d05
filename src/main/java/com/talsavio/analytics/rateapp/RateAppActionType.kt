/*
 * Fixed action labels sent as the "Action" property of rate-app events.
 */
package com.talsavio.analytics.rateapp

enum class RateAppActionType(val label: String) {
  APP_LAUNCH("App Launch"),
  TASK_COMPLETED("Task Completed"),
  START_JOB("Start Job")
}
