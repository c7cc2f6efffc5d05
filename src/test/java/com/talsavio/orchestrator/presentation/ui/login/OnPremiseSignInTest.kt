package com.talsavio.orchestrator.presentation.ui.login

import com.talsavio.orchestrator.waitFor
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.talsavio.orchestrator.drawer.DrawerItem
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.UrlValidationState
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.CredentialsInputFragment
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.OnPremiseCredentialsInputViewModel
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.ResetPasswordViewModel
import com.talsavio.orchestrator.presentation.ui.login.urlvalidation.UrlValidationEvent
import com.talsavio.orchestrator.presentation.ui.login.urlvalidation.UrlValidationViewModel
import com.talsavio.orchestrator.presentation.ui.main.MainActivity
import com.talsavio.orchestrator.presentation.ui.splash.SplashActivity
import com.talsavio.preferences.d.AppSettingsImpl
import com.talsavio.preferences.session.SessionStore
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.stub.server.StubServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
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
import java.nio.file.Path
import java.nio.file.Paths

/**
 * On-premise sign-in as the app joins it (OrchestratorApp's Koin graph, the screens' view models) against the
 * backend stand-in on a loopback port: the HTTPS address typed by the user, its self-signed certificate trusted,
 * the credentials, then the main screen and sign-out from its drawer. The stand-in reports a server older than 2020.4, which signs in with
 * credentials (newer ones go through the identity server).
 */
@RunWith(RobolectricTestRunner::class)
class OnPremiseSignInTest {
    private val server = StubServer(olderServerSeed())
    private lateinit var httpsUrl: String

    @Before
    fun setUp() {
        server.start(0)
        httpsUrl = server.httpsUrl()
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    private fun validatedUrl(): UrlValidationViewModel = validate(httpsUrl)

    companion object {
        fun olderServerSeed(version: String = "2019.10.1"): Path {
            val seed = Files.readString(Paths.get("stubs/server-seed.json")).replace("\"Build.Version\": \"2021.10.4\"", "\"Build.Version\": \"$version\"")
            return Files.createTempFile("seed", ".json").also { Files.writeString(it, seed) }
        }


        /** Checks [httpsUrl] on the address screen's view model, trusting the stand-in's self-signed certificate. */
        fun validate(httpsUrl: String): UrlValidationViewModel {
            val koin = GlobalContext.get()
            val urls = koin.get<UrlValidationViewModel>()
            urls.onUrlInputChanged(httpsUrl)
            waitFor("the trust-certificate question") { urls.validationState.value == UrlValidationState.BAD_SSL_CONFIRM_TRUST }
            var trusted: Boolean? = null
            koin.get<OrchestratorTrustManager>().acceptPendingUntrustedAuthorityCertificates { trusted = it }
            waitFor("the certificate to be trusted") { trusted != null }
            assertEquals(true, trusted)
            urls.onUrlInputChanged(httpsUrl)
            waitFor("the URL check") { urls.validationState.value == UrlValidationState.VERSION_VALID }
            return urls
        }

        /** Signs in as admin on the credentials screen's view model, so that the main screen opens signed in. */
        fun signIn(httpsUrl: String) {
            validate(httpsUrl)
            val credentials = GlobalContext.get().get<OnPremiseCredentialsInputViewModel>()
            credentials.login("Default", "admin", "Password1!")
            waitFor("the next sign-in step") { credentials.getNavigationEvent().value != null }
        }

        /** Starts a stand-in on [seed] and signs in to it, so that the main screen opens signed in. */
        fun signedInServer(seed: Path = olderServerSeed()): StubServer =
            StubServer(seed).also { it.start(0); signIn(it.httpsUrl()) }

        /** Bob, from his own client, posts [body] to [path]; the app can hear of it only over the hub. */
        fun bobPosts(server: StubServer, path: String, body: String) {
            val http = okhttp3.OkHttpClient()
            val json = "application/json".toMediaType()
            val auth = http.newCall(okhttp3.Request.Builder().url(server.baseUrl() + "/api/Account/Authenticate")
                .post("""{"tenancyName":"Default","usernameOrEmailAddress":"bob","password":"Password2!"}""".toRequestBody(json)).build()).execute().use { it.body!!.string() }
            val token = com.google.gson.JsonParser.parseString(auth).asJsonObject.get("result").asString
            http.newCall(okhttp3.Request.Builder().url(server.baseUrl() + path)
                .header("Authorization", "Bearer $token").post(body.toRequestBody(json)).build()).execute().close()
        }
    }

    @Test
    fun signsInAndOpensTheMainScreen() {
        signIn(httpsUrl)
        assertEquals(LoginType.OnPremiseBasic, GlobalContext.get().get<LoginTypeSource>().loginType)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertFalse(main.isFinishing)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottom_nav)!!.visibility)

