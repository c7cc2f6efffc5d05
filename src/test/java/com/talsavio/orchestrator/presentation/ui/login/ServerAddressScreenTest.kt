/*
 * Exercises the on-premise server address screen, reached from LoginActivity's on-premise button,
 * against a local StubServer over HTTPS. The server's seed is stubs/server-seed.json with
 * Build.Version rewritten to 2019.10.1, so a validated address moves on to the credentials screen.
 * setUp clears saved URLs, opens the address screen and declines the first-start analytics
 * question. Tests then type an address with submit, wait for a dialog by its message with
 * latestDialog, and read the current step with screen(). The last two tests cover the saved-URL
 * list and its add dialog.
 */
package com.talsavio.orchestrator.presentation.ui.login

import com.talsavio.orchestrator.waitFor
import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.OnPremiseSavedUrlsActivity
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.CredentialsInputFragment
import com.talsavio.orchestrator.presentation.ui.login.urlvalidation.UrlValidationFragment
import com.talsavio.orchestrator.repository.SavedUrlRepository
import com.talsavio.stub.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.nio.file.Files
import java.nio.file.Paths

/**
 * The server address screen as the sign-in choice opens it, against the backend stand-in's self-signed HTTPS port:
 * the URL check's dialogs (error, maintenance, certificate trust) and the saved URLs screen it opens. The stand-in
 * reports a server older than 2020.4, which goes on to the credentials (newer ones go through the identity server).
 */
@RunWith(RobolectricTestRunner::class)
class ServerAddressScreenTest {
    /**
     * The seed is copied to a temp file with only the version text replaced. If the seed's
     * Build.Version is not exactly "2021.10.4", replace changes nothing and the newer version
     * stays.
     */
    private val server = StubServer(Files.createTempFile("seed", ".json").also {
        Files.writeString(it, Files.readString(Paths.get("stubs/server-seed.json")).replace("\"Build.Version\": \"2021.10.4\"", "\"Build.Version\": \"2019.10.1\""))
    })
    private lateinit var login: LoginActivity

