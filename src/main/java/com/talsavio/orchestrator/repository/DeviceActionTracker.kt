/*
 * Keeps per-type counts of app launches, job starts and completed tasks in a
 * DeviceActionCountStore and decides from them whether a prompt is due. insert raises a count,
 * delete rolls the counts over with the current date, and getIndex reads the raw count. contains
 * enforces a 15-day quiet period and then hands the decision to shouldPromptFor. That method
 * compares the current count with the count stored at the last prompt, first against a fixed
 * threshold list and then against evenly spaced steps above its highest value.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.misc.extensions.determineFinalCountModifier
import com.talsavio.orchestrator.misc.extensions.initialCountsToCheck
import com.talsavio.realm.favorite.DeviceActionCountStore
import com.talsavio.realm.models.DeviceActionCountsModel
import com.talsavio.realm.models.DeviceActionType
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date

class DeviceActionTracker(private val deviceActionCountsDao: DeviceActionCountStore) : RealmItemStore {

    private fun getCounts(): DeviceActionCountsModel {
        return deviceActionCountsDao.getCounts()
    }

    /**
     * Returns the pair (count at last prompt, current count) for the type. The when covers exactly
     * the three DeviceActionType values, so a new type must also be added here and in getIndex.
     */
    private fun getCountsAndLimits(deviceActionCounts: DeviceActionCountsModel, deviceActionCountType: DeviceActionType): Pair<Int, Int> = when (deviceActionCountType) {
        DeviceActionType.APP_LAUNCH -> Pair(deviceActionCounts.lastAppLaunchPopUpCount, deviceActionCounts.appLaunchCounts)
        DeviceActionType.START_JOB -> Pair(deviceActionCounts.lastStartJobPopUpCount, deviceActionCounts.startJobCounts)
        DeviceActionType.COMPLETED_TASK -> Pair(deviceActionCounts.lastCompletedTaskPopUpCount, deviceActionCounts.completedTaskCounts)
    }

    /**
     * Per-instance flag: after the first APP_LAUNCH insert, further APP_LAUNCH inserts on this
     * instance are ignored, while the other types increment on every call.
     */
    private var appLaunchRecorded = false

    override fun insert(deviceActionCountType: DeviceActionType) {
        if (deviceActionCountType === DeviceActionType.APP_LAUNCH) {
            if (appLaunchRecorded) {
                return
            }
            appLaunchRecorded = true
        }
        deviceActionCountsDao.incrementCount(deviceActionCountType)
    }

    override fun delete(deviceActionCountType: DeviceActionType) {
        deviceActionCountsDao.rollOverCounts(Date(), deviceActionCountType)
    }

    override fun getIndex(deviceActionCountType: DeviceActionType): Int {
        val deviceActionCounts = getCounts()
        return when (deviceActionCountType) {
            DeviceActionType.APP_LAUNCH -> deviceActionCounts.appLaunchCounts
            DeviceActionType.START_JOB -> deviceActionCounts.startJobCounts
            DeviceActionType.COMPLETED_TASK -> deviceActionCounts.completedTaskCounts
        }
    }

    override fun contains(deviceActionCountType: DeviceActionType): Boolean {
        val deviceActionCounts = getCounts()

        // A null lastShownDate means no quiet period applies. DAYS.between counts whole days in
        // the device zone, so a prompt shown 14 days and 23 hours ago still blocks. A date in the
        // future gives a negative value and also blocks.
        val lastShownDate = deviceActionCounts.lastShownDate
        // If fewer than 15 days have passed since the prompt was last shown, do not show a prompt.
        if (lastShownDate != null &&
                (ChronoUnit.DAYS.between(
                        Instant.ofEpochMilli(lastShownDate.getTime())
                                .atZone(ZoneId.systemDefault())
                                .toLocalDateTime(), LocalDateTime.now()) < 15)) {
            return false
        }

        return shouldPromptFor(deviceActionCounts, deviceActionCountType)
    }

    fun shouldPromptFor(deviceActionCounts: DeviceActionCountsModel, deviceActionCountType: DeviceActionType): Boolean {
        // returns the relevant operation counts and the last count when the user was prompted
        val (lastCountUserHasRated: Int, count: Int) = getCountsAndLimits(deviceActionCounts, deviceActionCountType)
        val thresholds = deviceActionCountType.initialCountsToCheck()

        // Below the first threshold nothing can be due; this check, like the use of last() as the
        // highest value, relies on the list being ascending.
        if (count < thresholds.first()) {
            return false
        }

        for (threshold in thresholds) {
            if (isThresholdReached(threshold, lastCountUserHasRated, count)) {
                return true
            }
        }

        // use now the highest threshold as the lower limit to see if we have reached a threshold
        // based on the period in days for subsequent prompts after the count reaches the
        // highest threshold
        val jobPeriod = deviceActionCountType.determineFinalCountModifier()
        val lowerLimit = thresholds.last()
        // With lowerLimit 10 and jobPeriod 5 the loop checks 10, 15, ..., 5010. Kotlin's step
        // needs a positive jobPeriod, otherwise it throws IllegalArgumentException.
        val upperLimit = lowerLimit + 1000 * jobPeriod // covers 1000 periods above the lower limit
        for (rangeItem in lowerLimit..upperLimit step jobPeriod) { // range of counts that we're interested in for each job period
            if (isThresholdReached(rangeItem, lastCountUserHasRated, count)) {
                return true
            }
        }
        return false
    }

    /**
     * True when the threshold lies in (lastCountUserHasRated, count]. With last 4 and count 7,
     * threshold 5 matches; with last 5 the same threshold fails, so a threshold already covered by
     * the last prompt is not matched again.
     */
    private fun isThresholdReached(threshold: Int, lastCountUserHasRated: Int, count: Int): Boolean {
        val crossedPreviousThreshold = lastCountUserHasRated + 1 <= threshold
        val hasCurrentCountReachedOrCrossedThreshold = count >= threshold
        return crossedPreviousThreshold && hasCurrentCountReachedOrCrossedThreshold
    }
}