        // Sign-out from the drawer, confirmed, leads back to the on-premise sign-in.
        main.onDrawerItemSelected(DrawerItem(DrawerItem.DrawerViewType.ROW, DrawerItem.DrawerRowType.LOGOUT))
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var next: Intent? = null
        waitFor("the sign-in screen") { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        assertTrue(main.isFinishing)
    }

    /** Starts the app again (tutorial done) and returns what the splash screen opens. */
    private fun nextStart(): Intent {
        AppSettingsImpl.getInstance().setTutorialCompleted()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        waitFor("the splash screen's next screen") { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    private fun signIn() {
        validatedUrl()
        val credentials = GlobalContext.get().get<OnPremiseCredentialsInputViewModel>()
        credentials.login("Default", "admin", "Password1!")
        waitFor("the next sign-in step") { credentials.getNavigationEvent().value != null }
    }

    /** The next start, signed in: the splash screen checks the stored sign-in with the server and opens the main screen. */
    @Test
    fun signedInStartOpensTheMainScreen() {
        signIn()
        assertEquals(MainActivity::class.java.name, nextStart().component!!.className)
    }

    /** A sign-in that the server no longer accepts (its token expired; basic sign-in has no refresh token) leads to the sign-in choice. */
    @Test
    fun expiredSignInStartsOnTheSignInChoice() {
        server.configure("passwordTokenSeconds", "3")
        signIn()
        Thread.sleep(3200)
        val next = nextStart()
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertNull(next.extras)
    }

    /** Address checked but not signed in: the next start checks the address again and opens the credentials. */
    @Test
    fun checkedAddressWithoutSignInStartsOnTheCredentials() {
        validatedUrl()
        val login = Robolectric.buildActivity(LoginActivity::class.java, nextStart()).setup().get()
        repeat(10) { ShadowLooper.idleMainLooper() }
        assertTrue(login.supportFragmentManager.findFragmentById(R.id.fragment_container) is CredentialsInputFragment)
    }

    /** Stored address whose certificate is not trusted: Continue on the start's prompt retries the check only once the certificate is saved, and it opens the credentials. */
    @Test
    fun continueOnTheCertificatePromptAtStartRetriesOnceTrusted() {
        GlobalContext.get().get<SessionStore>().setUrlBase(httpsUrl)
        GlobalContext.get().get<LoginTypeSource>().loginType = LoginType.OnPremiseBasic
        AppSettingsImpl.getInstance().setTutorialCompleted()
        GlobalContext.get().get<OrchestratorTrustManager>().clearRecreatedFlag() // an earlier test's keystore, not this one's
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val question = splash.getString(R.string.ssl_handshake_recoverable_error_message)
        val prompts = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { it.findViewById<TextView>(android.R.id.message)?.text == question } }
        waitFor("the certificate prompt") { prompts().any { it.isShowing } }
        prompts().single().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the tap's handler only; the certificate's save answers on the main thread later, so no retry ("Retrying...") yet.
        shadowOf(android.os.Looper.getMainLooper()).runOneTask()
        assertTrue(ShadowDialog.getShownDialogs().none { it is android.app.ProgressDialog })
        var next: Intent? = null
        waitFor("the credentials") { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(1, prompts().size)
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
    }

    /** Server in maintenance at the next start: the splash screen shows the maintenance dialog, whose OK opens the sign-in. */
    @Test
    fun maintenanceAtStartShowsTheMaintenanceDialogThenTheSignIn() {
        validatedUrl()
        server.configure("maintenance", "true")
        AppSettingsImpl.getInstance().setTutorialCompleted()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var dialog: DialogFragment? = null
        waitFor("the maintenance dialog") {
            (splash.supportFragmentManager.findFragmentByTag("MaintenanceModeDialogFragment") as? DialogFragment)?.also { dialog = it } != null
        }
        assertNull(shadowOf(splash).nextStartedActivity)
        dialog!!.dialog!!.findViewById<View>(R.id.maintenanceModeOkButton)!!.performClick()
        var next: Intent? = null
        waitFor("the sign-in screen") { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
    }

    /** Return visit (tenant remembered, its field collapsed): the user-name field stays on screen, so another user signs in. */
    @Test
    fun returnVisitLetsAnotherUserSignIn() {
        signIn()
        val from = Robolectric.buildActivity(android.app.Activity::class.java).create().get()
        LoginActivity.launchOnPremiseLogin(from)
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        assertFalse(login.findViewById<View>(R.id.tenantEditText)!!.isShown)
        val user = login.findViewById<android.widget.EditText>(R.id.userNameEditText)!!
        assertTrue(user.isShown)
        user.setText("bob")
        login.findViewById<android.widget.EditText>(R.id.passwordEditText)!!.setText("Password2!")
        login.findViewById<View>(R.id.loginButton)!!.performClick()
        waitFor("bob's sign-in") { server.rows("Users").first { it.get("UserName").asString == "bob" }.has("LastLoginTime") }
    }

    /** Sign-out, then the same user signs in again on the screen it lands on: the server's folders are still there. */
    @Test
    fun signingInAgainAfterSignOutKeepsTheFolders() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        main.onDrawerItemSelected(DrawerItem(DrawerItem.DrawerViewType.ROW, DrawerItem.DrawerRowType.LOGOUT))
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var next: Intent? = null
        waitFor("the sign-in screen") { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        login.findViewById<android.widget.EditText>(R.id.userNameEditText)!!.setText("admin")
        login.findViewById<android.widget.EditText>(R.id.passwordEditText)!!.setText("Password1!")
        login.findViewById<View>(R.id.loginButton)!!.performClick()
        // The first sign-in on this screen offers Smart Lock and biometrics; "Not now" goes on to the main screen.
        waitFor("the offers") { login.findViewById<View>(R.id.enableSmartLockButton)?.isShown == true }
        login.findViewById<View>(R.id.title)!!.performClick()
        waitFor("the main screen") { shadowOf(login).nextStartedActivity != null }

        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val header = again.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.drawerList)!!.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 4000)
        }.findViewHolderForAdapterPosition(0)!!.itemView
        header.findViewById<View>(R.id.titleTextView)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(again.supportFragmentManager.findFragmentByTag("FolderNavigationDialogFragment") != null)
    }

