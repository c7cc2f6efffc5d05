/*
 * Carries the result of a schedule or trigger job submission, which trackScheduleJobResult reads
 * to build its analytics event.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule

import com.talsavio.analytics.job.JobPriority
import com.talsavio.analytics.schedulejob.ScheduleJobOriginScreenType
import com.talsavio.analytics.schedulejob.ScheduleJobResultType
import com.talsavio.analytics.schedulejob.ScheduleJobStrategyType
import com.talsavio.analytics.schedulejob.ScheduleJobTriggerType
import com.talsavio.orchestrator.misc.jobs.JobOperation

/**
 * The two nullable fields are optional, because trackScheduleJobResult fills a null origin screen
 * from its flag and a null priority with NONE.
 */
data class ScheduleJobEvent(
  val mode: JobOperation,
  val scheduleJobResultType: ScheduleJobResultType,
  val scheduleJobStrategyType: ScheduleJobStrategyType,
  val scheduleTriggerType: ScheduleJobTriggerType,
  val scheduleJobOriginScreenType: ScheduleJobOriginScreenType?,
  val analyticsJobPriorityType: JobPriority?,
)
