/*
 * Shows a biometric prompt over a transparent layout to register or confirm biometrics, started
 * through one of two companion launchers that put a StartMode in the intent. onCreate subscribes
 * to view model events, then sets the mode, then starts the prompt, so events raised from prompt
 * callbacks reach an observer. A successful prompt goes through handleCancel, while a failure or
 * error goes through handleBack. FINISH closes the screen, and LOGIN_CONFIRM opens a
 * non-cancelable dialog that offers logout or another attempt.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.biometric

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.extensions.showBiometricError
import com.talsavio.orchestrator.presentation.ui.login.LoginActivity
import com.talsavio.orchestrator.presentation.ui.views.BiometricAuthenticator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SsoBiometricActivity : AppCompatActivity() {

    private enum class StartMode {
        REGISTRATION,
        AUTHORIZATION
    }

    companion object {
        fun launchRegistration(context: Context) {
            val intent = Intent(context, SsoBiometricActivity::class.java)
            intent.putExtra("START_MODE", StartMode.REGISTRATION)
            context.startActivity(intent)
        }

        fun launchAuthorization(context: Context) {
            val intent = Intent(context, SsoBiometricActivity::class.java)
            intent.putExtra("START_MODE", StartMode.AUTHORIZATION)
            context.startActivity(intent)
        }
    }

    private val viewModel by viewModel<BiometricViewModel>()
    private val biometricPrompt: BiometricAuthenticator by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.transparent_layout)
        observeEvents()
        // A missing extra, or one that is not a StartMode, becomes null in the safe cast and maps
        // to NONE.
        val mode = intent.getSerializableExtra("START_MODE")
        applyStartMode(mode as? StartMode)
        startAuthentication()
    }

    private fun applyStartMode(startMode: StartMode?) {
        if (startMode == null) {
            viewModel.setMode(BiometricViewModel.Mode.NONE)
        } else
            when (startMode) {
                StartMode.REGISTRATION -> viewModel.setMode(BiometricViewModel.Mode.REGISTRATION)
                StartMode.AUTHORIZATION -> viewModel.setMode(BiometricViewModel.Mode.AUTHORIZATION)
            }
    }

    private fun observeEvents() {
        viewModel.events.observe(this) { event ->
            event?.let {
                handleEvent(it)
            }
        }
    }

    private fun handleEvent(event: BiometricViewModel.BiometricEvent) {
        when (event) {
            BiometricViewModel.BiometricEvent.FINISH -> finish()
            BiometricViewModel.BiometricEvent.LOGIN_CONFIRM -> showLoginConfirmDialog()
        }
    }

    private fun startAuthentication() {
        // For example, in AUTHORIZATION a success emits FINISH and closes the screen, while a
        // failure or error emits LOGIN_CONFIRM and shows the logout dialog. In REGISTRATION, a
        // success also enables biometrics before finishing.
        biometricPrompt.authenticate(this, object : BiometricAuthenticator.AuthCallback {
            override fun onSuccess() {
                viewModel.handleCancel()
            }

            override fun onFailed() {
                viewModel.handleBack()
            }

            override fun onError(errorCode: Int, defaultErrorString: CharSequence) {
                showBiometricError(errorCode, defaultErrorString)
                viewModel.handleBack()
            }
        })
    }

    /**
     * The dialog cannot be dismissed, so the user must either log out or retry. Logging out
     * launches login selection with the back stack cleared, and retrying calls startAuthentication
     * again.
     */
    private fun showLoginConfirmDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.logout)
            .setMessage(R.string.logout_while_biometrics_alert_message)
            .setPositiveButton(R.string.logout) { _, _ ->
                LoginActivity.launchLoginSelectionClearingStack(this)
                finish()
            }
            .setNegativeButton(R.string.repeat) { _, _ ->
                startAuthentication()
            }
            .setCancelable(false)
            .show()
    }

}
