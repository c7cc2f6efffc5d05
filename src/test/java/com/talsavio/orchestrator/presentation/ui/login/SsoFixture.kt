package com.talsavio.orchestrator.presentation.ui.login

import com.talsavio.orchestrator.waitFor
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
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.stub.server.StubServer
import net.openid.appauth.AuthorizationManagementActivity
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.net.URL
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * Sign-in through the identity server against the stand-ins on a loopback port. The device has a browser (AppAuth
 * looks for one); the browser's part is played here: it opens the authorize address (the stand-in signs the seed's
 * SSO user in at once) and AppAuth's activity gets the redirect back, as from the app's redirect receiver.
 * One sign-in per test class: the app's AppAuth connections keep the first trust manager for the process's life.
 */
class SsoFixture {
    val server = StubServer().also { it.start(0) }
    val app: Application = ApplicationProvider.getApplicationContext()

    init {
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        val packages = shadowOf(app.packageManager)
        packages.installPackage(PackageInfo().apply { packageName = browser.packageName; signatures = arrayOf(Signature("0a0b")) })
        packages.addActivityIfNotPresent(browser)
        packages.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    /**
     * The cloud environments' addresses are pointed at the stand-ins through their setting (`orchestrator.cloud`): the
     * discovery service on the plain port, the identity server on the HTTPS port, whose self-signed certificate the
     * app's trust manager is told to accept, as a real cloud's would pass.
     */
    fun pointTheCloudHere() {
        System.setProperty("orchestrator.cloud", server.baseUrl() + "," + server.httpsUrl())
        val trust = GlobalContext.get().get<OrchestratorTrustManager>()
        runCatching { trust.checkServerTrusted(arrayOf(server.certificate()), "RSA") }
        var trusted: Boolean? = null
        trust.acceptPendingUntrustedAuthorityCertificates { trusted = it }
        waitFor("the certificate to be trusted") { trusted == true }
    }


    /** Signs in on the sign-in screen as a user does: the server's address, its certificate trusted, the browser round trip. */
    fun signInOnPremise(): Intent {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.loginPremise)!!.performClick()
        repeat(10) { ShadowLooper.idleMainLooper() }
        login.findViewById<EditText>(R.id.urlInputEditText)!!.setText(server.httpsUrl())
        login.findViewById<View>(R.id.nextButton)!!.performClick()
        val question = app.getString(R.string.sslConfirmTrust_message)
        var dialog: AlertDialog? = null
        waitFor("the trust-certificate question") {
            dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
                .lastOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == question }
            dialog != null
        }
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        authorize(login)
        return nextStarted(login)
    }

    /** The activity [host] starts next, waited for. */
    fun nextStarted(host: Activity): Intent {
        var next: Intent? = null
        waitFor("an activity to start") { shadowOf(host).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** What the browser does: opens the authorize address and answers where the identity server redirects. */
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

    /**
     * AppAuth's authorization (or end-session) that [host] started: the browser round trip (or the user leaving the
     * browser when [cancel]), then AppAuth's answer handed back to [host]. Answers the address the browser opened.
     */
    fun authorize(host: Activity, cancel: Boolean = false): Uri {
        var started: Intent? = null
        val management = AuthorizationManagementActivity::class.java.name
        // The started activities are kept in one queue for all activities; the browser's are passed over.
        waitFor("the authorization request") {
            started = shadowOf(host).nextStartedActivityForResult?.intent?.takeIf { it.component?.className == management }
            started != null
        }
        shadowOf(host).nextStartedActivity
        val authorization = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, started).setup()
        val browser = shadowOf(authorization.get()).nextStartedActivity
        authorization.pause()
        if (!cancel) authorization.newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(app, browse(browser.data!!)))
        authorization.resume()
        val result = shadowOf(authorization.get())
        shadowOf(host).receiveResult(started, result.resultCode, result.resultIntent)
        return browser.data!!
    }
}
