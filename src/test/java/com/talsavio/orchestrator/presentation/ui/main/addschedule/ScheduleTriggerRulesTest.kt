/*
 * Checks how a `ScheduleJobTrigger` becomes its two outputs and how activation counts are checked.
 * `getDescription` gives the Quartz cron string and `getCronExpression` gives the JSON sent to the
 * server. `createTriggerConditionItems` turns `TriggerConditions` into editor rows, each with an
 * error flag and an enabled flag.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule

import android.app.Application
import com.talsavio.orchestrator.misc.DayOfWeek
import com.talsavio.orchestrator.misc.ScheduleFrequency
import com.talsavio.orchestrator.presentation.ui.main.addschedule.activation.TriggerConditions
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleJobTrigger
import com.talsavio.orchestrator.presentation.ui.main.addschedule.triggercondition.TriggerConditionItem.TriggerConditionType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.triggercondition.createTriggerConditionItems
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The schedule editor's trigger becomes a Quartz cron and the server's trigger JSON; queue activation counts must lie in 1..10000. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScheduleTriggerRulesTest {

    @Test
    fun weeklyTriggerBuildsCronAndJson() {
        val trigger = ScheduleJobTrigger(triggerType = ScheduleFrequency.WEEKLY)
        // Sets the weekly trigger's hour to 9 and minute to 30.
        trigger.setDailyTime(9, 30)
        // Wednesday is added before Monday to show that the output follows week order, not the
        // order days were added.
        trigger.addDay(DayOfWeek.Wednesday())
        trigger.addDay(DayOfWeek.Monday())

        // The cron fields are second 0, minute 30, hour 9, any day of month, every month, and
        // Monday and Wednesday.
        assertEquals("0 30 9 ? * MON,WED *", trigger.getDescription())
        val json = JSONObject(trigger.getCronExpression())
        val weekly = json.getJSONObject("weekly")
        assertEquals(30, weekly.getInt("atMinute"))
        assertEquals(9, weekly.getInt("atHour"))
        // The JSON weekday ids come out in the same week order as the cron: MON, then WED.
        assertEquals(listOf("MON", "WED"), (0 until weekly.getJSONArray("weekdays").length()).map { weekly.getJSONArray("weekdays").getJSONObject(it).getString("id") })
    }

    @Test
    fun everyFiveMinutesTrigger() {
        val trigger = ScheduleJobTrigger(triggerType = ScheduleFrequency.MINUTELY, numberOfMinutes = 5)
        // `0/5` in the minute field fires at minute 0 and then every 5 minutes.
        assertEquals("0 0/5 * 1/1 * ? *", trigger.getDescription())
        // For a minutely trigger, the JSON `atMinute` holds the interval of 5 rather than a minute
        // of the hour.
        assertEquals(5, JSONObject(trigger.getCronExpression()).getJSONObject("minutely").getInt("atMinute"))
    }

    @Test
    fun activationCountsOutOfRangeAreFlagged() {
        // A threshold of 0 is below 1 and a target of 10001 is above 10000, so both rows are
        // flagged.
        val items = createTriggerConditionItems(TriggerConditions(activationThreshold = 0, maxJobsForActivation = 1, activationTarget = 10001))
        assertTrue(items.first { it.triggerConditionType == TriggerConditionType.ACTIVATION_THRESHOLD }.hasError)
        assertTrue(items.first { it.triggerConditionType == TriggerConditionType.ACTIVATION_TARGET }.hasError)
        // With at most one job per activation the target row is read-only.
        assertFalse(items.first { it.triggerConditionType == TriggerConditionType.ACTIVATION_TARGET }.isEnabled)
        // 10000, 2 and 1 are all inside 1..10000, including both ends, so no row is flagged.
        assertFalse(createTriggerConditionItems(TriggerConditions(10000, 2, 1)).any { it.hasError })
    }
}
