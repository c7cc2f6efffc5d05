package com.talsavio.orchestrator.presentation.ui.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.drawer.DrawerItem
import com.talsavio.orchestrator.presentation.ui.login.OnPremiseSignInTest
import com.talsavio.orchestrator.presentation.ui.login.SsoFixture
import com.talsavio.orchestrator.presentation.ui.main.addqueue.AddQueueMainActivity
import com.talsavio.orchestrator.presentation.ui.main.assets.detail.AssetDetailActivity
import com.talsavio.orchestrator.presentation.ui.main.filter.FilterActivity
import com.talsavio.orchestrator.presentation.ui.main.home.HomeFragment
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.MachineDetailsActivity
import com.talsavio.orchestrator.presentation.ui.main.processes.ProcessesFragment
import com.talsavio.orchestrator.presentation.ui.main.processes.list.FavoriteProcessAdapter
import com.talsavio.orchestrator.presentation.ui.main.startjob.StartJobActivity
import com.talsavio.orchestrator.presentation.ui.main.transactions.TransactionsActivity
import com.talsavio.orchestrator.waitFor
import com.talsavio.stub.server.StubServer
import java.time.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Lists opened from the drawer: a tap on a row's text opens its detail, sort headers change the order, the robots tab filters. */
@RunWith(RobolectricTestRunner::class)
class ListRowsAndSortsTest {
    private var server: StubServer? = null

    @After
    fun tearDown() {
        server?.stop()
        stopKoin()
    }

    private fun signedInMain(): MainActivity {
        server = OnPremiseSignInTest.signedInServer()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    private fun <T : View> T.laidOut(): T = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
    }

    /** Taps the drawer's rows in turn until the one that opens [tag]'s screen, and gives that screen's fragment. */
    private fun open(main: MainActivity, tag: String): Fragment {
        val home = main.supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment
        val list = main.findViewById<RecyclerView>(R.id.drawerList)!!
        for (position in 0 until list.adapter!!.itemCount) {
            if (list.adapter!!.getItemViewType(position) != DrawerItem.DrawerViewType.ROW.typeId) continue
            list.laidOut().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            repeat(3) { ShadowLooper.idleMainLooper() }
            if (home.topTag == tag) break
        }
        return home.childFragmentManager.findFragmentByTag(tag)!!
    }

    /** The Robots tab's page of the robots screen [robots]. */
    private fun robotsPage(robots: Fragment): View = robots.childFragmentManager.fragments.first { it.view?.findViewById<View>(R.id.robotTypeHeaderLayout) != null }.requireView()

    private fun list(root: View): RecyclerView = (root.findViewById<RecyclerView>(R.id.recyclerView) ?: root.findViewById(R.id.recycler_view)!!).laidOut()

