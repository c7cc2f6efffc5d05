/*
 * Builds the ordered rows of a queue detail screen from a queue value and a chart response, either
 * of which may be null. createDetailItems adds a description row, an optional process-info row, a
 * stats row, a chart row and, when showEmpty is set, a view-transactions button. Each private
 * helper builds one row tagged with its QueueDetailSection. Null fields fall back to empty strings
 * or zero, so these rows are still built.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues.detail

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.QueueDetailAction
import com.talsavio.orchestrator.data.model.QueueStatItem
import com.talsavio.orchestrator.data.model.QueueTransactionsChartData
import com.talsavio.orchestrator.data.model.QueueValue
import com.talsavio.orchestrator.data.model.response.QueueProcessingResponse
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.formatDuration
import com.talsavio.orchestrator.misc.QueueProcessingChart
import com.talsavio.orchestrator.misc.TimeInterval
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.localizedString

/**
 * Rows appear in the order they are added, so moving an add call reorders the screen.
 */
fun createDetailItems(
    value: QueueValue?,
    chartData: QueueProcessingResponse?,
    queueHasSchedule: Boolean,
    showEmpty: Boolean,
    canAddTrigger: Boolean,
    canEditTrigger: Boolean,
    canEditQueue: Boolean,
    hasTriggersOptionAvailable: Boolean,
    canRemoveQueue: Boolean
): List<DetailItem<QueueDetailSection>> {
    val list = ArrayList<DetailItem<QueueDetailSection>>()

    list.add(createDescriptionItem(value))

    // The process-info row is left out when the triggers option is unavailable or the queue
    // already has a schedule.
    if (hasTriggersOptionAvailable && !queueHasSchedule) {
        list.add(
            createProcessInfoItem(
                value = value,
                canEdit = isTriggerActionEnabled(canAddTrigger, canRemoveQueue, canEditQueue),
                canRemove = isTriggerActionEnabled(canEditTrigger, canRemoveQueue, canEditQueue)
            )
        )
    }

    // Missing counts become 0, so a null value still yields three stats of 0, 0 and 0.
    val business = value?.businessExceptionsNo ?: 0
    val app = value?.applicationExceptionsNo ?: 0
    val successful = value?.successfulTransactionsNo ?: 0

    val stats = QueueStatsProvider.createStats(business, app, successful)
    list.add(createStatsItem(stats))

    // The interval is read once at build time, so the list has to be rebuilt for a new interval to
    // show.
    val interval = QueueProcessingChart.selectedInterval
    list.add(createChartItem(chartData, interval, showEmpty))

    if (showEmpty) {
        list.add(createViewTransactionsItem())
    }

    return list
}

private fun createDescriptionItem(value: QueueValue?): DetailItem<QueueDetailSection> {
    val queueName = value?.queueDefinitionName.orEmpty()
    // The mean time is cut to whole seconds before formatting: 90.7 becomes 90 and is passed on as
    // the string "90", and a null mean time gives "0".
    val meanTime = formatDuration(DateTimeUtils.secondsToDaysHoursMinutes((value?.processingMeanTime ?: 0.0).toLong().toString()))
    val description = value?.queueDefinitionDescription.orEmpty()

    return DetailItem.QueueDescriptionInfo(
        QueueDetailSection.QUEUE_TIME_DESCRIPTION,
        queueName,
        meanTime,
        description
    )
}

private fun createStatsItem(stats: List<QueueStatItem>): DetailItem<QueueDetailSection> {
    // The stat list is set after construction through apply, not passed to the constructor.
    return DetailItem.QueueStats(QueueDetailSection.QUEUE_TRANSACTIONS_STATS).apply {
        queueStatItemList = stats
    }
}

private fun createChartItem(
    data: QueueProcessingResponse?,
    interval: TimeInterval,
    queueHasSchedule: Boolean
): DetailItem<QueueDetailSection> {
    return DetailItem.TransactionChart(
        QueueDetailSection.TRANSACTIONS_CHART,
        QueueTransactionsChartData(data, interval, queueHasSchedule)
    )
}

private fun createProcessInfoItem(
    value: QueueValue?,
    canEdit: Boolean,
    canRemove: Boolean
): DetailItem<QueueDetailSection> {
    val processName = value?.releaseName.orEmpty()
    // A null schedule id gives ADD_TRIGGER and any id gives EDIT_TRIGGER.
    val buttonText = resolveDetailAction(value?.processScheduleId)
    // A null, zero or negative SLA all give hasSlaInMinutes false.
    val slaInMinutes = value?.slaInMinutes ?: 0
    val hasSlaInMinutes = slaInMinutes > 0

    return DetailItem.QueueProcessInfo(
        QueueDetailSection.QUEUE_PROCESS_INFO,
        processName,
        buttonText,
        hasSlaInMinutes,
        canEdit,
        canRemove
    )
}

private fun createViewTransactionsItem(): DetailItem<QueueDetailSection> {
    return DetailItem.Button(
        QueueDetailSection.VIEW_TRANSACTIONS,
        localizedString(R.string.view_transactions_button_text)
    )
}

// The action is allowed when the condition holds and either the user check passes or the fallback flag is set.
private fun isTriggerActionEnabled(condition: Boolean, uab: Boolean, ua: Boolean): Boolean {
    // Because && binds tighter than ||, this reads condition && ((uab && isManualProvisioned) ||
    // ua), so condition true, uab false and ua true gives true, while condition false always gives
    // false.
    return condition && (uab && UserManager.instance.isManualProvisioned || ua)
}

fun resolveDetailAction(scheduleId: Int?): QueueDetailAction {
    return if (scheduleId == null) QueueDetailAction.ADD_TRIGGER else QueueDetailAction.EDIT_TRIGGER
}
