/*
 * Strategy labels written under the "Strategy" key of ScheduleJobEvent properties, one per
 * constant.
 */
package com.talsavio.analytics.schedulejob

enum class ScheduleJobStrategyType(val label: String) {
  ALL_ROBOTS("All Robots"),
  SPECIFIC_ROBOTS("Specific Robots"),
  ALLOCATE_DYNAMICALLY("Allocate Dynamically"),
  MODERN_JOBS_COUNT("Modern Jobs Count");
}
