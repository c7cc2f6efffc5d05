/*
 * Drives MainActivity under Robolectric against a signed-in stub server and checks which screen
 * each entry point puts on top of the home tab. Each test calls signIn before open builds the
 * activity, and topTag drains the main looper so fragment transactions commit before
 * HomeFragment's topTag is read. push runs the app's messaging service on a made-up message and
 * returns the intent saved in the newest notification's content PendingIntent. That intent is fed
 * either as a cold-start intent or through newIntent on the running controller. tearDown stops the
 * server and Koin so the next test starts a fresh graph.
 */
package com.talsavio.orchestrator.presentation.ui.main

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ShortcutManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.presentation.ui.login.OnPremiseSignInTest
import com.talsavio.orchestrator.presentation.ui.main.dashboard.DashboardClickEvent
import com.talsavio.orchestrator.presentation.ui.main.dashboard.DashboardFragment
import com.talsavio.orchestrator.presentation.ui.main.home.HomeFragment
import com.talsavio.orchestrator.presentation.ui.views.StatRowView
import com.talsavio.orchestrator.services.OrchestratorPushMessagingService
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.waitFor
import com.talsavio.stub.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The main screen on a folders server: the header's folder dialog, push taps and navigation keys opening their screens. */
@RunWith(RobolectricTestRunner::class)
class MainRoutingTest {
    /**
     * Set by signIn; it stays null in a test that never signs in, and the ?. in tearDown then
     * skips it.
     */
    private var server: StubServer? = null

    @After
    fun tearDown() {
        server?.stop()
        // Koin keeps one global context across tests in this JVM; stopping it lets the next test's
        // application start its own.
        stopKoin()
    }

    private fun signIn() {
        // Uses OnPremiseSignInTest's default seed; every test calls this before building
        // MainActivity.
        server = OnPremiseSignInTest.signedInServer()
    }

    /**
     * A null intent lets Robolectric build its default launch intent; setup runs the activity up
     * to resumed, and one idle runs what it posted.
     */
    private fun open(intent: Intent? = null): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { ShadowLooper.idleMainLooper() }

    private fun topTag(main: MainActivity): String? {
        // Three idles let work posted by earlier posted work, such as a transaction started from
        // another, run before topTag is read.
        repeat(3) { ShadowLooper.idleMainLooper() }
        return (main.supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment).topTag
    }

    /** The tap intent of a push delivered to the app's messaging service. */
    private fun push(data: Map<String, String>): Intent {
        Robolectric.setupService(OrchestratorPushMessagingService::class.java)
            .onMessageReceived(RemoteMessage("orchestrator", data, RemoteMessage.Notification("Job faulted", "A job faulted")))
        val nm = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(NotificationManager::class.java)
        // last() takes the newest notification, so a second push in one test returns its own tap
        // intent; the shadow exposes the Intent the content PendingIntent wraps.
        return shadowOf(shadowOf(nm).allNotifications.last().contentIntent).savedIntent
    }

    @Test
    fun theDrawerHeaderOpensTheFolderDialog() {
        signIn()
        val main = open().get()
        // Laid out in a fixed frame so position 0, the header, has a view holder to click.
        val list = laidOut(main.findViewById(R.id.drawerList)!!)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.titleTextView)!!.performClick()
        ShadowLooper.idleMainLooper()

