/*
 * Runs the full on-premise SSO sign-in through SsoFixture and checks what it leaves behind. The
 * started activity is MainActivity, and Koin holds the OnPremiseSso login type and a stored access
 * token. A newly built MainActivity stays open with its bottom navigation visible.
 */
package com.talsavio.orchestrator.presentation.ui.login

import android.view.View
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.MainActivity
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** On-premise sign-in through the identity server, from the server address screen as the app joins it. */
@RunWith(RobolectricTestRunner::class)
class SsoSignInTest {
    /**
     * SsoFixture starts its server when it is built, so each test instance has one running until
     * tearDown stops it.
     */
    private val sso = SsoFixture()

    @After
    fun tearDown() {
        sso.server.stop()
        stopKoin()
    }

    @Test
    fun onPremiseSsoSignsInAndOpensTheMainScreen() {
        assertEquals(MainActivity::class.java.name, sso.signInOnPremise().component!!.className)
        val koin = GlobalContext.get()
        assertEquals(LoginType.OnPremiseSso, koin.get<LoginTypeSource>().loginType)
        // Read from the source under the DiskAuthStorage qualifier, so the token checked is the
        // one written to storage.
        assertNotNull(koin.get<AuthTokenSource>(named("DiskAuthStorage")).getAccessToken())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertFalse(main.isFinishing)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottom_nav)!!.visibility)
    }
}
