/*
 * Checks the queue form inputs in two forms. isValid() returns a Boolean, and validate() returns
 * the first failing AddQueueValidationResult, or a valid result that depends on the form mode.
 * Both apply the same limits: a name of 1 to 50 characters, a description of at most 250
 * characters, retries from 1 to 50 when retrying is on, and, with SLA on, a chosen process, valid
 * durations and a risk duration no longer than the SLA. In edit mode, validate() also asks
 * AddQueueInfo.isChanged() whether the inputs differ from the stored values.
 */
package com.talsavio.orchestrator.presentation.ui.main.addqueue

import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.addqueue.QueueFormMode

fun isValid(
    name: String?,
    description: String?,
    shouldAutoRetry: Boolean,
    maxRetries: Int,
    isSlaEnabled: Boolean,
    process: ReleaseValue?,
    slaDays: Int,
    slaHours: Int,
    isRiskEnabled: Boolean,
    riskDays: Int,
    riskHours: Int
): Boolean {
    // isNullOrEmpty() smart-casts name to non-null, so name.length is safe to read here. A null
    // description counts as length 0 in the next check.
    if (name.isNullOrEmpty() || name.length > 50) {
        return false
    }

    if ((description?.length ?: 0) > 250) {
        return false
    }

    // Retries are range-checked only when auto-retry is on. A value of 0 or 51 fails, while 1 and
    // 50 pass.
    if (shouldAutoRetry && (1 > maxRetries || 50 < maxRetries)) {
        return false
    }

    // All process and SLA checks are skipped when isSlaEnabled is false, so a null process is then
    // allowed.
    if (isSlaEnabled) {
        if (process == null) {
            return false
        }

        if (!isDurationValid(slaDays, slaHours)) {
            return false
        }

        if (isRiskEnabled && !(isDurationValid(riskDays, riskHours))) {
            return false
        }

        // The risk SLA only has to fit inside the SLA while it is on, as validate() checks it.
        val utils = DateTimeUtils.instance
        val riskDuration = utils.daysToHours(riskDays) + riskHours
        val slaDuration = utils.daysToHours(slaDays) + slaHours
        if (isRiskEnabled && riskDuration > slaDuration) {
            return false
        }
    }

    return true
}

fun validate(
    currentMode: QueueFormMode,
    name: String?,
    description: String?,
    isUnique: Boolean,
    includeMax: Boolean,
    maxRetries: Int,
    isSlaEnabled: Boolean,
    process: ReleaseValue?,
    slaDays: Int,
    slaHours: Int,
    isRiskEnabled: Boolean,
    riskDays: Int,
    riskHours: Int,
    addQueueInfo: AddQueueInfo
): AddQueueValidationResult {
    // The Elvis chain stops at the first error. The basic fields are checked first, and the
    // process and SLA are checked only when SLA is on and the basic fields pass.
    val basicVal =
        validateBasicFields(name, description, includeMax, maxRetries)
            ?: if (isSlaEnabled) validateProcessAndSla(
                process,
                slaDays,
                slaHours,
                isRiskEnabled,
                riskDays,
                riskHours
            ) else null

    if (basicVal != null) return basicVal

    return when (currentMode) {
        QueueFormMode.EDIT_QUEUE -> {
            // includeMax is passed as shouldAutoRetry and isUnique as isUniqueReference. An
            // unchanged edit therefore gives VALID_EDIT_QUEUE_INPUTS_DISABLED rather than an
            // error.
            if (addQueueInfo.isChanged(
                    currentMode,
                    name,
                    description,
                    isUnique,
                    includeMax,
                    maxRetries,
                    isSlaEnabled,
                    process,
                    slaDays,
                    slaHours,
                    isRiskEnabled,
                    riskDays,
                    riskHours
                )
            ) {
                AddQueueValidationResult.VALID_EDIT_QUEUE_INPUTS
            } else {
                AddQueueValidationResult.VALID_EDIT_QUEUE_INPUTS_DISABLED
            }
        }

        else -> AddQueueValidationResult.VALID_ADD_QUEUE_INPUTS
    }
}

private fun validateBasicFields(
    name: String?,
    description: String?,
    includeMax: Boolean,
    maxRetries: Int
): AddQueueValidationResult? {
    if (name.isNullOrEmpty()) return AddQueueValidationResult.EMPTY_NAME
    if (name.length > 50) return AddQueueValidationResult.NAME_EXCEEDS_LIMIT
    if ((description?.length ?: 0) > 250)
        return AddQueueValidationResult.DESCRIPTION_EXCEEDS_LIMIT
    if (includeMax && (1 > maxRetries || 50 < maxRetries))
        return AddQueueValidationResult.INVALID_MAX_RETRIES
    return null
}

private fun validateProcessAndSla(
    release: ReleaseValue?,
    slaDays: Int,
    slaHours: Int,
    isRiskEnabled: Boolean,
    riskDays: Int,
    riskHours: Int
): AddQueueValidationResult? {
    // Return order sets which error is reported. A missing process wins over a bad SLA duration.
    if (release == null) return AddQueueValidationResult.EMPTY_PROCESS
    if (!isDurationValid(slaDays, slaHours)) return AddQueueValidationResult.UPDATE_SLA
    if (isRiskEnabled) return validateSla(slaDays, slaHours, riskDays, riskHours)
    return null
}

private fun validateSla(
    slaDays: Int,
    slaHours: Int,
    riskDays: Int,
    riskHours: Int
): AddQueueValidationResult? {
    if (!isDurationValid(riskDays, riskHours)) return AddQueueValidationResult.UPDATE_SLA

    // The risk threshold must not be longer than the SLA itself
    val dateTimeUtils = DateTimeUtils.instance
    val riskDuration = dateTimeUtils.daysToHours(riskDays) + riskHours
    val slaDuration = dateTimeUtils.daysToHours(slaDays) + slaHours
    // With slaDays 1, slaHours 0, riskDays 1 and riskHours 2, the risk duration is daysToHours(1)
    // + 2, which is greater than daysToHours(1) + 0, so the result is UPDATE_SLA.
    if (riskDuration > slaDuration) return AddQueueValidationResult.UPDATE_SLA

    return null
}
