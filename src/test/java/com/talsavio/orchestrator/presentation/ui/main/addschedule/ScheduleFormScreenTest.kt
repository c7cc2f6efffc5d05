/*
 * Drives ScheduleJobMainActivity under Robolectric, opened empty or from a queue's details, and
 * follows its navigation by reading the fragment in R.id.container through current. Rows are
 * opened by calling ScheduleJobFragment.onViewHolderClicked with a TitleItem of the row's type
 * instead of tapping. Saves go through the real button and confirmation dialog against a signed-in
 * stub server. Lists load asynchronously, so tests poll with waitFor and call layOut to make a
 * RecyclerView bind its children before reading them. Tests that sign in keep the server in a
 * field so tearDown can stop it along with Koin.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.squareup.moshi.Moshi
import com.talsavio.analytics.schedulejob.ScheduleJobOriginScreenType
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.presentation.ui.login.OnPremiseSignInTest
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.DisableScheduleAtFragment
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.DisableScheduleAtViewModel
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items.DisableScheduleItem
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The schedule form as the app opens it: tapping a row opens that row's sub-screen, and back returns to the form. */
@RunWith(RobolectricTestRunner::class)
class ScheduleFormScreenTest {
    /**
     * Null in tests that never sign in; tearDown skips it then.
     */
    private var server: StubServer? = null

    @After
    fun tearDown() {
        server?.stop()
        stopKoin()
    }

    @Test
    fun everyRowOpensItsSubScreen() {
        // A plain Activity serves only as the context the form's intent is built from.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val form = Robolectric.buildActivity(ScheduleJobMainActivity::class.java, ScheduleJobMainActivity.createEmptyIntent(host)).setup().get()
        // Each row type against the fragment class expected to replace the form in the container.
        val rows = mapOf(
            DetailItemType.TRIGGER to ScheduleTriggerFragment::class.java,
            DetailItemType.TIME_ZONE to SelectTimezoneFragment::class.java,
            DetailItemType.NON_WORKING_DAY_RESTRICTIONS to SelectCalendarFragment::class.java,
            DetailItemType.STOP_JOB_AFTER to StopJobAfterFragment::class.java,
            DetailItemType.DISABLE_SCHEDULE_AT to DisableScheduleAtFragment::class.java,
        )
        for ((row, screen) in rows) {
            // Read again on each pass, since the pop below puts the form back in the container.
            val schedule = current(form) as ScheduleJobFragment
            schedule.onViewHolderClicked(ListItem.TitleItem(row, ""), null)
            ShadowLooper.idleMainLooper()
            assertEquals(screen, current(form).javaClass)
            // Returns to the form so the next row starts from the same screen; if the sub-screen
            // stayed, the next cast would fail.
            form.supportFragmentManager.popBackStackImmediate()
            ShadowLooper.idleMainLooper()
        }
    }

