/*
 * Runs the machine licence runtime screen against a StubServer after an on-premise sign-in. Both
 * tests go through openedMachine, which signs in, builds the activity, waits for the first row and
 * checks its colour contrast. It then taps that row and returns the intent the tap started. The
 * second test builds MachineDetailsActivity from that intent and drives its status switch through
 * the confirmation dialog. tearDown stops the server and Koin, so each test signs in anew.
 */
package com.talsavio.orchestrator.presentation.ui.main.license

import com.talsavio.orchestrator.waitFor
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.login.OnPremiseSignInTest
import com.talsavio.orchestrator.presentation.ui.main.license.licenseruntime.MachineLicenseRuntimeActivity
import com.talsavio.orchestrator.presentation.ui.main.license.licenseruntime.machinelicense.MachineLicenseAdapter
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.MachineDetailsActivity
import com.talsavio.stub.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The unattended machines of the licence screen, listed from the backend stand-in after an on-premise sign-in; a row opens the machine. */
@RunWith(RobolectricTestRunner::class)
class MachineLicenseRuntimeTest {
    /**
     * Assigned only inside openedMachine, so every test must call it before tearDown calls
     * server.stop().
     */
    private lateinit var server: StubServer

    @After
    fun tearDown() {
        server.stop()
        // Koin is stopped so that the next test starts with a new container.
        stopKoin()
    }


    @Test
    fun unattendedMachinesAreListedAndOpen() {
        assertEquals(MachineDetailsActivity::class.java.name, openedMachine().component!!.className)
    }

    /** Signs in, lists the unattended machines and taps the first row; gives the screen that the tap starts. */
    private fun openedMachine(): Intent {
        server = OnPremiseSignInTest.signedInServer()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MachineLicenseRuntimeActivity::class.java)
            .putExtra("INTENT_KEY_RUNTIME_MACHINES_ACTIVITY", "INTENT_KEY_UNATTENDED_MACHINES")
        // setup() takes the activity through create, start and resume, so the list and its adapter
        // exist before they are looked up.
        val activity = Robolectric.buildActivity(MachineLicenseRuntimeActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)!!
        val adapter = list.adapter as MachineLicenseAdapter
        // The rows arrive asynchronously, so waitFor polls until the first item has a machine
        // name.
        waitFor("the machines") { adapter.getItem(0)?.machineName != null }
        assertEquals("WKS-01", adapter.getItem(0)!!.machineName)

        // The list is measured and laid out by hand at 1080 by 1920 so that it binds its first
        // view holder, which the contrast check and the click need.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // The connection state reads on its bar (contrast of at least 4.5:1).
        val state = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.titleText)!!
        // The bar colour is the default colour of the GradientDrawable background's colour list,
        // and it is compared against the label's current text colour.
        assertTrue(ColorUtils.calculateContrast(state.currentTextColor, (state.background as GradientDrawable).color!!.defaultColor) >= 4.5)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // nextStartedActivity is the intent that the row click started, which the callers check or
        // open.
        return shadowOf(activity).nextStartedActivity
    }

    /** Turning a machine off asks first: after a Cancel the next tap asks again, and its Confirm disables the machine on the server. */
    @Test
    fun aCancelledDisableAsksAgainAndItsConfirmDisablesTheMachine() {
        // The intent returned by openedMachine starts the detail screen, so it carries whatever
        // the row tap put into it.
        val detail = Robolectric.buildActivity(MachineDetailsActivity::class.java, openedMachine()).setup().get()
        val rows = detail.findViewById<RecyclerView>(R.id.recycler_view)!!
        // switch() measures and lays out the rows again on each call, so it finds the switch after
        // any rebind.
        fun switch() = rows.also { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }.findViewById<CompoundButton>(R.id.activeSwitch)
        // The detail rows load asynchronously, so the test waits until the switch exists.
        waitFor("the status switch") { switch() != null }

        switch()!!.performClick()
        val first = ShadowDialog.getLatestDialog() as AlertDialog
        // Cancel is the negative button. After the main looper is idled, the switch must still be
        // on.
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(switch()!!.isChecked)

        switch()!!.performClick()
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        // A second dialog, different from the first and showing, proves the cancelled tap did not
        // stop the next tap from asking again.
        assertTrue(again !== first && again.isShowing)
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The WKS-01 row must hold _Enabled set to false. If the field is absent, ?.asBoolean
        // gives null, which is not false, so the wait goes on.
        waitFor("the machine disabled on the server") { server.rows("Machines").first { it.get("Name").asString == "WKS-01" }.get("_Enabled")?.asBoolean == false }
    }
}
