/*
 * Abandons the cloud sign-in at the authorization step, after tapping the SSO button. It then
 * checks four results: the default SSO error appears in a shown dialog, the disk-backed token
 * source holds no access token, no further activity was started, and the SSO button is still
 * visible. Setup and teardown match the other cloud sign-in tests.
 */
package com.talsavio.orchestrator.presentation.ui.login

import com.talsavio.orchestrator.waitFor
import android.view.View
import android.widget.TextView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.state.AuthTokenSource
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

/** Cloud sign-in left in the browser. */
@RunWith(RobolectricTestRunner::class)
class CloudSignInCancelTest {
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

    /** Leaving the browser without signing in shows the sign-in error and stores no session. */
    @Test
    fun cancelledAuthorizationShowsTheErrorAndStaysSignedOut() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.loginSso)!!.performClick()
        // The cancelled authorization is the only difference from the successful flow in
        // CloudSignInTest.
        sso.authorize(login, cancel = true)

        val error = sso.app.getString(R.string.sso_default_error_message)
        // The dialog appears asynchronously, so every shown dialog is polled for one that is still
        // showing with exactly the default message.
        waitFor("the error") {
            ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == error }
        }
        // The storage is fetched by its Koin qualifier "DiskAuthStorage". A null access token
        // means no session was persisted.
        assertNull(GlobalContext.get().get<AuthTokenSource>(named("DiskAuthStorage")).getAccessToken())
        assertNull(shadowOf(login).nextStartedActivity)
        assertTrue(login.findViewById<View>(R.id.loginSso)!!.isShown)
    }
}
