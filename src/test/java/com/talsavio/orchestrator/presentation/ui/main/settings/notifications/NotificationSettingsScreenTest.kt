/*
 * Signs in against a StubServer seeded with OnPremiseSignInTest.olderServerSeed, marks
 * notifications as enabled in the shadow NotificationManager, and opens
 * NotificationSettingsActivity. After the loading dialogs close, it switches row 0 on, waits for
 * row 2 to become enabled, then switches row 2 on. It finally waits until the server's Webhooks
 * table contains the JOB_FAULTED label. The order matters, because row 2 is only clickable once
 * row 0 has opened the job events. tearDown stops the server and Koin.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.notifications

import android.app.Application
import android.app.NotificationManager
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.login.OnPremiseSignInTest
import com.talsavio.orchestrator.waitFor
import com.talsavio.stub.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Notification settings, signed in as admin against the stand-in: switching a job event on stores this device's webhook. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsScreenTest {
    private val server = StubServer(OnPremiseSignInTest.olderServerSeed()).also { it.start(0) }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    @Test
    fun switchingAJobEventOnStoresItsWebhook() {
        OnPremiseSignInTest.signIn(server.httpsUrl())
        // Notifications are reported as enabled before the screen opens, so the screen starts from
        // the allowed state.
        shadowOf(ApplicationProvider.getApplicationContext<Application>().getSystemService(NotificationManager::class.java))
            .setNotificationsEnabled(true)
        val controller = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.recyclerView)!!
        // The webhooks are fetched first; then no dialog (progress or missing permission) stays up.
        waitFor("the webhooks") { ShadowDialog.getShownDialogs().none { it.isShowing } }
        // Measures and lays out the list at a fixed 1000 by 4000 px on every call, so RecyclerView
        // has bound the requested row. Without a layout, findViewHolderForAdapterPosition can
        // return null, and the !! then throws.
        fun switch(row: Int): CompoundButton {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 4000)
            return list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<CompoundButton>(R.id.notificationSwitch)!!
        }

        switch(0).performClick()
        // The wait polls through switch(2), so the list is laid out again on each check and the
        // rebound row is picked up.
        waitFor("the job events to open") { switch(2).isEnabled }
        switch(2).performClick()

        waitFor("the webhook") { server.rows("Webhooks").toString().contains(NotificationToggleSetting.JOB_FAULTED.label) }
        // The checked state is read after the server stored the webhook, so it reflects the row
        // once the save is done.
        assertEquals(true, switch(2).isChecked)
        // The shared layout's Save belongs to the edit-process screen; switches store at once here.
        assertEquals(false, controller.get().findViewById<Button>(R.id.saveProcessButton)!!.isShown)
    }
}
