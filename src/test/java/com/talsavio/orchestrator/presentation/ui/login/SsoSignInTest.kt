package com.talsavio.orchestrator.presentation.ui.login

import com.talsavio.orchestrator.waitFor
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** On-premise sign-in through the identity server, from the server address screen as the app joins it. */
@RunWith(RobolectricTestRunner::class)
class SsoSignInTest {
    private val sso = SsoFixture()

    @After
    fun tearDown() {
        sso.server.stop()
        stopKoin()
    }

    /** The trust question the address screen asks about the stand-in's self-signed certificate, answered yes. */
    private fun trustTheServer() {
        val question = sso.app.getString(R.string.sslConfirmTrust_message)
        var dialog: AlertDialog? = null
        waitFor("the trust-certificate question") {
            dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
                .lastOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == question }
            dialog != null
        }
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun onPremiseSsoSignsInAndOpensTheMainScreen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.loginPremise)!!.performClick()
        repeat(10) { ShadowLooper.idleMainLooper() }
        login.findViewById<EditText>(R.id.urlInputEditText)!!.setText(sso.server.httpsUrl())
        login.findViewById<View>(R.id.nextButton)!!.performClick()
        trustTheServer()

        sso.authorize(login)
        assertEquals(MainActivity::class.java.name, sso.nextStarted(login).component!!.className)
        val koin = GlobalContext.get()
        assertEquals(LoginType.OnPremiseSso, koin.get<LoginTypeSource>().loginType)
        assertNotNull(koin.get<AuthTokenSource>(named("DiskAuthStorage")).getAccessToken())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertFalse(main.isFinishing)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottom_nav)!!.visibility)
    }
}
