/*
 * Maps a schedule screen's menu click to one analytics event: the item id picks the action,
 * isTrigger picks the event name, and the trigger type is reduced to TIME or QUEUE before sending.
 */
package com.talsavio.orchestrator.presentation.ui.main.schedule

import android.view.MenuItem
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.schedule.EditScheduleActionType
import com.talsavio.analytics.schedule.EditScheduleEvent
import com.talsavio.analytics.schedule.EditScheduleScreenType
import com.talsavio.analytics.schedulejob.ScheduleJobTriggerType
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TriggerType

/**
 * Every trigger type other than TIME is reported as QUEUE.
 */
private fun TriggerType.toJobTriggerType(): ScheduleJobTriggerType {
    return when (this) {
        TriggerType.TIME -> ScheduleJobTriggerType.TIME
        else -> ScheduleJobTriggerType.QUEUE
    }
}

/**
 * Event name: true gives the trigger wording, false gives the schedule wording.
 */
private val Boolean.getUpdateActionName: String
    get() =
        if (this) {
            "Update Trigger"
        } else {
            "Update Schedule"
        }

/**
 * Sends one EditScheduleEvent per known menu action. The action name depends only on isTrigger,
 * not on triggerType.
 */
fun trackEditScheduleAction(
    analyticsManager: AnalyticsGateway,
    item: MenuItem,
    editScheduleScreenType: EditScheduleScreenType,
    triggerType: TriggerType,
    isTrigger: Boolean
) {
    // Any id other than the four handled actions returns before anything is sent, so other menu
    // items produce no event.
    val actionType = when (item.itemId) {
        R.id.action_enable -> EditScheduleActionType.ENABLE
        R.id.action_disable -> EditScheduleActionType.DISABLE
        R.id.delete -> EditScheduleActionType.REMOVE
        R.id.action_edit -> EditScheduleActionType.EDIT
        else -> null
    } ?: return

    // One event per handled click; the screen type passes through unchanged.
    analyticsManager.track(
        EditScheduleEvent(
            eventName = isTrigger.getUpdateActionName,
            editScheduleScreenType = editScheduleScreenType,
            editScheduleStrategyType = actionType,
            scheduleJobTriggerType = triggerType.toJobTriggerType()
        )
    )
}
