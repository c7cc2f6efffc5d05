/*
 * Drives a full cloud sign-in: tap the SSO button, authorize through the fixture, wait for two
 * tenants, pick the one titled QA and press Sign in. It checks that MainActivity is started, that
 * the login type is CloudRpa, and that the stored URL base is the fixture's base URL followed by
 * the account and tenant path. Finally, a freshly built MainActivity must stay open with its
 * bottom navigation visible.
 */
package com.talsavio.orchestrator.presentation.ui.login

import com.talsavio.orchestrator.waitFor
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.MainActivity
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.preferences.session.SessionStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        sso.pointTheCloudHere()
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
        // The list fills asynchronously. The also keeps a reference to it for the picking step
        // once it holds two children.
        waitFor("the tenants") { login.findViewById<RecyclerView>(R.id.tenantsRecyclerView)?.also { tenants = it }?.childCount == 2 }
        // single fails the test unless exactly one of the two rows is titled QA, so a missing or
        // duplicated tenant fails here.
        val qa = (0 until 2).map { tenants!!.getChildAt(it) }.single { it.findViewById<TextView>(R.id.titleTextView)?.text == "QA" }
        qa.performClick()
        // Idling lets the tenant choice update the screen before the button label is read.
        ShadowLooper.idleMainLooper()
        assertEquals("Sign in", login.findViewById<Button>(R.id.loginButton)!!.text.toString())
        login.findViewById<View>(R.id.loginButton)!!.performClick()

        assertEquals(MainActivity::class.java.name, sso.nextStarted(login).component!!.className)
        val koin = GlobalContext.get()
        assertEquals(LoginType.CloudRpa, koin.get<LoginTypeSource>().loginType)
        assertEquals(sso.server.baseUrl() + "/acme/QA/orchestrator_", koin.get<SessionStore>().getUrlBase())
        // The started intent is not launched. A new MainActivity is built instead, and it must not
        // finish itself at start.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertFalse(main.isFinishing)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottom_nav)!!.visibility)
    }
}