    /** Add trigger from a queue's details, for a queue without a process and one with: the form shows its rows, and saves. */
    @Test
    fun aQueuesNewTriggerFormIsFilledAndSaves() {
        // A val cannot refer to itself in its own initialiser, so the server inside also is the
        // field, set for tearDown.
        val server = OnPremiseSignInTest.signedInServer().also { server = it }
        val queue = server.rows("QueueDefinitions").first { it.get("Name").asString == "Reports" }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The schedule count before saving, so exactly one new row can be detected.
        val before = server.rows("ProcessSchedules").size
        var form: View? = null
        // First a copy of the Reports row without ReleaseId, a queue without a process, then the
        // row itself; deepCopy leaves the server's row unchanged.
        for (json in listOf(queue.deepCopy().apply { remove("ReleaseId") }, queue)) {
            val view = current(newTriggerForm(host, json)).requireView()
            val rows = view.findViewById<RecyclerView>(R.id.recyclerView)!!
            waitFor("the form's rows for $json") { rows.adapter!!.itemCount > 0 }
            // Laid out only once the adapter has rows, so they are bound as children.
            view.layOut()
            (0 until rows.childCount).firstNotNullOf { rows.getChildAt(it).findViewById<EditText>(R.id.input) }.setText("Reports intake")
            // After the loop this holds the form for the queue with its process.
            form = view
        }
        // The last form, for the queue with its process, saves the trigger on the server.
        ShadowLooper.idleMainLooper()
        form!!.findViewById<View>(R.id.scheduleJobButton)!!.performClick()
        ShadowLooper.idleMainLooper()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // The confirmation says it saves the new trigger (it read "The schedule will start jobs again." over "Start the schedule now?").
        assertEquals("Save the schedule?", confirm.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals("Your new schedule will be saved.", confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Confirming sends the trigger, after which the server's schedule count grows by one.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the saved trigger") { server.rows("ProcessSchedules").size == before + 1 }
    }

    /** Add trigger for a queue without a process: the picked process closes the picker, and the form saves with it. */
    @Test
    fun aProcessPickedForAQueuesNewTriggerReturnsToTheFormThatSaves() {
        val server = OnPremiseSignInTest.signedInServer().also { server = it }
        val queue = server.rows("QueueDefinitions").first { it.get("Name").asString == "Reports" }.deepCopy().apply { remove("ReleaseId") }
        val form = newTriggerForm(Robolectric.buildActivity(Activity::class.java).setup().get(), queue)
        val view = current(form).requireView().apply { layOut() }
        val rows = view.findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor("the form's rows") { rows.adapter!!.itemCount > 0 }
        // Laid out again now the rows exist, so the input row is a bound child.
        view.layOut()
        (0 until rows.childCount).firstNotNullOf { rows.getChildAt(it).findViewById<EditText>(R.id.input) }.setText("Reports intake")
        (current(form) as ScheduleJobFragment).onViewHolderClicked(ListItem.TitleItem(DetailItemType.PROCESS_BUTTON, ""), null)
        ShadowLooper.idleMainLooper()
        // The picker's list uses the same id as the form's list, so it is found from the current
        // fragment.
        val processes = current(form).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // Scans the bound children on each call, since the picker fills and binds its rows after
        // it opens.
        fun row() = (0 until processes.childCount).map { processes.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.processNameTextView)?.text?.toString() == "Legacy Scraper" }
        // Lays the picker out on each poll until the Legacy Scraper row is bound.
        waitFor("the picker's processes") { processes.layOut(); row() != null }
        row()!!.performClick()
        ShadowLooper.idleMainLooper()
        // Picking a process closes the picker and leaves the form on top.
        assertEquals(ScheduleJobFragment::class.java, current(form).javaClass)
        view.findViewById<View>(R.id.scheduleJobButton)!!.performClick()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        // The new schedule must carry both the typed name and the picked process's name.
        waitFor("the saved trigger") { server.rows("ProcessSchedules").any { it.get("Name")?.asString == "Reports intake" && it.get("ReleaseName")?.asString == "Legacy Scraper" } }
    }

    /** The trigger's queue picker lists the folder's queues without a trigger; a search that finds nothing shows the empty message, and clearing it brings back the list and the search. */
    @Test
    fun aQueueSearchThatFindsNothingClearedShowsTheQueuesAndTheSearchAgain() {
        val server = OnPremiseSignInTest.signedInServer().also { server = it }
        // Invoices, the queue without a trigger, joins the signed-in folder.
        server.rows("QueueDefinitions").forEach { it.addProperty("_FolderId", 1) }
        val form = newTriggerForm(Robolectric.buildActivity(Activity::class.java).setup().get(), server.rows("QueueDefinitions").first { it.get("Name").asString == "Reports" })
        (current(form) as ScheduleJobFragment).onViewHolderClicked(ListItem.TitleItem(DetailItemType.QUEUE, ""), null)
        ShadowLooper.idleMainLooper()
        val picker = current(form).requireView()
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)!!
        val search = picker.findViewById<EditText>(R.id.searchEditText)!!
        // The adapter may be unset until the queues load, so a missing one counts as zero.
        waitFor("the queues") { (list.adapter?.itemCount ?: 0) > 0 }
        search.setText("no such queue")
        // R.id.searchBar turning visible marks that the empty result is shown.
        waitFor("the empty message") { picker.findViewById<View>(R.id.searchBar)!!.visibility == View.VISIBLE }
        search.setText("")
        // Clearing the search brings the list back; searchBar is then gone and the included search
        // field visible again.
        waitFor("the queues again") { list.visibility == View.VISIBLE }
        assertEquals(View.GONE, picker.findViewById<View>(R.id.searchBar)!!.visibility)
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.includedSelectQueueSearch)!!.visibility)
    }

    /** The disable-schedule date dialog, left open while the form is recreated (as on a rotation), still sets the date. */
    @Test
    fun aDisableScheduleDatePickedAfterARecreationReachesTheScreen() {
        // Opened empty; the controller is kept so the form can be recreated.
        val controller = Robolectric.buildActivity(ScheduleJobMainActivity::class.java, ScheduleJobMainActivity.createEmptyIntent(Robolectric.buildActivity(Activity::class.java).setup().get())).setup()
        (current(controller.get()) as ScheduleJobFragment).onViewHolderClicked(ListItem.TitleItem(DetailItemType.DISABLE_SCHEDULE_AT, ""), null)
        ShadowLooper.idleMainLooper()
        (current(controller.get()) as DisableScheduleAtFragment).apply { onToggleClick(true); onDateClick() }
        ShadowLooper.idleMainLooper()
        // Recreation happens while the date dialog is still showing.
        controller.recreate()
        // The recreated form opens a fresh first screen over the restored ones; going back shows the date screen again.
        controller.get().supportFragmentManager.popBackStackImmediate()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getShownDialogs().last { it is DatePickerDialog && it.isShowing } as DatePickerDialog).apply { updateDate(2031, 2, 7); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        ShadowLooper.idleMainLooper()
        val screen = current(controller.get()) as DisableScheduleAtFragment
        // The fragment's view model sits behind a by-lazy delegate, whose backing field Kotlin
        // names viewModel$delegate; reflection reads it to reach the instance the fragment uses.
        val model = (DisableScheduleAtFragment::class.java.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(screen) as Lazy<*>).value as DisableScheduleAtViewModel
        // The first label-with-value item holds the picked date as month/day/year.
        assertEquals("3/7/2031", model.getScheduleJobs().value!!.filterIsInstance<DisableScheduleItem.LabelWithValueItem>().first().value)
    }

    /** The new-trigger form that a queue's details open for [queue] (the server's row). */
    private fun newTriggerForm(host: Activity, queue: com.google.gson.JsonObject): ScheduleJobMainActivity {
        // Parses the server's JSON row into the QueueDefinitionValue the form's intent carries.
        val definition = Moshi.Builder().build().adapter(QueueDefinitionValue::class.java).fromJson(queue.toString())
        return Robolectric.buildActivity(ScheduleJobMainActivity::class.java,
            ScheduleJobMainActivity.createIntent(host, null, definition, ScheduleJobOriginScreenType.QUEUE_DETAIL)).setup().get()
    }

    /**
     * The same exact 1000 by 4000 frame as the other screen tests, so a RecyclerView binds its
     * children.
     */
    private fun View.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
    }

    /**
     * The fragment now in the form's container; the !! fails the test if the container is empty.
     */
    private fun current(form: ScheduleJobMainActivity): Fragment = form.supportFragmentManager.findFragmentById(R.id.container)!!
}
