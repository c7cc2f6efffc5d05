/*
 * Each test seeds the on-premise sign-in server, optionally editing its seed JSON text first, and
 * launches MainActivity already signed in. It then navigates by real clicks: the drawer leads to
 * the jobs list, the actions button to the favourites tab, and long presses open popup menus.
 * Server replies and hub messages arrive on other threads, so the helpers alternate short
 * main-looper idles with real sleeps rather than idling once, and they poll where results can lag.
 * signedInScreen stores the server so tearDown can stop it along with Koin, and each test starts
 * from a fresh server and dependency graph.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs

import android.app.Activity
import android.app.NotificationManager
import android.app.ProgressDialog
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.RemoteMessage
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.login.OnPremiseSignInTest
import com.talsavio.orchestrator.presentation.ui.main.MainActivity
import com.talsavio.orchestrator.presentation.ui.main.favoritejobs.FavoriteJobsFragment
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.CustomNameDialogFragment
import com.talsavio.orchestrator.presentation.ui.main.jobs2.JobListAdapter
import com.talsavio.orchestrator.presentation.ui.main.processes.ProcessesFragment
import com.talsavio.orchestrator.presentation.ui.main.startjob.StartJobActivity
import com.talsavio.orchestrator.repository.JobsRepository
import com.talsavio.orchestrator.services.OrchestratorPushMessagingService
import com.talsavio.orchestrator.state.FavoriteJobHolder
import com.talsavio.realm.models.FavoriteJobModel
import com.talsavio.realm.models.ProcessModel
import com.talsavio.stub.server.StubServer
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The jobs list and the favourite jobs page as the signed-in main screen opens them. */
@RunWith(RobolectricTestRunner::class)
class JobsFromMainScreenTest {
    /**
     * Null until a test signs in; tearDown tolerates that.
     */
    private var server: StubServer? = null

    @After
    fun tearDown() {
        server?.stop()
        stopKoin()
    }

    private fun signedInMain(edit: (String) -> String = { it }): MainActivity = signedInScreen(edit).get()

    private fun signedInScreen(edit: (String) -> String = { it }): ActivityController<MainActivity> {
        // The seed path's text is passed through edit and written back before the server starts.
        // For example, replaceFirst turns the first Faulted job into a Running one; the default
        // edit leaves the file unchanged.
        val seed = OnPremiseSignInTest.olderServerSeed().also { java.nio.file.Files.writeString(it, edit(java.nio.file.Files.readString(it))) }
        server = OnPremiseSignInTest.signedInServer(seed)
        // setup() runs the activity through create, start and resume; the idle then lets the
        // sign-in-driven loads finish.
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
    }