    @Test
    fun wrongPasswordShowsTheServersAnswerAndStaysSignedOut() {
        validatedUrl()
        val credentials = GlobalContext.get().get<OnPremiseCredentialsInputViewModel>()
        credentials.login("Default", "admin", "wrong")
        waitFor("the sign-in answer") { credentials.getConnectionState().value != null && credentials.getLoading().value == false }
        assertNull(credentials.getNavigationEvent().value)
    }

    @Test
    fun resetPasswordRequestReachesTheServer() {
        validatedUrl()
        val reset = GlobalContext.get().get<ResetPasswordViewModel>()
        reset.resetPassword("Default", "admin")
        waitFor("the reset request") { server.rows("PasswordResets").isNotEmpty() && reset.getLoadingState().value == false }
        assertEquals("admin", server.rows("PasswordResets").single().get("UsernameOrEmailAddress").asString)
    }

    @Test
    fun missingCredentialsAreNotSent() {
        val credentials = GlobalContext.get().get<OnPremiseCredentialsInputViewModel>()
        credentials.login("Default", "", "")
        assertTrue(credentials.getCredentialsState().value!!.hasAnyError)
        assertNull(credentials.getLoading().value)
    }

    /** Empty, malformed and plain-http addresses are refused before any request. */
    @Test
    fun urlRules() {
        val urls = GlobalContext.get().get<UrlValidationViewModel>()
        urls.onUrlInputChanged("")
        assertEquals(UrlValidationEvent.Cancel, urls.viewState.value)
        urls.onUrlInputChanged("not an address")
        assertEquals(UrlValidationEvent.Retry, urls.viewState.value)
        urls.onUrlInputChanged(server.baseUrl())
        assertEquals(UrlValidationEvent.Close, urls.viewState.value)
        assertEquals(false, urls.savedUrlFlag.value)
    }
}
