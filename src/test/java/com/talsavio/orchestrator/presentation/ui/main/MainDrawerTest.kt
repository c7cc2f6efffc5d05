package com.talsavio.orchestrator.presentation.ui.main

import android.view.Gravity
import android.view.View
import android.widget.EditText
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.drawer.DrawerItem
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.presentation.ui.login.OnPremiseSignInTest
import com.talsavio.orchestrator.presentation.ui.main.home.HomeFragment
import com.talsavio.stub.server.StubServer
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The main screen's drawer: the Up button opens it and each of its rows opens that row's screen. */
@RunWith(RobolectricTestRunner::class)
class MainDrawerTest {
    private var server: StubServer? = null

    @After
    fun tearDown() {
        server?.stop()
        stopKoin()
    }

    private fun signedInMain(serverVersion: String = "2019.10.1"): MainActivity = signedInController(serverVersion).get()

    private fun signedInController(serverVersion: String): ActivityController<MainActivity> {
        server = OnPremiseSignInTest.signedInServer(OnPremiseSignInTest.olderServerSeed(serverVersion))
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { ShadowLooper.idleMainLooper() }
    }

    private fun laidOut(list: RecyclerView) = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
    }

    @Test
    fun theUpButtonOpensTheDrawerAndItsRowsOpenTheirScreens() {
        val main = signedInMain()
        val drawer = main.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as DrawerLayout
        val list = main.findViewById<RecyclerView>(R.id.drawerList)!!

        shadowOf(main).clickMenuItem(android.R.id.home)
        // The drawer slides open as it is drawn; Robolectric draws nothing, so the slide is stepped here.
        repeat(20) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); drawer.computeScroll() }
        assertTrue(drawer.isDrawerOpen(Gravity.START))

        val home = main.supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment
        val opened = mutableListOf<String?>()
        val uncovered = mutableListOf<String>()
        for (position in 0 until list.adapter!!.itemCount) {
            if (list.adapter!!.getItemViewType(position) != DrawerItem.DrawerViewType.ROW.typeId) continue
            laidOut(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            repeat(3) { ShadowLooper.idleMainLooper() }
            opened += home.topTag
            val screen = home.childFragmentManager.findFragmentByTag(home.topTag)?.view
            if (home.topTag != "DashboardFragment" && screen != null && screen.background == null) uncovered += home.topTag!!
        }
        // The last row signs out (OnPremiseSignInTest); every other row opens its screen in the home tab.
        assertEquals(listOf("DashboardFragment", "RobotsFragment", "JobsFragment", "SchedulesFragment", "LicenseFragment", "AlertsFragment",
            "AssetsFragment", "QueuesFragment", "SettingsFragment"), opened.dropLast(1))
        assertTrue(home.childFragmentManager.findFragmentByTag("SettingsFragment")!!.isResumed)
        // Each screen is added on top of the dashboard and hides it under its own background.
        assertEquals(listOf<String>(), uncovered)
    }

    /** A theme switch recreates the main screen: Settings, restored over the dashboard, still hides it and shows no button. */
    @Test
    fun theRecreatedSettingsScreenStillCoversTheDashboard() {
        server = OnPremiseSignInTest.signedInServer(OnPremiseSignInTest.olderServerSeed("2019.10.1"))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        val list = controller.get().findViewById<RecyclerView>(R.id.drawerList)!!
        // The last row signs out; the one before it opens Settings.
        val rows = (0 until list.adapter!!.itemCount).filter { list.adapter!!.getItemViewType(it) == DrawerItem.DrawerViewType.ROW.typeId }
        laidOut(list).findViewHolderForAdapterPosition(rows[rows.size - 2])!!.itemView.performClick()
        repeat(3) { ShadowLooper.idleMainLooper() }

        controller.recreate()
        repeat(3) { ShadowLooper.idleMainLooper() }
        val home = controller.get().supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment
        assertEquals("SettingsFragment", home.topTag)
        assertNotNull(home.childFragmentManager.findFragmentByTag("SettingsFragment")!!.requireView().background)
        assertTrue(controller.get().findViewById<FloatingActionButton>(R.id.fab)!!.isOrWillBeHidden)
    }

    /** A server with organisation units (before folders): the drawer header opens the unit picker, whose search and tap switch the unit. */
    @Test
    fun theDrawerHeaderPicksTheOrganisationUnit() = pickFinanceUnit(rotated = false)

    /** The unit picker, left open while the screen turns, still switches the unit and closes. */
    @Test
    fun theUnitPickerStillPicksAfterARotation() = pickFinanceUnit(rotated = true)

    private fun pickFinanceUnit(rotated: Boolean) {
        val controller = signedInController(serverVersion = "2018.4.3")
        val header = laidOut(controller.get().findViewById(R.id.drawerList)!!).findViewHolderForAdapterPosition(0)!!.itemView
        header.findViewById<View>(R.id.titleTextView)!!.performClick()
        ShadowLooper.idleMainLooper()
        if (rotated) {
            controller.recreate()
            repeat(3) { ShadowLooper.idleMainLooper() }
        }
        val main = controller.get()

        val picker = main.supportFragmentManager.findFragmentByTag("OrganizationUnitDialogFragment")!!
        val search = picker.requireView().findViewById<EditText>(R.id.searchEditText)!!
        // The search field says what it is for (it was a bare line under the list).
        assertEquals("Search", search.hint?.toString())
        search.setText("fin")
        val units = laidOut(picker.requireView().findViewById(R.id.recyclerView)!!)
        assertEquals(1, units.adapter!!.itemCount)
        units.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals("Finance", UserManager.currentOrganizationUnit?.displayName)
        assertNull(main.supportFragmentManager.findFragmentByTag("OrganizationUnitDialogFragment"))
    }
}