    private fun idle(ms: Long = 1000) {
        // Idles in 100 ms looper slices with 20 ms real sleeps, so results from worker threads can
        // be posted in between. idle(1000) is 10 slices; any ms under 100 gives none.
        repeat((ms / 100).toInt()) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }
    }

    /**
     * Recursive, with parents listed before their children, so nested child fragments are
     * included.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Pre-order walk of the whole view tree, root included.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun openJobsList(main: MainActivity): JobsFragment {
        // Home opens the navigation drawer.
        shadowOf(main).clickMenuItem(android.R.id.home); idle()
        val drawer = main.findViewById<RecyclerView>(R.id.drawerList)!!
        // Measured and laid out by hand so the drawer's rows are bound to views before their text
        // is searched.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        drawer.layout(0, 0, 1000, 4000)
        val row = views(drawer).filterIsInstance<TextView>().first { it.text.toString() == main.getString(R.string.title_jobs) }
        // Walks up from the label to its first clickable ancestor, possibly the label itself; it
        // throws if there is none.
        generateSequence<View>(row) { it.parent as? View }.first { it.isClickable }.performClick()
        idle(3000)
        // Only a resumed JobsFragment is taken, since other instances may still sit in the
        // fragment managers.
        return fragments(main.supportFragmentManager).filterIsInstance<JobsFragment>().first { it.isResumed }
    }

    private fun JobsFragment.rows(): List<String> {
        val adapter = requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as JobListAdapter
        // Lists process keys in adapter order, skipping items without a job value.
        return (0 until adapter.itemCount).mapNotNull { adapter.getItem(it)?.jobsValue?.release?.processKey }
    }

    private fun JobsFragment.state(process: String): String? {
        val adapter = requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as JobListAdapter
        // first throws if no listed job has that process key.
        return (0 until adapter.itemCount).mapNotNull { adapter.getItem(it)?.jobsValue }.first { it.release?.processKey == process }.state
    }

    @Test
    fun aJobStoppedByAnotherClientChangesInTheOpenList() {
        // The seed makes the first Faulted job Running, so the list starts with LegacyScraper
        // running.
        val jobs = openJobsList(signedInMain { it.replaceFirst("\"State\": \"Faulted\"", "\"State\": \"Running\"") })
        assertEquals("Running", jobs.state("LegacyScraper"))

        bobStopsJob2()
        // Up to eight 1 s idles, stopping once the list no longer shows Running.
        repeat(8) { if (jobs.state("LegacyScraper") == "Running") idle() }

        // Either state counts, depending on how far the hub update has got.
        assertTrue(jobs.state("LegacyScraper") in setOf("Stopping", "Stopped"))
    }

    /** Bob stops job 2 (LegacyScraper) from his own client; the open list can hear of it only over the hub, not by reloading. */
    private fun bobStopsJob2() = OnPremiseSignInTest.bobPosts(server!!, "/odata/Jobs(2)/UiPath.Server.Configuration.OData.StopJob", """{"strategy":"SoftStop"}""")

    /**
     * Counts threads with a long-polling or signalr4j frame anywhere in their stack. A thread
     * counts once however many frames match.
     */
    private fun hubThreads() = Thread.getAllStackTraces().values.count { st -> st.any { it.className.contains("LongPollingConnection") || it.className.startsWith("com.github.signalr4j") } }

    @Test
    fun aStoppedServerClosesTheLiveUpdatesWithoutPilingUpThreadsAndTheyComeBackWithIt() {
        val screen = signedInScreen { it.replaceFirst("\"State\": \"Faulted\"", "\"State\": \"Running\"") }
        val jobs = openJobsList(screen.get())

        // The server stops answering; after its 20 s keep-alive timeout the long poll gives up.
        val port = java.net.URI(server!!.baseUrl()).port
        server!!.stop()
        // Keeps idling in 500 ms steps for up to 25 s and stops early only if 20 hub threads pile
        // up. The assertion then fails in that case.
        val until = System.currentTimeMillis() + 25_000
        while (System.currentTimeMillis() < until && hubThreads() < 20) idle(500)
        assertTrue("hub request threads: ${hubThreads()}", hubThreads() < 20)

        // The server is back and the user returns to the app: live updates reach the open list again.
        server!!.start(port)
        // Pausing and resuming the controller acts as leaving and returning to the app, after
        // which updates are expected to reach the list again.
        screen.pause().resume(); idle(3000)
        bobStopsJob2()
        repeat(8) { if (jobs.state("LegacyScraper") == "Running") idle() }
        assertTrue(jobs.state("LegacyScraper") in setOf("Stopping", "Stopped"))
    }

    /** A job-faulted push tapped while the unfiltered list is open: the same main screen shows only the Faulted jobs. */
    @Test
    fun aFaultedPushTappedOnTheOpenJobsListFiltersIt() {
        // All three jobs in the signed-in folder, so the unfiltered list holds more than the Faulted one.
        val screen = signedInScreen { it.replace("\"_FolderId\": 2", "\"_FolderId\": 1") }
        openJobsList(screen.get())

        // Delivers the push directly to the service, which posts a notification for the faulted
        // job.
        Robolectric.setupService(OrchestratorPushMessagingService::class.java).onMessageReceived(RemoteMessage("orchestrator",
            mapOf("eventType" to "job.faulted", "JobId" to "2", "ProcessName" to "Legacy Scraper"), RemoteMessage.Notification("Job faulted", "A job faulted")))
        val nm = screen.get().getSystemService(NotificationManager::class.java)
        // Takes the latest notification's content intent and hands it to the same running
        // MainActivity, not to a new one.
        screen.newIntent(shadowOf(shadowOf(nm).allNotifications.last().contentIntent).savedIntent); idle(3000)

        // The filtered list holds only the Faulted job's process.
        assertEquals(listOf("LegacyScraper"), fragments(screen.get().supportFragmentManager).filterIsInstance<JobsFragment>().first { it.isResumed }.rows())
    }

    /**
     * Answers the resource id the arrow drawable was created from, so it can be compared with
     * drawable ids.
     */
    private fun JobsFragment.arrow(id: Int) = shadowOf(requireView().findViewById<ImageView>(id)!!.drawable).createdFromResId

    private fun favoriteJobsPage(main: MainActivity): FavoriteJobsFragment {
        main.findViewById<View>(R.id.action_actions)!!.performClick(); idle()
        val tabs = views(main.window.decorView).filterIsInstance<TabLayout>().first()
        // Tab 1 of the first TabLayout found opens the favourites page.
        tabs.getTabAt(1)!!.select(); idle(2000)
        return fragments(main.supportFragmentManager).filterIsInstance<FavoriteJobsFragment>().first()
    }

    @Test
    fun favoriteJobsPageOpensAndSettles() {
        val page = favoriteJobsPage(signedInMain())
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        assertTrue(list.adapter!!.itemCount > 0)
        // With favourites listed, the empty state's text is not shown over them.
        assertFalse(page.requireView().findViewById<View>(R.id.emptyText)!!.isShown)
        // Every layout pass ends without asking for another one.
        assertFalse(list.isLayoutRequested)
    }

    private fun RecyclerView.layOutTall() {
        // A tall exact size binds more rows to views than an unlaid-out list would have.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 3000)
    }

    /**
     * Checks up to 40 times, idling 500 ms between failures. It never fails on its own; the
     * caller's next step does.
     */
    private fun idleUntil(done: () -> Boolean) = repeat(40) { if (!done()) idle(500) }

    /** Taps the last view showing [text] under [root] once it is shown, or its nearest clickable parent. */
    private fun tap(root: View, text: String) {
        // Every RecyclerView is laid out again on each check so newly loaded rows get views.
        // lastOrNull picks the last match in pre-order.
        val shown = { views(root).filterIsInstance<RecyclerView>().forEach { it.layOutTall() }; views(root).filterIsInstance<TextView>().lastOrNull { it.text.toString() == text } }
        idleUntil { shown() != null }
        generateSequence<View>(shown()!!) { it.parent as? View }.first { it.isClickable }.performClick(); idle()
    }

    @Test
    fun anEditedFavoritesRowShowsItsNewRobotAtOnceAndStartsOnIt() {
        val main = signedInMain()
        val list = favoriteJobsPage(main).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        fun row(text: String): View {
            list.layOutTall()
            // startsWith lets a short label match a longer row title.
            return (0 until list.childCount).map { list.getChildAt(it) }.first { r -> views(r).filterIsInstance<TextView>().any { it.text.startsWith(text) } }
        }
        // Builds StartJobActivity from the intent main last recorded, since Robolectric does not
        // start it by itself.
        fun opened(): View = Robolectric.buildActivity(StartJobActivity::class.java, shadowOf(main).nextStartedActivity).setup().get().window.decorView.also { idle(3000) }
        // A recommendation's Start saves it as a favourite; the favourite's row opens it to edit.
        row("Legacy Scraper").findViewById<View>(R.id.runJobButton)!!.performClick()
        // The first EditText takes the favourite's name; startJobButton then saves it.
        opened().apply { views(this).filterIsInstance<EditText>().first().setText("Weekly scrape"); findViewById<View>(R.id.startJobButton)!!.performClick() }
        idle()
        row("Weekly scrape").performClick()
        // Its robot's row opens the picker: Robot-One in, Robot-Two out, then Save changes.
        opened().apply {
            tap(this, "Robot-Two")
            tap(this, "Robot-One"); tap(this, "Robot-Two"); tap(this, "Next (1)")
            findViewById<View>(R.id.startJobButton)!!.performClick()
        }
        idle()

        assertEquals("Robot-One", row("Weekly scrape").findViewById<TextView>(R.id.robotsTextView)!!.text.toString())
        // Rows counted before the start, so the new job is exactly the ones dropped past this
        // count.
        val jobsBefore = server!!.rows("Jobs").size
        row("Weekly scrape").findViewById<View>(R.id.runJobButton)!!.performClick()
        // The latest showing AlertDialog whose positive button reads Start, re-evaluated on each
        // poll.
        val confirm = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing && it.getButton(AlertDialog.BUTTON_POSITIVE).text == "Start" } }
        idleUntil { confirm() != null }
        confirm()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { server!!.rows("Jobs").size > jobsBefore }
        // single() also fails if the start created more than one job.
        assertEquals("Robot-One", server!!.rows("Jobs").drop(jobsBefore).single().getAsJsonObject("Robot").get("Name").asString)
    }

    @Test
    fun withNoFavoritesAndNoJobsTheEmptyPagesButtonSaysItOpensTheJobs() {
        val page = favoriteJobsPage(signedInMain { seed ->
            com.google.gson.JsonParser.parseString(seed).asJsonObject.apply { getAsJsonObject("sets").add("Jobs", com.google.gson.JsonArray()) }.toString()
        })

        val button = page.requireView().findViewById<Button>(R.id.emptyStateButton)!!
        assertTrue(button.isShown)
        assertEquals("View jobs", button.text.toString())
    }

    @Test
    fun eachSortTapShowsTheArrowOfTheOrderItLoads() {
        val jobs = openJobsList(signedInMain())
        val header = jobs.requireView().findViewById<View>(R.id.jobsProcessHeader)!!

        header.performClick(); idle(2000)
        // The first tap sorts ascending by process key, the second descending.
        assertEquals(jobs.rows().sorted(), jobs.rows())
        assertEquals(R.drawable.sorting_icon_ascending, jobs.arrow(R.id.jobProcessSortImageView))

        header.performClick(); idle(2000)
        assertEquals(jobs.rows().sortedDescending(), jobs.rows())
        assertEquals(R.drawable.sorting_icon_descending, jobs.arrow(R.id.jobProcessSortImageView))

        header.performClick(); idle(2000)
        // The third tap returns to unsorted; only the arrow is checked, not the order.
        assertEquals(R.drawable.sorting_icon_unsorted, jobs.arrow(R.id.jobProcessSortImageView))
    }

    @Test
    fun aSearchWithoutMatchesShowsItsWordsAndNoBlankButton() {
        val jobs = openJobsList(signedInMain())
        // A query that matches nothing; 2.5 s of idling lets the search run and the list reload.
        jobs.requireView().findViewById<EditText>(R.id.searchEditText)!!.setText("zzqq"); idle(2500)

        val shown = views(jobs.requireView()).filter { it.isShown }
        assertTrue(shown.filterIsInstance<TextView>().any { it.text.toString() == jobs.getString(R.string.no_search_results_message) })
        // No shown button may have blank text.
        assertTrue(shown.filterIsInstance<Button>().none { it.text.isNullOrBlank() })
    }

    /** Long-presses the row of [process] and answers the list of the popup menu it opens. */
    private fun JobsFragment.rowMenu(process: String): ListView {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        list.layOutTall()
        // rows() index is used as an adapter position, which holds only while every item has a
        // process key.
        list.findViewHolderForAdapterPosition(rows().indexOf(process))!!.itemView.findViewById<View>(R.id.containerLayout)!!.performLongClick(); idle()
        return popupList()
    }

    /** The popup menu is a window of its own: its list is found among the windows' views. */
    private fun popupList(): ListView {
        // WindowManagerGlobal's mViews holds the root view of every window, reached by reflection.
        // The popup is its own window, so searching there finds its list; last() takes the latest
        // ListView in that order.
        val global = Class.forName("android.view.WindowManagerGlobal").let { g -> g.getMethod("getInstance").invoke(null).let { g.getDeclaredField("mViews").apply { isAccessible = true }.get(it) } } as List<*>
        return global.filterIsInstance<View>().flatMap { views(it) }.filterIsInstance<ListView>().last()
    }

    /**
     * A popup menu's adapter answers MenuItem objects, so each item's id and enabled state can be
     * read.
     */
    private fun ListView.items() = (0 until adapter.count).map { adapter.getItem(it) as MenuItem }

    @Test
    fun aFaultedJobCannotBeStoppedButCanBeRestarted() {
        // Keyed by item id, so getValue fails plainly when an item is absent.
        val items = openJobsList(signedInMain()).rowMenu("LegacyScraper").items().associateBy { it.itemId }

        assertFalse(items.getValue(R.id.action_stop_job).isEnabled)
        assertTrue(items.getValue(R.id.action_restart_job).isEnabled)
    }

    @Test
    fun theListIsFreeAgainOnceAStopIsDone() {
        val jobs = openJobsList(signedInMain { it.replaceFirst("\"State\": \"Faulted\"", "\"State\": \"Running\"") })
        jobs.rowMenu("LegacyScraper").confirmLeavesNoWaitDialog(R.id.action_stop_job)
    }

    /** Taps [itemId] in this popup menu and confirms: the wait dialog shown while the server acted is closed again. */
    private fun ListView.confirmLeavesNoWaitDialog(itemId: Int) {
        val position = items().indexOfFirst { it.itemId == itemId }
        // performItemClick acts as a tap on that menu row; the latest dialog afterwards is the
        // confirmation.
        performItemClick(adapter.getView(position, null, this), position, 0); idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle(3000)

        val waits = ShadowDialog.getShownDialogs().filterIsInstance<ProgressDialog>()
        // A wait dialog must have been shown at all, and none may still be showing.
        assertTrue(waits.isNotEmpty())
        assertTrue(waits.none { it.isShowing })
    }

    @Test
    fun removingAProcessFromItsRowMenuLeavesTheListFree() {
        val jobs = openJobsList(signedInMain())
        // Tab 1 of the parent fragment's TabLayout switches to the processes list.
        views(jobs.requireParentFragment().requireView()).filterIsInstance<TabLayout>().first().getTabAt(1)!!.select(); idle(2000)
        val list = fragments(jobs.parentFragmentManager).filterIsInstance<ProcessesFragment>().first().requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        list.layOutTall()
        // Long-presses the first process row to open its menu.
        list.getChildAt(0).performLongClick(); idle()
        popupList().confirmLeavesNoWaitDialog(R.id.menu_remove_process)
    }

    @Test
    fun aRestartedJobIsSavedAsFavoriteFromTheSnackbar() {
        val main = signedInMain()
        val jobs = openJobsList(main)
        // The start-job screen leaves the job it started to be saved, then returns OK.
        val menu = jobs.rowMenu("LegacyScraper")
        val restart = menu.items().indexOfFirst { it.itemId == R.id.action_restart_job }
        menu.performItemClick(menu.adapter.getView(restart, null, menu), restart, 0); idle(2000)
        // The favourite model is put into the holder directly, as the start-job screen would do,
        // because the recorded start is never run.
        val process = ProcessModel(2, "Legacy Scraper", null, false, null, emptyList(), false)
        GlobalContext.get().get<FavoriteJobHolder>().setFavoriteJobModel(
            FavoriteJobModel(null, null, process, "1.0.0", emptyList(), "Normal", "Unattended", 1, null, emptyList(), emptyList(), null, null, "{}"))
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(StartJobActivity::class.java.name, started.intent.component!!.className)
        // Delivers RESULT_OK for the recorded start to main, which offers to save the favourite
        // from the snackbar.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null); idle()

        main.findViewById<Button>(R.id.snackButton)!!.performClick(); idle()
        val dialog = fragments(main.supportFragmentManager).filterIsInstance<CustomNameDialogFragment>().first().requireView()
        // Save is refused on the empty name the dialog opens with.
        assertFalse(dialog.findViewById<Button>(R.id.saveButton)!!.isEnabled)
        dialog.findViewById<EditText>(R.id.customNameEditText)!!.setText("Nightly invoices")
        dialog.findViewById<Button>(R.id.saveButton)!!.apply { assertEquals(main.getString(R.string.save), text.toString()) }.performClick(); idle()

        // The repository must hold exactly one job, named as typed.
        assertEquals(listOf("Nightly invoices"), GlobalContext.get().get<JobsRepository>().getAllJobs().map { it.customName })
    }
}
