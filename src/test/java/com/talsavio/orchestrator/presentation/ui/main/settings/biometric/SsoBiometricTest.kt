/*
 * Drives BiometricViewModel with a LoginStateProvider built as a java.lang.reflect.Proxy. The
 * proxy records every method name called on it and returns false for primitive Boolean methods and
 * null for everything else. Each test sets a mode, calls one handler, then compares the recorded
 * calls and the last value of events.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.biometric

import android.app.Application
import com.talsavio.orchestrator.repository.LoginStateProvider
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The SSO biometric prompt host: registering turns biometrics on; a failed sign-in check offers to log in again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SsoBiometricTest {
    private val calls = mutableListOf<String>()
    private val biometrics = Proxy.newProxyInstance(LoginStateProvider::class.java.classLoader, arrayOf(LoginStateProvider::class.java)) { _, method, _ ->
        calls += method.name
        // Returning null from a method declared to return a primitive boolean makes the proxy
        // throw on unboxing, so Boolean methods get false explicitly.
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as LoginStateProvider

    private fun open(mode: BiometricViewModel.Mode) = BiometricViewModel(biometrics).apply { setMode(mode) }

    @Test
    fun aSuccessfulRegistrationEnablesBiometricsAndCloses() {
        val viewModel = open(BiometricViewModel.Mode.REGISTRATION)

        viewModel.handleCancel() // what the prompt's onSuccess calls

        // Exactly one provider call is expected; any extra read or write would show up in this
        // list and fail the test.
        assertEquals(listOf("enableBiometrics"), calls)
        assertEquals(BiometricViewModel.BiometricEvent.FINISH, viewModel.events.value)
    }

    @Test
    fun aFailedAuthorizationAsksToSignInAgainAndChangesNothing() {
        val viewModel = open(BiometricViewModel.Mode.AUTHORIZATION)

        viewModel.handleBack() // what the prompt's onFailed calls

        // The empty list shows the authorization path touched no provider method at all.
        assertEquals(emptyList<String>(), calls)
        assertEquals(BiometricViewModel.BiometricEvent.LOGIN_CONFIRM, viewModel.events.value)
    }
}