        val dialogFragment = main.supportFragmentManager.findFragmentByTag("FolderNavigationDialogFragment")
        assertNotNull(dialogFragment)
        val dialog = dialogFragment!!.requireView()
        val folders = laidOut(dialog.findViewById(R.id.folderListRecyclerView)!!)
        (0 until folders.childCount).map { folders.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.folderNameTextView)?.text == "Finance" }.performClick()
        val crumbs = dialog.findViewById<View>(R.id.includeFolderBreadcrumbs)!!.findViewById<RecyclerView>(R.id.items)!!
        // The breadcrumbs fill after the click, so this polls; the two items are the home crumb
        // and Finance.
        waitFor("the Finance crumb") { crumbs.adapter!!.itemCount == 2 }
        // One folder deeper, the home crumb and Finance both fit in the row.
        assertEquals(2, laidOut(crumbs).childCount)
    }

    /**
     * A measure and layout in an exact 1000 by 4000 frame make the RecyclerView bind its rows, so
     * findViewHolderForAdapterPosition and childCount see them.
     */
    private fun laidOut(list: RecyclerView) = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
    }

    @Test
    fun pushesAndNavigationKeysOpenTheirScreens() {
        signIn()
        // Cold start from a navigation key.
        val controller = open(MainActivity.createIntent(ApplicationProvider.getApplicationContext(), "RobotsFragment"))
        // createIntent's second argument is the fragment tag expected on top of the home tab.
        assertEquals("RobotsFragment", topTag(controller.get()))

        // With the app open: a push of the current folder, then a navigation key. The push's tap reaches the open
        // main screen (its onNewIntent) rather than starting a second one.
        val tap = push(mapOf("eventType" to "job.faulted", "tenantId" to "1", "tenantName" to "Default",
            "organizationUnitId" to UserManager.currentFolder?.id.toString()))
        val reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Masking with reuse checks that both flags are set, whatever other flags the intent
        // carries.
        assertEquals(reuse, tap.flags and reuse)
        // newIntent hands the tap to the activity already running, as the system does for a
        // single-top launch.
        controller.newIntent(tap)
        assertEquals("JobsFragment", topTag(controller.get()))
        controller.newIntent(MainActivity.createIntent(ApplicationProvider.getApplicationContext(), "RobotsFragment"))
        assertEquals("RobotsFragment", topTag(controller.get()))
    }

    /** The launcher shortcuts the app publishes: My tasks opens the tasks tab, Start job the start-job screen. */
    @Test
    fun theTasksAndStartJobShortcutsOpenTheirScreens() {
        signIn()
        open()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Maps each published dynamic shortcut's id to its intent; the !! fails the test if a
        // shortcut has none.
        val shortcuts = context.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts.associate { it.id to it.intent!! }

        val tasks = open(Intent(shortcuts.getValue("showQuickActionTasks"))).get()
        // Comparing with false fails both when QuickActionsFragment is missing, giving null, and
        // when it is hidden.
        assertEquals(false, tasks.supportFragmentManager.findFragmentByTag("QuickActionsFragment")?.isHidden)
        val startJob = open(Intent(shortcuts.getValue("openStartJob"))).get()
        // The main screen passes the shortcut on by starting StartJobActivity; shortClassName is
        // relative to the package, hence the leading dot.
        assertEquals(".presentation.ui.main.startjob.StartJobActivity", shadowOf(startJob).nextStartedActivity?.component?.shortClassName)
    }

    /** The Start job shortcut, with the main screen already on the jobs list, opens the start-job screen. */
    @Test
    fun theStartJobShortcutOpensItsScreenFromTheOpenJobsList() {
        signIn()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val controller = open(MainActivity.createIntent(context, "JobsFragment"))
        assertEquals("JobsFragment", topTag(controller.get()))
        val startJob = context.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts.first { it.id == "openStartJob" }.intent!!

        // The copied shortcut intent reaches the open activity through onNewIntent rather than a
        // new launch.
        controller.newIntent(Intent(startJob))
        assertEquals(".presentation.ui.main.startjob.StartJobActivity", shadowOf(controller.get()).nextStartedActivity?.component?.shortClassName)
    }

    @Test
    fun aFaultedPushWithoutTenantOpensTheJobsListFiltered() {
        signIn()
        // A lambda so each call posts a new notification and returns its own tap intent; this data
        // has no tenantId.
        val faulted = { push(mapOf("eventType" to "job.faulted", "JobId" to "2", "ProcessName" to "Legacy Scraper")) }
        // Reads the selected value of the first jobs-list filter from the FilterProvider held in
        // Koin.
        val jobsFilter = { GlobalContext.get().get<FilterProvider>().getFilter(ListPageType.JOBS).getFilterListAccess()[0].selectedItem?.value }
        // Cold start from the push, then the same push with the app open.
        val controller = open(faulted())
        assertEquals("JobsFragment", topTag(controller.get()))
        assertEquals("4", jobsFilter()) // Faulted

        // Leaving for the robots list and clearing the filter makes the second check depend on the
        // second push alone.
        controller.newIntent(MainActivity.createIntent(ApplicationProvider.getApplicationContext(), "RobotsFragment"))
        GlobalContext.get().get<FilterProvider>().getFilter(ListPageType.JOBS).getFilterListAccess()[0].selectedItem = null
        controller.newIntent(faulted())
        assertEquals("JobsFragment", topTag(controller.get()))
        assertEquals("4", jobsFilter()) // Faulted
    }

    @Test
    fun theSuspendedSliceFiltersSuspendedJobs() {
        signIn()
        val main = open().get()
        // The dashboard's section handler is called directly instead of through a tap on its
        // slice.
        val home = main.supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment
        (home.childFragmentManager.findFragmentByTag("DashboardFragment") as DashboardFragment).onSectionClick(DashboardClickEvent.SUSPENDED_JOBS)

        val jobs = GlobalContext.get().get<FilterProvider>().getFilter(ListPageType.JOBS)
        assertEquals("7", jobs.getFilterListAccess()[0].selectedItem?.value)
    }

    /** The dashboard's Running figure counts the running jobs of the current folder only, as the Running list does. */
    @Test
    fun theDashboardsRunningFigureCountsTheCurrentFolder() {
        signIn()
        // Job 2 is in the current folder (Shared), job 1 in Finance.
        server!!.rows("Jobs").filter { it.get("Id").asInt <= 2 }.forEach { it.addProperty("State", "Running") }
        val home = open().get().supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment
        val list = home.childFragmentManager.findFragmentByTag("DashboardFragment")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // Yields a view and all its descendants depth first, so a StatRowView nested anywhere in
        // the list is found.
        fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())
        var running: String? = null
        // Each poll measures and lays the list out again, as rows arrive after the load and bind
        // only on layout; running stays null until the Running jobs row exists.
        waitFor("the Running figure") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 6000)
            val row = views(list).filterIsInstance<StatRowView>().firstOrNull { it.findViewById<TextView>(R.id.labelTextView)!!.text == "Running jobs" }
            running = row?.findViewById<TextView>(R.id.totalTextView)?.text?.toString()
            running != null
        }
        // Of the two running jobs only job 2 is in the current folder, so the figure is 1.
        assertEquals("1", running)
    }
}
