/*
 * Launches ShareFeedbackActivity against a local StubServer, types a message and an email, taps
 * submit, and checks that the server stored one Feedback row containing both values. The server
 * starts on port 0 so the system picks a free port. Its base URL is put in the
 * `orchestrator.relay` system property before the activity is built. tearDown stops the server and
 * Koin and removes the property so it does not leak into other tests.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.feedback

import android.widget.Button
import android.widget.EditText
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.waitFor
import com.talsavio.stub.server.StubServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The share-feedback screen sends what is typed to the feedback relay at the address of its setting (`orchestrator.relay`). */
@RunWith(RobolectricTestRunner::class)
class ShareFeedbackScreenTest {
    private val server = StubServer().also { it.start(0) }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
        System.clearProperty("orchestrator.relay")
    }

    @Test
    fun aTypedMessageReachesTheRelay() {
        // Set before the activity is created, so the value is present from its first lifecycle
        // call.
        System.setProperty("orchestrator.relay", server.baseUrl())
        val activity = Robolectric.buildActivity(ShareFeedbackActivity::class.java).setup().get()

        activity.findViewById<EditText>(R.id.password_input)!!.setText("Dock robots stall when the scanner naps")
        activity.findViewById<EditText>(R.id.email_input)!!.setText("dock.lead@warehouse.test")
        activity.findViewById<Button>(R.id.uipath_logo)!!.performClick()

        // Sending is asynchronous, so waitFor polls until a row appears; single() on the next line
        // also fails if the click stored more than one row.
        waitFor("the feedback") { server.rows("Feedback").isNotEmpty() }
        val stored = server.rows("Feedback").single().toString()
        // The stored row doubles as the failure message, so a mismatch shows what actually
        // arrived.
        assertTrue(stored, stored.contains("Dock robots stall") && stored.contains("dock.lead@warehouse.test"))
    }
}
