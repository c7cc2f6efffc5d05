package com.talsavio.orchestrator.misc.extensions

import com.talsavio.realm.models.DeviceActionType

/**
 * Determines the modifier applied to the final count for this type.
 * @return the final count modifier
 */
@Suppress("MagicNumber")
fun DeviceActionType.determineFinalCountModifier() = when (this) {
    // The when is exhaustive, so a new DeviceActionType will not compile until it is mapped here.
    DeviceActionType.APP_LAUNCH -> 100
    DeviceActionType.START_JOB, DeviceActionType.COMPLETED_TASK -> 50
}

/**
 * Gets the list of values the initial count needs to be checked against to determine its bucket.
 * @return an array of values initial count needs to be checked against
 */
@Suppress("MagicNumber")
fun DeviceActionType.initialCountsToCheck() = when (this) {
    // Each list is in ascending order.
    DeviceActionType.APP_LAUNCH -> arrayOf(30, 60, 100)
    DeviceActionType.START_JOB -> arrayOf(5, 10, 25)
    DeviceActionType.COMPLETED_TASK -> arrayOf(5, 10, 15, 30, 75)
}
