package com.talsavio.orchestrator.presentation.ui.main

import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.drawer.DrawerItem
import com.talsavio.orchestrator.presentation.ui.login.OnPremiseSignInTest
import com.talsavio.orchestrator.presentation.ui.main.home.HomeFragment
import com.talsavio.stub.server.StubServer
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The main screen's drawer: the Up button opens it and each of its rows opens that row's screen. */
@RunWith(RobolectricTestRunner::class)
class MainDrawerTest {
    private val server = StubServer(OnPremiseSignInTest.olderServerSeed())

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    @Test
    fun theUpButtonOpensTheDrawerAndItsRowsOpenTheirScreens() {
        server.start(0)
        OnPremiseSignInTest.signIn(server.httpsUrl())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val drawer = main.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as DrawerLayout
        val list = main.findViewById<RecyclerView>(R.id.drawerList)!!

        shadowOf(main).clickMenuItem(android.R.id.home)
        // The drawer slides open as it is drawn; Robolectric draws nothing, so the slide is stepped here.
        repeat(20) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); drawer.computeScroll() }
        assertTrue(drawer.isDrawerOpen(Gravity.START))

        val home = main.supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment
        val opened = mutableListOf<String?>()
        for (position in 0 until list.adapter!!.itemCount) {
            if (list.adapter!!.getItemViewType(position) != DrawerItem.DrawerViewType.ROW.typeId) continue
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 4000)
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            repeat(3) { ShadowLooper.idleMainLooper() }
            opened += home.topTag
        }
        // The last row signs out (OnPremiseSignInTest); every other row opens its screen in the home tab.
        assertEquals(listOf("DashboardFragment", "RobotsFragment", "JobsFragment", "SchedulesFragment", "LicenseFragment", "AlertsFragment",
            "AssetsFragment", "QueuesFragment", "SettingsFragment"), opened.dropLast(1))
        assertTrue(home.childFragmentManager.findFragmentByTag("SettingsFragment")!!.isResumed)
    }
}
