/*
 * Translates choices made on the schedule and start-job screens into the analytics enums that
 * describe a schedule job, one function for the trigger kind and one for the robot allocation
 * strategy.
 */
package com.talsavio.orchestrator.misc

import com.talsavio.analytics.schedulejob.ScheduleJobStrategyType
import com.talsavio.analytics.schedulejob.ScheduleJobTriggerType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TriggerType
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType

/**
 * Every TriggerType other than TIME is reported as QUEUE.
 */
fun toAnalyticsTriggerType(currentTriggerType: TriggerType): ScheduleJobTriggerType =
    if (currentTriggerType == TriggerType.TIME) {
        ScheduleJobTriggerType.TIME
    } else {
        ScheduleJobTriggerType.QUEUE
    }

fun toAnalyticsRobotSelectionType(
    robotSelectionType: RobotSelectionType,
    useModernJobsCount: Boolean
): ScheduleJobStrategyType =
    if (useModernJobsCount) {
        ScheduleJobStrategyType.MODERN_JOBS_COUNT
    } else {
        // Any RobotSelectionType other than these two falls through to ALL_ROBOTS.
        when (robotSelectionType) {
            RobotSelectionType.DYNAMIC_ALLOCATION ->
                ScheduleJobStrategyType.ALLOCATE_DYNAMICALLY
            RobotSelectionType.SPECIFIC_TYPE ->
                ScheduleJobStrategyType.SPECIFIC_ROBOTS
            else ->
                ScheduleJobStrategyType.ALL_ROBOTS
        }
    }
