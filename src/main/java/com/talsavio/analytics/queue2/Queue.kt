/*
 * Gateway extensions for queue analytics that fix most event fields, so each caller passes at most
 * one choice. The detail event takes a transaction period. The trigger edit reuses
 * EditScheduleEvent with the queue detail screen, the edit action and the queue trigger type. The
 * update event is always tagged as coming from the queue detail screen.
 */
package com.talsavio.analytics.queue2

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.schedule.EditScheduleActionType
import com.talsavio.analytics.schedule.EditScheduleEvent
import com.talsavio.analytics.schedule.EditScheduleScreenType
import com.talsavio.analytics.schedulejob.ScheduleJobTriggerType

fun AnalyticsGateway.trackQueueDetailTransactionEvent(queueTransactionsPeriodType: QueueTransactionsPeriodType) {
    track(
        QueueDetailEvent(
            queueTransactionsPeriodType
        )
    )
}


fun AnalyticsGateway.trackQueueEditTriggerEvent() {
    track(
        EditScheduleEvent(
            "Update Trigger",
            EditScheduleScreenType.QUEUE_DETAIL,
            EditScheduleActionType.EDIT,
            ScheduleJobTriggerType.QUEUE
        )
    )
}


fun AnalyticsGateway.trackQueueUpdateAction(updateQueueActionType: QueueActionType) {
    track(
        UpdateQueueEvent(
            QueueOriginScreen.QUEUE_DETAIL,
            updateQueueActionType
        )
    )
}
