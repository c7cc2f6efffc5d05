/*
 * Drives LoginActivity through an on-premise credentials sign-in against a StubServer built from
 * OnPremiseSignInTest's older-server seed, then taps one of the offers that follow. Each test goes
 * through signInToTheOffers, which starts the server, registers a fake BiometricAuthenticator in
 * Koin, submits the form and waits for LoginPermissionsFragment. The tests then check
 * LoginStateProvider and whether MainActivity was started. The server and Koin are stopped after
 * every test.
 */
package com.talsavio.orchestrator.presentation.ui.login

import com.talsavio.orchestrator.waitFor
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.LoginPermissionsFragment
import com.talsavio.orchestrator.presentation.ui.main.MainActivity
import com.talsavio.orchestrator.presentation.ui.views.BiometricAuthenticator
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.stub.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The offers after an on-premise credentials sign-in, as LoginActivity opens them: biometric unlock (the device's
 * sensor stands in as a prompt the user passes) and saving the credentials to Smart Lock (no Play services here).
 */
@RunWith(RobolectricTestRunner::class)
class SignInOffersTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server; it is started
     * only in signInToTheOffers.
     */
    private val server = StubServer(OnPremiseSignInTest.olderServerSeed())

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    /**
     * The fake sensor's isAvailable is the argument, and every authenticate variant calls
     * onSuccess at once, as if the user passed the prompt.
     */
    private fun sensor(available: Boolean) = object : BiometricAuthenticator {
        override val isAvailable = available
        override fun authenticate(activity: FragmentActivity, listener: BiometricAuthenticator.AuthCallback) = listener.onSuccess()
        override fun authenticateWithFragment(fragment: Fragment, applicationContext: Context, listener: BiometricAuthenticator.AuthCallback) = listener.onSuccess()
        override fun authenticateWithCrypto(fragment: Fragment, applicationContext: Context, cryptoObject: BiometricPrompt.CryptoObject, cancelLabelRes: Int?, listener: BiometricAuthenticator.AuthCallback) = listener.onSuccess()
    }

    private fun openCredentials(): LoginActivity {
        // launchOnPremiseLogin needs an Activity to start from; Robolectric records the intent
        // instead of opening the screen.
        val splash = Robolectric.buildActivity(Activity::class.java).create().get() // where the app starts the flow from
        LoginActivity.launchOnPremiseLogin(splash)
        // The recorded intent is taken from the splash's queue and built into a real
        // LoginActivity; idling the looper runs the work the screen posted on creation.
        return Robolectric.buildActivity(LoginActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
            .also { ShadowLooper.idleMainLooper() }
    }

    /**
     * Fills the three fields and taps login without waiting for the server's answer; callers wait
     * themselves.
     */
    private fun submitCredentials() = openCredentials().also { login ->
        login.findViewById<EditText>(R.id.tenantEditText)!!.setText("Default")
        login.findViewById<EditText>(R.id.userNameEditText)!!.setText("admin")
        login.findViewById<EditText>(R.id.passwordEditText)!!.setText("Password1!")
        login.findViewById<View>(R.id.loginButton)!!.performClick()
    }

    /** Signs in on the credentials screen and returns the login screen once the offers are shown. */
    private fun signInToTheOffers(biometrics: Boolean): LoginActivity {
        // Port 0, so the address is always read back through httpsUrl().
        server.start(0)
        OnPremiseSignInTest.validate(server.httpsUrl())
        // Loaded before the sign-in so the login flow resolves this sensor; factory builds a new
        // one on each lookup.
        loadKoinModules(module { factory<BiometricAuthenticator> { sensor(biometrics) } })
        val login = submitCredentials()
        waitFor("the offers") {
            login.supportFragmentManager.findFragmentById(R.id.fragment_container) is LoginPermissionsFragment
        }
        return login
    }

    /**
     * nextStartedActivity takes the intent off the queue, so a second call after a true answer
     * sees the next intent or none.
     */
    private fun startedMain(login: LoginActivity): Boolean =
        shadowOf(login).nextStartedActivity?.component?.className == MainActivity::class.java.name

    @Test
    fun acceptingBiometricUnlockLetsTheNextSignInUseTheSensor() {
        val login = signInToTheOffers(biometrics = true)
        // The sensor succeeds at once, so this single tap both enables biometrics and moves on to
        // MainActivity.
        login.findViewById<View>(R.id.enableBiometricAuthButton)!!.performClick()
        ShadowLooper.idleMainLooper()

        val biometrics = GlobalContext.get().get<LoginStateProvider>()
        assertTrue(biometrics.isBiometricEnabled())
        assertTrue(startedMain(login))

        // The next sign-in asks for the sensor only, and the stored password signs in.
        val next = openCredentials()
        waitFor("the main screen") { startedMain(next) }
    }

    @Test
    fun skippingTheOffersEnablesNothingAndIsNotAskedAgain() {
        val login = signInToTheOffers(biometrics = true)
        // The test skips the offers with a tap on R.id.title.
        login.findViewById<View>(R.id.title)!!.performClick()
        ShadowLooper.idleMainLooper()

        assertFalse(GlobalContext.get().get<LoginStateProvider>().isBiometricEnabled())
        assertTrue(startedMain(login))

        // This waits for MainActivity and not for LoginPermissionsFragment, so the offers are
        // expected not to appear again.
        val next = submitCredentials()
        waitFor("the main screen, without the offers") { startedMain(next) }
    }

    @Test
    fun smartLockSaveFailsWithoutPlayServicesAndSaysSo() {
        val login = signInToTheOffers(biometrics = false)
        // With the sensor unavailable, only Smart Lock is offered.
        assertEquals(View.GONE, login.findViewById<View>(R.id.enableBiometricAuthButton)!!.visibility)
        login.findViewById<View>(R.id.enableSmartLockButton)!!.performClick()
        ShadowLooper.idleMainLooper()

        // The save fails, and the dialog's title is the failure string; MainActivity is not
        // started.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(login.getString(R.string.saving_credentials_failure), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertFalse(startedMain(login))
    }
}
