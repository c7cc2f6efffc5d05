/*
 * Decides a schedule's type and start permission. A schedule with no queue id and no queue name is
 * time-based, otherwise it is queue-based, and each type maps to a different permission check.
 */
package com.talsavio.orchestrator.presentation.ui.main.schedule

import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TriggerType
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType

object ScheduleValueHelper {
    /**
     * Without support enabled, only the basic edit permission counts, whatever the schedule.
     */
    fun hasStartPermission(scheduleValue: ScheduleValue?, schedulePermissionTracker: SchedulePermissions, supportEnabled: Boolean): Boolean {
        return if (supportEnabled) {
            checkSchedulePermission(scheduleValue, schedulePermissionTracker)
        } else {
            schedulePermissionTracker.canEditBasic()
        }
    }

    /**
     * Time-based schedules need robot permission when the start strategy equals SPECIFIC_TYPE's
     * code, and process permission otherwise.
     */
    private fun checkSchedulePermission(scheduleValue: ScheduleValue?, schedulePermissions: SchedulePermissions): Boolean {
        return if (isTimeBased(scheduleValue)) {
            if (scheduleValue?.startStrategy == RobotSelectionType.SPECIFIC_TYPE.code) schedulePermissions.canEditWithRobot()
            else schedulePermissions.canEditWithProcess()

        } else schedulePermissions.canEditWithQueue()
    }

    fun getScheduleType(scheduleValue: ScheduleValue): TriggerType {
        return if (isTimeBased(scheduleValue)) TriggerType.TIME
        else TriggerType.QUEUE
    }

    /**
     * A null schedule counts as time-based, since both safe calls yield null.
     */
    fun isTimeBased(scheduleValue: ScheduleValue?): Boolean {
        return scheduleValue?.queueDefinitionId == null && scheduleValue?.queueDefinitionName == null
    }
}
