package com.talsavio.orchestrator.presentation.ui.login

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.MainActivity
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.stub.server.StubServer
import net.openid.appauth.AuthorizationManagementActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.net.URL
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * Sign-in through the identity server as the app joins it, against the stand-ins on a loopback port: the app
 * starts AppAuth's authorization, the "browser" (this test) opens the authorize address, the stand-in signs the
 * seed's SSO user in and redirects back, AppAuth hands the answer to the app, which exchanges the code for tokens.
 */
@RunWith(RobolectricTestRunner::class)
class SsoSignInTest {
    private val server = StubServer()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        server.start(0)
        // The device's browser, which AppAuth looks for before it builds the authorization intent.
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = browser.packageName
            signatures = arrayOf(Signature("0a0b"))
        })
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** The trust question the address screen asks about the stand-in's self-signed certificate, answered yes. */
    private fun trustTheServer() {
        val question = app.getString(R.string.sslConfirmTrust_message)
        var dialog: AlertDialog? = null
        waitFor("the trust-certificate question") {
            dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
                .lastOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == question }
            dialog != null
        }
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** What the browser does: opens the authorize address and returns where the identity server redirects. */
    private fun browse(address: Uri): Uri {
        val trust = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null); setCertificateEntry("stub", server.certificate()) }
        val tls = SSLContext.getInstance("TLS").apply {
            init(null, TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trust) }.trustManagers, null)
        }
        val connection = URL(address.toString()).openConnection() as HttpsURLConnection
        connection.sslSocketFactory = tls.socketFactory
        connection.setHostnameVerifier { _, _ -> true }
        connection.instanceFollowRedirects = false
        assertEquals(302, connection.responseCode)
        return Uri.parse(connection.getHeaderField("Location"))
    }

    /** The authorization AppAuth's activity carries out: the browser round trip and its answer to the app. */
    private fun authorize(host: Activity): Intent {
        var started: Intent? = null
        waitFor("the authorization request") { shadowOf(host).nextStartedActivityForResult?.also { started = it.intent } != null }
        assertEquals(AuthorizationManagementActivity::class.java.name, started!!.component!!.className)
        shadowOf(host).nextStartedActivity
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, started).setup()
        val browserIntent = shadowOf(management.get()).nextStartedActivity
        val redirect = browse(browserIntent.data!!)
        management.pause().newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(app, redirect)).resume()
        assertEquals(Activity.RESULT_OK, shadowOf(management.get()).resultCode)
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, shadowOf(management.get()).resultIntent)
        return started!!
    }

    @Test
    fun onPremiseSsoSignsInAndOpensTheMainScreen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.loginPremise)!!.performClick()
        repeat(10) { ShadowLooper.idleMainLooper() }
        login.findViewById<EditText>(R.id.urlInputEditText)!!.setText(server.httpsUrl())
        login.findViewById<View>(R.id.nextButton)!!.performClick()

        trustTheServer()

        authorize(login)
        var next: Intent? = null
        waitFor("the main screen") { shadowOf(login).nextStartedActivity?.also { next = it } != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        val koin = GlobalContext.get()
        assertEquals(LoginType.OnPremiseSso, koin.get<LoginTypeSource>().loginType)
        assertNotNull(koin.get<AuthTokenSource>(named("DiskAuthStorage")).getAccessToken())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertFalse(main.isFinishing)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottom_nav)!!.visibility)
    }
}