    @Before
    fun setUp() {
        // Started before the activity exists, so the address is reachable by the time a test
        // submits it.
        server.start(0)
        // Saved URLs live in the app's store for the whole run: each test starts with none.
        GlobalContext.get().get<SavedUrlRepository>().run { getProfiles().forEach { removeUrl(it.url!!) } }
        // setup() runs create, start and resume, so the sign-in choice is on screen before the
        // on-premise button is clicked.
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        login.findViewById<View>(R.id.loginPremise)!!.performClick()
        // Several idle passes let the fragment change and the analytics dialog appear, since
        // handled work can post further work.
        repeat(10) { ShadowLooper.idleMainLooper() }
        // The analytics opt-in question of the first start.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }


    /**
     * Polls until the newest dialog is a showing AlertDialog whose message equals the given string
     * resource, then returns it so the caller can press a button. An older dialog with the same
     * text does not count.
     */
    private fun latestDialog(message: Int): AlertDialog {
        val text = login.getString(message)
        waitFor("the dialog \"$text\"") {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
                ?.findViewById<TextView>(android.R.id.message)?.text?.toString() == text
        }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * Only fills the field and taps Next; each caller waits for the outcome itself.
     */
    private fun submit(url: String) {
        login.findViewById<EditText>(R.id.urlInputEditText)!!.setText(url)
        login.findViewById<View>(R.id.nextButton)!!.performClick()
    }

    /**
     * The fragment in fragment_container is the current sign-in step, used to tell the address
     * screen from the credentials screen.
     */
    private fun screen() = login.supportFragmentManager.findFragmentById(R.id.fragment_container)

    @Test
    fun unreachableServerShowsTheConnectionError() {
        // The URL is read before stopping, so it points at a port where nothing answers any more.
        val url = server.httpsUrl()
        server.stop()
        submit(url)
        latestDialog(R.string.error_dialog_something_wrong_desc)
        assertTrue(screen() is UrlValidationFragment)
    }

    @Test
    fun trustedCertificateGoesOnToTheCredentialsAndSavesTheUrl() {
        submit(server.httpsUrl())
        // The self-signed certificate first raises the trust question. Accepting it lets
        // validation finish, and the URL ends up saved.
        latestDialog(R.string.sslConfirmTrust_message).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the credentials screen") { screen() is CredentialsInputFragment }
        assertTrue(GlobalContext.get().get<SavedUrlRepository>().isSaved(server.httpsUrl()))
    }

    @Test
    fun declinedCertificateStaysOnTheAddress() {
        submit(server.httpsUrl())
        latestDialog(R.string.sslConfirmTrust_message).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Declining leaves nothing new to wait for, so the looper is idled a fixed number of times
        // before checking that the field is still editable.
        repeat(10) { ShadowLooper.idleMainLooper() }
        assertTrue(screen() is UrlValidationFragment)
        assertEquals(true, login.findViewById<View>(R.id.urlInputEditText)!!.isEnabled)
    }

    @Test
    fun maintenanceShowsTheMaintenanceDialog() {
        // Maintenance is switched on before submitting, so it is reported only after the
        // certificate is trusted. OK then removes the dialog fragment and leaves the address
        // screen in place.
        server.configure("maintenance", "true")
        submit(server.httpsUrl())
        latestDialog(R.string.sslConfirmTrust_message).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the maintenance dialog") { login.supportFragmentManager.findFragmentByTag("MaintenanceModeDialogFragment") != null }
        val dialog = login.supportFragmentManager.findFragmentByTag("MaintenanceModeDialogFragment") as DialogFragment
        dialog.dialog!!.findViewById<View>(R.id.maintenanceModeOkButton)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertNull(login.supportFragmentManager.findFragmentByTag("MaintenanceModeDialogFragment"))
        assertTrue(screen() is UrlValidationFragment)
    }

    /** Saved URLs from the address screen: add one through its dialog, pick it (fills the address), delete it. */
    @Test
    fun savedUrlsAddPickAndDelete() {
        // This address is only saved, picked and deleted; the test never submits it.
        val url = "https://orchestrator.example.test/"
        login.findViewById<View>(R.id.savedUrlsLayout)!!.performClick()
        // The saved URLs screen is started for a result. The request is kept so the activity can
        // be built with the same intent and its result sent back.
        val request = shadowOf(login).nextStartedActivityForResult
        assertEquals(OnPremiseSavedUrlsActivity::class.java.name, request.intent.component!!.className)
        val urls = Robolectric.buildActivity(OnPremiseSavedUrlsActivity::class.java, request.intent).setup().get()
        val list = urls.findViewById<RecyclerView>(R.id.recyclerList)!!

        shadowOf(urls).clickMenuItem(R.id.menu_add)
        ShadowLooper.idleMainLooper()
        val add = urls.supportFragmentManager.findFragmentByTag("AddUrlDialogFragment") as DialogFragment
        add.dialog!!.findViewById<EditText>(R.id.urlInputEditText)!!.setText(url)
        add.dialog!!.findViewById<View>(R.id.saveButton)!!.performClick()
        waitFor("the added URL in the list") { list.adapter!!.itemCount == 1 }
        assertNull(urls.supportFragmentManager.findFragmentByTag("AddUrlDialogFragment"))

        // A RecyclerView creates child views only after measure and layout; without them
        // getChildAt(0) would return null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(urls.isFinishing)
        // Results are not passed between activities automatically here. The result intent the
        // saved URLs screen set before finishing is therefore delivered to login by hand.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(urls).resultIntent)
        ShadowLooper.idleMainLooper()
        assertEquals(url, login.findViewById<EditText>(R.id.urlInputEditText)!!.text.toString())

        // A second instance, built without an intent, lists the one saved URL. A long click asks
        // to delete it, and Positive confirms.
        val again = Robolectric.buildActivity(OnPremiseSavedUrlsActivity::class.java).setup().get()
        val listAgain = again.findViewById<RecyclerView>(R.id.recyclerList)!!
        listAgain.measure(0, 0)
        listAgain.layout(0, 0, 1000, 1000)
        listAgain.getChildAt(0).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The list being GONE is taken as the empty state; the repository check then confirms the
        // deletion.
        waitFor("the empty list") { listAgain.visibility == View.GONE }
        assertFalse(GlobalContext.get().get<SavedUrlRepository>().isSaved(url))
    }

    /** The add dialog refuses a malformed, a plain-http and an already saved address, and stays open. */
    @Test
    fun addUrlDialogChecks() {
        // Saved straight into the repository so that the third input below is a duplicate.
        GlobalContext.get().get<SavedUrlRepository>().saveUrl("https://saved.example.test/")
        val urls = Robolectric.buildActivity(OnPremiseSavedUrlsActivity::class.java).setup().get()
        shadowOf(urls).clickMenuItem(R.id.menu_add)
        ShadowLooper.idleMainLooper()
        val add = urls.supportFragmentManager.findFragmentByTag("AddUrlDialogFragment") as DialogFragment
        val field = add.dialog!!.findViewById<TextInputLayout>(R.id.urlInputLayout)!!
        // Each input is typed into the same open dialog, and the expected error text is awaited on
        // the field's TextInputLayout.
        for ((input, error) in listOf(
            "not an address" to R.string.add_url_dialog_error_text,
            "http://plain.example.test/" to R.string.add_url_dialog_https_restriction_text,
            "https://saved.example.test/" to R.string.url_exists
        )) {
            add.dialog!!.findViewById<EditText>(R.id.urlInputEditText)!!.setText(input)
            add.dialog!!.findViewById<View>(R.id.saveButton)!!.performClick()
            waitFor("the error for $input") { field.error?.toString() == urls.getString(error) }
        }
        // The dialog is still added, so none of the three refused saves closed it.
        assertTrue(add.isAdded)
    }
}
