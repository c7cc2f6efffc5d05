/*
 * Checks that a cloud id token saved before sign-in makes the flow end that session first. The
 * first request handed back by the SSO fixture must be the end-session call carrying the saved
 * token, and the second must be the authorize call. Once two tenants are shown, the stored cloud
 * token must no longer be the old one.
 */
package com.talsavio.orchestrator.presentation.ui.login

import com.talsavio.orchestrator.waitFor
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.auth.IdTokenStore
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.IdentityType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Cloud sign-in with the id token of an earlier session kept. */
@RunWith(RobolectricTestRunner::class)
class CloudSessionRenewalTest {
    private val sso = SsoFixture()

    @Before
    fun setUp() {
        sso.pointTheCloudHere()
    }

    @After
    fun tearDown() {
        sso.server.stop()
        // Koin's global context is cleared after every test, so the next test does not reach this
        // test's instances through GlobalContext.
        stopKoin()
    }

    /** A cloud id token kept from an earlier session: that session is ended at the identity server first. */
    @Test
    fun storedSessionIsEndedBeforeSigningInAgain() {
        val idTokens = GlobalContext.get().get<IdTokenStore>()
        // The token is saved before LoginActivity is built, so it already exists when the SSO
        // button is tapped.
        idTokens.saveIdToken(IdentityType.CLOUD, "earlier-id-token")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.loginSso)!!.performClick()

        // Each authorize(login) call yields the next request the fixture handles. Here the first
        // must be end-session with the old token as id_token_hint.
        val endSession = sso.authorize(login)
        assertEquals("/identity_/connect/endsession", endSession.path)
        assertEquals("earlier-id-token", endSession.getQueryParameter("id_token_hint"))
        assertEquals("/identity_/connect/authorize", sso.authorize(login).path)
        waitFor("the tenants") { login.findViewById<RecyclerView>(R.id.tenantsRecyclerView)?.childCount == 2 }
        // The two tenants show that the new sign-in finished. By then the old cloud token must
        // have been replaced.
        assertNotEquals("earlier-id-token", idTokens.getIdToken(IdentityType.CLOUD))
    }
}
