/*
 * Turns the validated form values into an AddQueueRequest. Process, SLA and risk minutes are
 * filled in only when a process is present, the SLA is on and a release is chosen. The schedule id
 * and any fallback release id come from the existing queueDefinition.
 */
package com.talsavio.orchestrator.presentation.ui.main.addqueue

import com.talsavio.orchestrator.data.model.AddQueueRequest
import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.misc.DateTimeUtils

fun createRequest(
    queueDefinition: QueueDefinitionValue?,
    name: String?,
    description: String?,
    isUniqueReference: Boolean,
    shouldAutoRetry: Boolean,
    maxRetries: Int,
    isSlaEnabled: Boolean,
    process: ReleaseValue?,
    slaDays: Int,
    slaHours: Int,
    isRiskEnabled: Boolean,
    riskDays: Int,
    riskHours: Int,
    hasProcess: Boolean,
    hasProcessSchedule: Boolean
): AddQueueRequest {
    // Retries are sent as 0 when auto-retry is off. For example, a shouldAutoRetry of false with
    // maxRetries 5 sends 0.
    val maxRetriesValue = if (shouldAutoRetry) maxRetries else 0
    var releaseId: Int? = null
    var processSlaInMinutes: Int? = null
    var processRiskSlaInMinutes: Int? = null
    // If any of the three conditions fails, releaseId and both SLA minute values stay null. Risk
    // minutes also need isRiskEnabled.
    if (hasProcess && isSlaEnabled && process != null) {
        releaseId = process.id
        processSlaInMinutes = DateTimeUtils.instance.daysHoursToMinutes(slaDays, slaHours)
        processRiskSlaInMinutes = if (isRiskEnabled) {
            DateTimeUtils.instance.daysHoursToMinutes(riskDays, riskHours)
        } else null
    }
    // Is null when hasProcessSchedule is false or when queueDefinition is null.
    val processScheduleId = if (hasProcessSchedule) queueDefinition?.processScheduleId else null
    // A scheduled queue keeps its existing release when no process was picked
    if (releaseId == null && processScheduleId != null) {
        releaseId = queueDefinition?.releaseId
    }
    return AddQueueRequest(
        queueDefinition?.id,
        name,
        description,
        maxRetriesValue,
        shouldAutoRetry,
        isUniqueReference,
        releaseId,
        processScheduleId,
        processSlaInMinutes,
        processRiskSlaInMinutes
    )
}