    private fun rows(root: View, textId: Int): List<String> {
        val list = list(root)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(textId)?.text?.toString() }
    }

    private fun sortedBy(root: View, header: Int, textId: Int): List<String> {
        val before = rows(root, textId)
        assertNotEquals(0, root.laidOut().findViewById<View>(header)!!.height)
        root.findViewById<View>(header)!!.performClick()
        waitFor("the list in another order") { rows(root, textId).let { it.isNotEmpty() && it != before } }
        return rows(root, textId)
    }

    /** The screen the last [tapText] started. */
    private var started: Intent? = null

    /** A tap on the row's text reaches the view the holder listens on, and the next screen is started. */
    private fun tapText(root: View, textId: Int, row: Int = 0): String? {
        var view: View = list(root).getChildAt(row).findViewById<View>(textId)!!
        while (!view.isClickable) view = view.parent as? View ?: error("no view that takes taps holds the row's text")
        assertNotEquals(0, view.height)
        view.performClick()
        ShadowLooper.idleMainLooper()
        return shadowOf(root.context as MainActivity).nextStartedActivity?.also { started = it }?.component?.shortClassName
    }

    @Test
    fun robotsRowsOpenTheirDetailSortByTypeAndTheTabFilters() {
        val main = signedInMain()
        val robots = open(main, "RobotsFragment")
        val page = robotsPage(robots)
        waitFor("the robots") { rows(page, R.id.robotNameTextView).isNotEmpty() }

        assertEquals(".presentation.ui.main.robots.RobotDetailsActivity", tapText(page, R.id.robotNameTextView))
        assertNotEquals(emptyList<String>(), sortedBy(page, R.id.robotTypeHeaderLayout, R.id.robotNameTextView))
        // Each screen shows only the toolbar items it answers: the tab its filter, the filter screen its Reset.
        assertEquals(listOf("Filter"), menuShown(main))
        shadowOf(main).clickMenuItem(R.id.menu_item_filter)
        val filter = shadowOf(main).nextStartedActivity
        assertEquals(".presentation.ui.main.filter.FilterActivity", filter?.component?.shortClassName)
        val filterScreen = Robolectric.buildActivity(FilterActivity::class.java, filter).setup().get()
        // The filter screen's toolbar names the screen, not the app.
        assertEquals("Filter", filterScreen.supportActionBar?.title)
        assertEquals(listOf("Reset"), menuShown(filterScreen))
    }

    /** Jobs that another client starts on every robot take the free ones at once; each of their rows turns Busy without a refresh. */
    @Test
    fun robotsTakenTogetherByAnotherClientEachTurnBusyInTheOpenList() = robotsTakenTogetherTurnBusy(signedInMain(), "Robot-One", "Robot-Two")

    /** The same on a 2021.10 server, whose hub the app reaches over SignalR Core on WebSockets; its rows name the robots' users. */
    @Test
    fun robotsTakenTogetherByAnotherClientEachTurnBusyInTheOpenListOfANewerServer() {
        val sso = SsoFixture().also { server = it.server }
        sso.signInOnPremise()
        robotsTakenTogetherTurnBusy(Robolectric.buildActivity(MainActivity::class.java).setup().get(), "corp\\robot1", "corp\\robot2")
    }

    private fun robotsTakenTogetherTurnBusy(main: MainActivity, one: String, two: String) {
        val page = robotsPage(open(main, "RobotsFragment"))
        waitFor("the robots") { rows(page, R.id.robotNameTextView).isNotEmpty() }
        fun statuses() = rows(page, R.id.robotNameTextView).zip(rows(page, R.id.robotStatusTextView)).toMap()
        assertEquals("Available", statuses()[two])

        val release = server!!.rows("Releases").first().get("Key").asString
        OnPremiseSignInTest.bobPosts(server!!, "/odata/Jobs/UiPath.Server.Configuration.OData.StartJobs", """{"startInfo":{"ReleaseKey":"$release","Strategy":"All"}}""")

        waitFor("both robots taken shown Busy") { listOf(one, two).all { statuses()[it] == "Busy" } }
    }

    private fun menuShown(activity: android.app.Activity): List<String> {
        fun toolbars(v: View): List<androidx.appcompat.widget.Toolbar> = (v as? androidx.appcompat.widget.Toolbar)?.let { listOf(it) }
            ?: (0 until ((v as? android.view.ViewGroup)?.childCount ?: 0)).flatMap { toolbars((v as android.view.ViewGroup).getChildAt(it)) }
        val menu = toolbars(activity.window.decorView).map { it.menu }.first { it.size() > 0 }
        return (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.title.toString() }
    }

    @Test
    fun assetsSortByTypeAndTheirRowsOpen() {
        val main = signedInMain()
        // All three assets in the open folder, so by name and by type (Credential, Integer, Text) they read differently.
        server!!.rows("Assets").forEach { it.addProperty("_FolderId", 1) }
        val assets = open(main, "AssetsFragment").requireView()
        waitFor("the assets") { rows(assets, R.id.assetNameTextView).size == 3 }

        sortedBy(assets, R.id.assetsTypeHeader, R.id.assetNameTextView)
        assertNotNull(tapText(assets, R.id.assetNameTextView, rows(assets, R.id.assetNameTextView).indexOf("PortalUrl")))
        // A text asset's detail shows its rows with no spinner left on over them (this server needs no value fetch).
        val detail = Robolectric.buildActivity(AssetDetailActivity::class.java, started).setup().get()
        waitFor("the asset's rows") { list(detail.window.decorView).childCount > 0 }
        assertFalse(detail.findViewById<View>(R.id.progress_bar)!!.isShown)
    }

    @Test
    fun alertsSortBySeverity() {
        val main = signedInMain()
        // Recent alerts (the list shows errors and worse), the fatal one newer, so the newest-first list reads Fatal, Error.
        server!!.rows("Alerts").forEachIndexed { i, alert -> alert.addProperty("CreationTime", Instant.now().minusSeconds(60L * (i + 1)).toString()) }
        server!!.rows("Alerts")[0].addProperty("Severity", "Fatal")
        val alerts = open(main, "AlertsFragment").requireView()
        waitFor("the alerts") { rows(alerts, R.id.severityTextView).size == 2 }

        sortedBy(alerts, R.id.alertsSeverityHeader, R.id.severityTextView)
        // One search field: the screen wires includedAlertsSearch only. It stands above the list, as on the other list screens.
        assertEquals(1, views(alerts).count { it is android.widget.EditText && it.isShown })
        fun top(id: Int) = IntArray(2).also { alerts.laidOut().findViewById<View>(id)!!.getLocationOnScreen(it) }[1]
        assertTrue(top(R.id.searchEditText) < top(R.id.recyclerView))
    }

    @Test
    fun schedulesRowsOpenTheirDetail() {
        val main = signedInMain()
        val schedules = open(main, "SchedulesFragment").requireView()
        waitFor("the schedules") { rows(schedules, R.id.scheduleNameTextView).isNotEmpty() }

        assertNotNull(tapText(schedules, R.id.scheduleNameTextView))
    }

    /** A queue trigger has no cron to read: its row answers as the detail screen's Edit does. */
    @Test
    fun aQueueTriggerRowSaysItCannotBeEdited() {
        val main = signedInMain()
        val schedules = open(main, "SchedulesFragment").requireView()
        waitFor("the queue trigger") { "Reports queue trigger" in rows(schedules, R.id.scheduleNameTextView) }

        tapText(schedules, R.id.scheduleNameTextView, rows(schedules, R.id.scheduleNameTextView).indexOf("Reports queue trigger"))
        val dialog = ShadowDialog.getLatestDialog() as? AlertDialog
        assertEquals(main.getString(R.string.allow_edit_error), dialog?.findViewById<TextView>(android.R.id.message)?.text?.toString())
    }

    /** The machines tab's first tap on Type sorts by type ascending, as its arrow then shows. */
    @Test
    fun machinesSortByTypeAsTheirArrowShows() {
        val main = signedInMain()
        server!!.rows("Machines").first { it.get("Name").asString == "LAPTOP-7" }.addProperty("Type", "Template")
        tabsIn(open(main, "RobotsFragment").requireView()).getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        val machines = main.supportFragmentManager.fragments.flatMap { all(it) }.mapNotNull { it.view }.last { it.findViewById<View>(R.id.machineTypeHeader) != null }
        waitFor("the machines by name") { rows(machines, R.id.machineNameTextView) == listOf("LAPTOP-7", "WKS-01") }

        assertEquals(listOf("WKS-01", "LAPTOP-7"), sortedBy(machines, R.id.machineTypeHeader, R.id.machineNameTextView))
    }

    /**
     * A machine's View robots opens, on the main screen already open on the Machines tab, the Robots tab with the
     * robots list of that machine alone, under the machine's banner.
     */
    @Test
    fun viewRobotsOfAMachineListsItsRobots() {
        server = OnPremiseSignInTest.signedInServer()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        val main = controller.get()
        tabsIn(open(main, "RobotsFragment").requireView()).getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        MachineDetailsActivity.start(main, 1, "WKS-01")
        val detail = Robolectric.buildActivity(MachineDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val label = main.getString(R.string.machine_details_view_robots)
        waitFor("View robots") { texts(list(detail.window.decorView)).contains(label) }
        var view: View = views(list(detail.window.decorView)).first { (it as? TextView)?.text?.toString() == label }
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        ShadowLooper.idleMainLooper()

        // The start clears the screens above the open main screen and hands it the key (its onNewIntent).
        val started = shadowOf(detail).nextStartedActivity
        val reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        assertEquals(reuse, started.flags and reuse)
        controller.pause().newIntent(started).resume().postResume()
        repeat(3) { ShadowLooper.idleMainLooper() }
        val robots = (main.supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment).childFragmentManager.findFragmentByTag("RobotsFragment")!!
        assertEquals(0, robots.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.robotsViewPager)!!.currentItem)
        val page = robotsPage(robots)
        waitFor("the machine's robots") { rows(page, R.id.robotNameTextView) == listOf("Robot-One", "Robot-Two") }
        assertEquals(listOf("WKS-01"), texts(page.findViewById<View>(R.id.robotMachineFilterLayout)!!))
    }

    /**
     * Pinning a process from the packages tab redraws its row (the list keeps stable ids), its Favorite button drawn
     * another shade; on the Actions tab unpinning it offers an Undo that reads on its bar and pins it again; the pinned
     * row's button says Start and opens the start-job form, titled Start job.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pinningAProcessFromTheListMarksItsRow() {
        val main = signedInMain()
        val jobs = open(main, "JobsFragment").requireView()
        tabsIn(jobs).getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        fun list(adapter: Class<*> = FavoriteProcessAdapter::class.java) = main.supportFragmentManager.fragments.flatMap { all(it) }
            .mapNotNull { it.view }.flatMap { v -> listOfNotNull(v.findViewById<RecyclerView>(R.id.recyclerView)) }
            .first { adapter.isInstance(it.adapter) }.laidOut()
        fun star() = list().getChildAt(0).findViewById<View>(R.id.favoriteButton)!!
        fun shade() = star().let { b -> Bitmap.createBitmap(b.width, b.height, Bitmap.Config.ARGB_8888).also { b.draw(Canvas(it)) }.getPixel(b.width / 50, b.height / 2) }
        waitFor("the processes") { list().childCount > 0 && list().getChildAt(0).findViewById<View>(R.id.favoriteButton) != null }

        val unpinned = shade()
        star().performClick()
        waitFor("the pinned row") { star().isSelected }
        assertNotEquals(unpinned, shade())

        main.findViewById<View>(R.id.action_actions)!!.performClick()
        ShadowLooper.idleMainLooper()
        val pinned = com.talsavio.orchestrator.presentation.ui.main.favorite.FavoriteProcessAdapter::class.java
        fun start() = runCatching { list(pinned).findViewById<android.widget.Button>(R.id.runProcessButton) }.getOrNull()
        waitFor("the pinned row on the Actions tab") { start() != null }
        val pinnedRows = texts(list(pinned))
        list(pinned).findViewById<View>(R.id.favoriteImageView)!!.performClick()
        waitFor("the Undo") { main.window.decorView.findViewById<View>(R.id.snackButton)?.isShown == true }
        assertNotEquals(pinnedRows, texts(list(pinned)))
        val undo = main.window.decorView.findViewById<android.widget.Button>(R.id.snackButton)!!
        val under = ColorUtils.compositeColors(undo.backgroundTintList!!.getColorForState(undo.drawableState, 0), ((undo.parent as View).background as ColorDrawable).color)
        assertTrue(ColorUtils.calculateContrast(undo.currentTextColor, under) >= 3.0)
        undo.performClick()
        waitFor("the row pinned again") { texts(list(pinned)) == pinnedRows }
        assertEquals("Start", start()!!.text.toString())
        start()!!.performClick()
        ShadowLooper.idleMainLooper()
        val form = Robolectric.buildActivity(StartJobActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor("the start-job form's title") { form.supportActionBar?.title != null }
        assertEquals("Start job", form.supportActionBar?.title)
    }

    /** A process row's long-press menu, for the admin (who has the jobs permissions): Start job is enabled and opens the start-job form of that process. */
    @Test
    fun aProcessRowsMenuStartsAJobOfThatProcess() {
        val main = signedInMain()
        tabsIn(open(main, "JobsFragment").requireView()).getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        val page = main.supportFragmentManager.fragments.flatMap { all(it) }.first { it is ProcessesFragment }.requireView()
        waitFor("the processes") { list(page).childCount > 0 }
        // The tab's floating button (start job) is active, white as on the Jobs tab, for the same permission.
        assertEquals(android.graphics.Color.WHITE, main.findViewById<FloatingActionButton>(R.id.fab)!!.backgroundTintList!!.defaultColor)
        val row = list(page).getChildAt(0)
        val shown = row.findViewById<TextView>(R.id.processNameTextView)!!.text.toString()

        row.performLongClick()
        ShadowLooper.idleMainLooper()
        // The menu shows in a window of its own: the list of MenuItems among the windows' views.
        val global = Class.forName("android.view.WindowManagerGlobal").let { it.getMethod("getInstance").invoke(null) }
        val roots = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        val menu = roots.flatMap { views(it as View) }.filterIsInstance<ListView>().last { it.adapter?.getItem(0) is MenuItem }
        val position = (0 until menu.adapter.count).single { (menu.adapter.getItem(it) as MenuItem).title.toString() == "Start job" }
        assertTrue((menu.adapter.getItem(position) as MenuItem).isEnabled)
        menu.performItemClick(menu.adapter.getView(position, null, menu), position, menu.adapter.getItemId(position))
        ShadowLooper.idleMainLooper()
        val start = shadowOf(main).nextStartedActivity
        assertEquals(StartJobActivity::class.java.name, start.component!!.className)
        val release = server!!.rows("Releases").first { it.get("ProcessKey").asString == shown || it.get("Name").asString == shown }
        assertEquals(release.get("Id").asInt, start.getIntExtra("RELEASE_ID", -1))
    }

    /** The processes tab's search stands above its list, not under it at the bottom of the screen; its floating button over the bottom bar. */
    @Test
    fun theProcessesSearchStandsAboveTheList() {
        val main = signedInMain()
        tabsIn(open(main, "JobsFragment").requireView()).getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        val page = main.supportFragmentManager.fragments.flatMap { all(it) }.first { it is ProcessesFragment }.requireView().laidOut()
        fun top(id: Int) = IntArray(2).also { page.findViewById<View>(id)!!.getLocationOnScreen(it) }[1]

        assertTrue(top(R.id.searchEditText) < top(R.id.recyclerView))
        // The floating button this tab shows stands whole over the bottom bar, not pushed under it.
        val screen = main.window.decorView.laidOut()
        fun screenTop(id: Int) = IntArray(2).also { screen.findViewById<View>(id)!!.getLocationOnScreen(it) }[1]
        val fab = screen.findViewById<View>(R.id.fab)!!
        assertTrue(fab.isShown)
        assertTrue(screenTop(R.id.fab) + fab.height <= screenTop(R.id.bottom_nav))
    }

    private fun tabsIn(view: View): TabLayout = view as? TabLayout
        ?: (0 until ((view as? android.view.ViewGroup)?.childCount ?: 0)).firstNotNullOf { runCatching { tabsIn((view as android.view.ViewGroup).getChildAt(it)) }.getOrNull() }

    private fun all(fragment: Fragment): List<Fragment> = listOf(fragment) + fragment.childFragmentManager.fragments.flatMap { all(it) }

    @Test
    fun jobsRowsOpenTheirDetail() {
        val main = signedInMain()
        val jobs = open(main, "JobsFragment").requireView()
        waitFor("the jobs") { rows(jobs, R.id.jobProcessTextView).isNotEmpty() }

        assertEquals(".presentation.ui.main.jobs.detail.JobsDetailActivity", tapText(jobs, R.id.jobProcessTextView))
        // The sort headers can be seen and tapped, each with its word.
        for (header in listOf(R.id.jobsProcessHeader, R.id.jobsRobotHeader, R.id.jobsStateHeader)) {
            assertNotEquals(0, jobs.laidOut().findViewById<View>(header)!!.height)
            assertNotEquals("", texts(jobs.findViewById<View>(header)!!).joinToString(""))
        }
    }

    @Test
    fun transactionRowsShowTheItemsReference() {
        val main = signedInMain()
        val intent = Intent(main, TransactionsActivity::class.java).putExtra("KEY_QUEUE_DEFINITION_ID", 1).putExtra("INTENT_EXTRA_QUEUE_NAME_KEY", "Invoices")
        val root = Robolectric.buildActivity(TransactionsActivity::class.java, intent).setup().get().window.decorView

        waitFor("the references") { texts(list(root)).containsAll(listOf("INV-1001", "INV-1002")) }
        // A row's label/value rows stand under one another, none squeezed to 0 px.
        val rows = list(root).getChildAt(0).findViewById<android.view.ViewGroup>(R.id.leftRows)!!
        assertTrue(rows.childCount > 1 && (0 until rows.childCount).all { rows.getChildAt(it).width > 0 })
        // An expanded row shows its share control, with its word, at a size that can be tapped.
        list(root).getChildAt(0).findViewById<View>(R.id.expandIconImageView)!!.performClick()
        ShadowLooper.idleMainLooper()
        val share = list(root).getChildAt(0).findViewById<View>(R.id.shareButtonLayout)!!
        assertEquals(listOf("Share"), texts(share))
        assertNotEquals(0, share.height)
    }

    private fun views(view: View): List<View> = listOf(view) + (0 until ((view as? android.view.ViewGroup)?.childCount ?: 0)).flatMap { views((view as android.view.ViewGroup).getChildAt(it)) }

    private fun texts(view: View): List<String> = if (!view.isShown) emptyList() else (view as? TextView)?.let { listOf(it.text.toString()) }
        ?: (0 until ((view as? android.view.ViewGroup)?.childCount ?: 0)).flatMap { texts((view as android.view.ViewGroup).getChildAt(it)) }

    @Test
    fun addingAQueueOpensItsForm() {
        signedInMain()
        val add = Robolectric.buildActivity(AddQueueMainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        assertNotNull(add.supportFragmentManager.findFragmentById(R.id.fragment_container))
    }
}
