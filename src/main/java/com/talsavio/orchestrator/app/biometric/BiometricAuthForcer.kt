/*
 * Sends the user back to a biometric screen when the app returns to the foreground with biometric
 * auth enabled. observeAppLifecycle links the application lifecycle to a
 * BiometricAuthRequiredLifecycleObserver through two anonymous adapters. One adapter asks
 * LoginStateProvider whether biometric auth is enabled. The other calls forceBiometricAuth, which
 * takes the activity ActivityTracker holds at that moment and picks a screen from the stored login
 * type. Nothing is observed until observeAppLifecycle has been called.
 */
package com.talsavio.orchestrator.app.biometric

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.talsavio.core.Logger
import com.talsavio.orchestrator.app.environment.ActivityTracker
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.presentation.ui.login.LoginActivity
import com.talsavio.orchestrator.presentation.ui.main.settings.biometric.SsoBiometricActivity

class BiometricAuthForcer(
    private val activityTracker : ActivityTracker,
    private val applicationLifecycle : Lifecycle,
    private val biometricRepository : LoginStateProvider,
    private val loginTypeStorage : LoginTypeSource
) {
    
    /**
     * LoginActivity and the SSO biometric screen count as login screens, so neither is stacked twice.
     */
    private fun Activity.isNotOnLoginScreen(): Boolean = this !is LoginActivity && this !is SsoBiometricActivity
    
    /**
     * CloudRpa and OnPremiseSso open the SSO biometric screen, and every other login type uses
     * LoginActivity's biometric check. The new screen is launched from the given activity.
     */
    private fun navigateToBiometricScreen(loginType: LoginType, activity : Activity) {
        when (loginType) {
            LoginType.CloudRpa,
            LoginType.OnPremiseSso -> SsoBiometricActivity.launchAuthorization(activity)
            else -> LoginActivity.launchBiometricAuthCheck(activity)
        }
    }
    
    /**
     * Uses whatever activity the tracker holds at the moment of the call. A null activity or a
     * screen that is already a login screen only produces a log line.
     */
    private fun forceBiometricAuth() {
        val currentActivity = activityTracker.currentActivity
        val tag = this::class.java.simpleName
        if (currentActivity == null) {
            Logger.debug(tag, "Unable to force biometric auth. Current activity was null.")
        } else if (currentActivity.isNotOnLoginScreen()) {
            Logger.verbose(tag, "Forcing biometric auth screen to be displayed.")
            // The login type is read on every trigger rather than cached, so a change of login
            // type is picked up by the next trigger.
            val loginType = loginTypeStorage.loginType
            navigateToBiometricScreen(loginType, currentActivity)
        } else {
            Logger.verbose(tag, "Biometric auth force was triggered but was on invalid screen.")
        }
    }
    
    /**
     * Each call adds a separate observer with its own last-stop time, so each registered observer
     * reacts to the same start.
     */
    fun observeAppLifecycle() {
        val observer = BiometricAuthRequiredLifecycleObserver(
            object : BiometricAuthEnabledProvider {
                // Asked on every qualifying onStart, so turning biometric auth off in the
                // repository stops any further prompts.
                override fun isBiometricAuthEnabled(): Boolean = biometricRepository.isBiometricAuthEnabled()
            },
            object : BiometricAuthRequiredListener {
                override fun onBiometricAuthRequired() {
                    forceBiometricAuth()
                }
            }
        )
        applicationLifecycle.addObserver(observer)
    }
}
