package com.talsavio.orchestrator.presentation.ui.main.addschedule

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.squareup.moshi.Moshi
import com.talsavio.analytics.schedulejob.ScheduleJobOriginScreenType
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.presentation.ui.login.OnPremiseSignInTest
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.DisableScheduleAtFragment
import com.talsavio.orchestrator.presentation.ui.main.addschedule.errors.SelectCalendarFragment
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.StopJobAfterFragment
import com.talsavio.orchestrator.presentation.ui.main.addschedule.timezone.SelectTimezoneFragment
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleTriggerFragment
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ListItem
import com.talsavio.orchestrator.waitFor
import com.talsavio.stub.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The schedule form as the app opens it: tapping a row opens that row's sub-screen, and back returns to the form. */
@RunWith(RobolectricTestRunner::class)
class ScheduleFormScreenTest {
    private var server: StubServer? = null

    @After
    fun tearDown() {
        server?.stop()
        stopKoin()
    }

    @Test
    fun everyRowOpensItsSubScreen() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val form = Robolectric.buildActivity(ScheduleJobMainActivity::class.java, ScheduleJobMainActivity.createEmptyIntent(host)).setup().get()
        val rows = mapOf(
            DetailItemType.TRIGGER to ScheduleTriggerFragment::class.java,
            DetailItemType.TIME_ZONE to SelectTimezoneFragment::class.java,
            DetailItemType.NON_WORKING_DAY_RESTRICTIONS to SelectCalendarFragment::class.java,
            DetailItemType.STOP_JOB_AFTER to StopJobAfterFragment::class.java,
            DetailItemType.DISABLE_SCHEDULE_AT to DisableScheduleAtFragment::class.java,
        )
        for ((row, screen) in rows) {
            val schedule = current(form) as ScheduleJobFragment
            schedule.onViewHolderClicked(ListItem.TitleItem(row, ""), null)
            ShadowLooper.idleMainLooper()
            assertEquals(screen, current(form).javaClass)
            form.supportFragmentManager.popBackStackImmediate()
            ShadowLooper.idleMainLooper()
        }
    }

    /** Add trigger from a queue's details, for a queue with a process and one without: the form shows its rows. */
    @Test
    fun aQueuesNewTriggerFormIsFilled() {
        val queue = OnPremiseSignInTest.signedInServer().also { server = it }.rows("QueueDefinitions").first { it.get("Name").asString == "Reports" }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        for (json in listOf(queue, queue.deepCopy().apply { remove("ReleaseId") })) {
            val definition = Moshi.Builder().build().adapter(QueueDefinitionValue::class.java).fromJson(json.toString())
            val intent = ScheduleJobMainActivity.createIntent(host, null, definition, ScheduleJobOriginScreenType.QUEUE_DETAIL)
            val form = Robolectric.buildActivity(ScheduleJobMainActivity::class.java, intent).setup().get()
            val rows = current(form).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
            waitFor("the form's rows for $definition") { rows.adapter!!.itemCount > 0 }
        }
    }

    private fun current(form: ScheduleJobMainActivity): Fragment = form.supportFragmentManager.findFragmentById(R.id.container)!!
}
