/*
 * Tests DeviceActionTracker.contains, which decides whether the rate-app prompt is due for an
 * action type. promptDue feeds it a DeviceActionCountsModel through a proxy store. Each assertion
 * varies only the counts or the last shown date.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.realm.favorite.DeviceActionCountStore
import com.talsavio.realm.models.DeviceActionCountsModel
import com.talsavio.realm.models.DeviceActionType
import java.lang.reflect.Proxy
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** When the rate-app prompt is due: count thresholds, then a fixed period, never within 15 days. */
class DeviceActionTrackerTest {

    /**
     * The proxy answers getCounts with the given model and returns null from every other store
     * method. START_JOB is the type checked unless one is given.
     */
    private fun promptDue(counts: DeviceActionCountsModel, type: DeviceActionType = DeviceActionType.START_JOB) =
        DeviceActionTracker(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceActionCountStore::class.java)) { _, method, _ ->
            if (method.name == "getCounts") counts else null
        } as DeviceActionCountStore).contains(type)

    @Test
    fun promptFollowsThresholdsAndThenThePeriod() {
        // 4 starts are not enough for a prompt, and 5 are.
        assertFalse(promptDue(DeviceActionCountsModel(startJobCounts = 4)))
        assertTrue(promptDue(DeviceActionCountsModel(startJobCounts = 5)))
        // 9 starts after a prompt at 5 are not yet due.
        assertFalse(promptDue(DeviceActionCountsModel(startJobCounts = 9, lastStartJobPopUpCount = 5)))
        // After the last threshold (25) the prompt comes back every 50 jobs.
        assertFalse(promptDue(DeviceActionCountsModel(startJobCounts = 60, lastStartJobPopUpCount = 25)))
        // 75 is 50 past the prompt at 25.
        assertTrue(promptDue(DeviceActionCountsModel(startJobCounts = 75, lastStartJobPopUpCount = 25)))
    }

    @Test
    fun noPromptWithinFifteenDaysOfTheLastOne() {
        // Both dates are relative to now, so the 15-day rule is tested on either side: 10 days
        // before it and 20 days after it.
        val tenDaysAgo = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10))
        val twentyDaysAgo = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(20))

        // 30 app launches are not enough while the last prompt was 10 days ago.
        assertFalse(promptDue(DeviceActionCountsModel(lastShownDate = tenDaysAgo, appLaunchCounts = 30), DeviceActionType.APP_LAUNCH))
        assertTrue(promptDue(DeviceActionCountsModel(lastShownDate = twentyDaysAgo, appLaunchCounts = 30), DeviceActionType.APP_LAUNCH))
    }
}
