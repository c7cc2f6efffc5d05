package com.talsavio.orchestrator.presentation.ui.login

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.presentation.ui.main.MainActivity
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.ServerEnvironment
import com.talsavio.preferences.session.SessionStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Cloud sign-in from the sign-in choice screen: identity server, the tenants, the one picked, the main screen. */
@RunWith(RobolectricTestRunner::class)
class CloudSignInTest {
    private val sso = SsoFixture()

    @Before
    fun setUp() {
        // The environments' addresses are fixed hosts in the code; the selected one (production) is pointed at
        // the stand-ins: the discovery service on its plain port, the identity server on its HTTPS port, whose
        // self-signed certificate the app's trust manager is told to accept, as a real cloud's would pass.
        val environment = ServerEnvironment.PRODUCTION
        ServerEnvironment::class.java.getDeclaredField("apiUrl").apply { isAccessible = true }.set(environment, sso.server.baseUrl())
        ServerEnvironment::class.java.getDeclaredField("identityUrl").apply { isAccessible = true }
            .set(environment, sso.server.httpsUrl() + "/identity_")
        val trust = GlobalContext.get().get<OrchestratorTrustManager>()
        runCatching { trust.checkServerTrusted(arrayOf(sso.server.certificate()), "RSA") }
        var trusted: Boolean? = null
        trust.acceptPendingUntrustedAuthorityCertificates { trusted = it }
        sso.waitFor("the certificate to be trusted") { trusted == true }
    }

    @After
    fun tearDown() {
        sso.server.stop()
        stopKoin()
    }

    @Test
    fun cloudSignInFetchesTheTenantsAndOpensTheMainScreenOfThePickedOne() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.loginSso)!!.performClick()
        sso.authorize(login)

        var tenants: RecyclerView? = null
        sso.waitFor("the tenants") { login.findViewById<RecyclerView>(R.id.tenantsRecyclerView)?.also { tenants = it }?.childCount == 2 }
        val qa = (0 until 2).map { tenants!!.getChildAt(it) }.single { it.findViewById<TextView>(R.id.titleTextView)?.text == "QA" }
        qa.performClick()
        ShadowLooper.idleMainLooper()
        login.findViewById<View>(R.id.loginButton)!!.performClick()

        assertEquals(MainActivity::class.java.name, sso.nextStarted(login).component!!.className)
        val koin = GlobalContext.get()
        assertEquals(LoginType.CloudRpa, koin.get<LoginTypeSource>().loginType)
        assertEquals(sso.server.baseUrl() + "/acme/QA/orchestrator_", koin.get<SessionStore>().getUrlBase())
    }
}
