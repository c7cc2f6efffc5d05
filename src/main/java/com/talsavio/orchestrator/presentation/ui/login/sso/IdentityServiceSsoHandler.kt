/*
 * Runs a browser-based single sign-on round trip for a host activity. startSsoFlow shows progress
 * and asks SsoAuthManager for an authorization or logout intent. onIntentCreated then either hands
 * that intent to onIntentCreatedForSso or shows an error dialog. handleSsoResult parses the
 * returned intent and does one of three things: restarts authorization after a logout, shows a
 * failure, or exchanges the code for tokens that go to the view model. Every dialog and the
 * progress show are skipped until attachActivity supplies an activity, and browserLaunched lets
 * onResume dismiss progress only after a browser hand-off.
 */
package com.talsavio.orchestrator.presentation.ui.login.sso

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.talsavio.core.CrashReporter
import com.talsavio.core.Logger2
import com.talsavio.core.breadcrumbs.Breadcrumbs
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.app.ConnectionErrorType
import com.talsavio.orchestrator.auth.SsoAuthManager
import com.talsavio.orchestrator.auth.SsoAuthResult
import com.talsavio.orchestrator.auth.SsoLaunchAction
import com.talsavio.orchestrator.di.DeploymentType
import com.talsavio.orchestrator.misc.ProgressDialogHelper
import com.talsavio.orchestrator.misc.getCloudErrorMessageResId
import com.talsavio.orchestrator.misc.getErrorTitleResId
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.misc.extensions.toApiFailureType
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.IdentityServiceViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationException

/**
 * ssoType configures both the manager and the malformed-data message choice; the callback's
 * Boolean is true only for the intent built by the logout step of LaunchSsoLogoutThenLogin.
 */
class IdentityServiceSsoHandler(
    private val ssoType: DeploymentType,
    private val onIntentCreatedForSso: (Intent, Boolean) -> Unit
) {
    /**
     * Set true only once an intent is handed to the callback; reset at each new flow and after a
     * logout result.
     */
    private var browserLaunched = false
    private val authenticator = SsoAuthManager(ssoType)
    private val progress = ProgressDialogHelper()
    /**
     * May be null at any time, so every use goes through a null check instead of failing.
     */
    private var hostActivity: FragmentActivity? = null

    /**
     * Malformed data gets a fixed message with the default title; other types use the exception's
     * error code as title and its description as message, and showErrorDialog replaces either with
     * generic text when it is null.
     */
    private fun showAuthError(e: AuthorizationException) {
        val errorType = e.toApiFailureType()
        when (errorType) {
            ApiCallback.FailureType.MALFORMED_DATA_FAILURE ->
                showErrorDialog(null, localizedString(R.string.sso_error_malformed_data))
            else -> showErrorDialog(e.error, e.errorDescription)
        }
    }

    /**
     * Shared callback for both authorization and logout intents; a null intent means creation
     * failed, and e picks the outcome: a missing browser gives the no-browser dialog unreported,
     * an AuthorizationException is reported and shown, and anything else, including a null e,
     * reports a generic IllegalStateException.
     */
    private fun onIntentCreated(intent: Intent?, e: Exception?, logout: Boolean) {
        if (intent == null) {
            // The progress shown by startSsoFlow must go here, because no browser will open and
            // onResume will not dismiss it.
            progress.dismissProgress()

            Logger2.error(javaClass.simpleName, "Intent was null")
            when (e) {
                is ActivityNotFoundException -> showUnknownErrorDialog()
                is AuthorizationException -> {
                    Logger2.logMessageAndReport(
                        "IdentityServiceSsoHandler",
                        "onAuthorizationIntentCreation",
                        "AuthorizationException with $ssoType",
                        e
                    )
                    showAuthError(e)
                }
                else -> {
                    Logger2.logMessageAndReport(
                        "IdentityServiceSsoHandler",
                        "onAuthorizationIntentCreation",
                        "Exception with $ssoType",
                        IllegalStateException("Unknown on-premise sso authorization error.")
                    )
                    // Both values null, so the dialog shows the sso_error_title and
                    // sso_error_message strings.
                    showErrorDialog(null, null)
                }
            }
        } else {
            // Always evaluates the default connection status, NONE.
            when (ConnectionErrorType.default) {
                ConnectionErrorType.NONE -> {
                    Logger2.verbose(javaClass.simpleName, "Browser auth intent created. Starting...")
                    // Progress is left showing; onResume removes it once the user comes back from
                    // the browser.
                    onIntentCreatedForSso(intent, logout)

                    // Flag that a browser was launched. The progress dialog will be dismissed
                    // shortly after the activity is resumed again (onResume()).
                    browserLaunched = true
                }
                ConnectionErrorType.TIMEOUT ->
                    showFailureDialog(ApiCallback.FailureType.SERVICE_UNAVAILABLE_FAILURE)
                ConnectionErrorType.HTML ->
                    showFailureDialog(ApiCallback.FailureType.MALFORMED_DATA_FAILURE)
                else -> showDialog()
            }
        }
    }

    /**
     * Unlike showDialog, this does not dismiss progress; onIntentCreated does that itself before
     * reaching here.
     */
    private fun showErrorDialog(title: String?, message: String?) {
        val activity = hostActivity ?: return
        AlertDialog.Builder(activity).run {
            setTitle(title ?: localizedString(R.string.sso_error_title))
            setMessage(message ?: localizedString(R.string.sso_error_message))
            setPositiveButton(R.string.ok, null)
            show()
        }
    }

    /**
     * Reached only when no activity can handle the browser intent.
     */
    private fun showUnknownErrorDialog() {
        val activity = hostActivity ?: return
        AlertDialog.Builder(activity).run {
            setTitle(R.string.error_title)
            setMessage(R.string.dialog_no_browser_found_message)
            setPositiveButton(R.string.ok, null)
            show()
        }
    }

    /**
     * Dismisses progress even when no activity is attached, so a failure never leaves the spinner
     * up; the defaults give the generic SSO error text.
     */
    fun showDialog(@StringRes titleRes: Int = R.string.sso_default_error_title, @StringRes messageRes: Int = R.string.sso_default_error_message) {
        progress.dismissProgress()

        hostActivity?.let { activity ->
            AlertDialog.Builder(activity).run {
                setTitle(titleRes)
                setMessage(messageRes)
                setPositiveButton(R.string.ok, null)
                show()
            }
        }
    }

    /**
     * Example: with ssoType CLOUD and MALFORMED_DATA_FAILURE the message comes from
     * getCloudErrorMessageResId(); any other deployment gets the 482 message, and unmapped types
     * fall back to the default dialog.
     */
    private fun showFailureDialog(type: ApiCallback.FailureType) {
        when (type) {
            ApiCallback.FailureType.SERVICE_UNAVAILABLE_FAILURE ->
                showDialog(getErrorTitleResId(), R.string.dialog_sso_error_message_404)
            ApiCallback.FailureType.MALFORMED_DATA_FAILURE -> {
                val messageResId = when (ssoType == DeploymentType.CLOUD) {
                    true -> getCloudErrorMessageResId()
                    else -> R.string.sso_malformed_data_error_message_482
                }
                showDialog(getErrorTitleResId(), messageResId)
            }
            else -> showDialog()
        }
    }

    /**
     * Cancels the manager's flow and dismisses progress; hostActivity is kept, so detach
     * separately with attachActivity(null).
     */
    fun release() {
        authenticator.cancelFlow()
        progress.dismissProgress()
    }

    fun startSsoFlow(ssoLaunchFlow: SsoLaunchAction) {
        Logger2.verbose(
            javaClass.simpleName,
            "New sso flow triggered ${ssoLaunchFlow::class.simpleName}"
        )
        Breadcrumbs.addBreadcrumb(
            "IdentityServiceSsoHandler",
            "onNewSsoFlow",
            "New SSO flow triggered ${ssoLaunchFlow::class.simpleName}"
        )

        hostActivity?.let {
            progress.showProgress(it)
        }
        // Cleared so that a resume before the new intent is handed off cannot dismiss the fresh
        // progress dialog.
        browserLaunched = false

        when (ssoLaunchFlow) {
            SsoLaunchAction.Login -> {
                authenticator.startAuthorization { intent, e ->
                    onIntentCreated(
                        intent,
                        e,
                        false
                    )
                }
            }
            is SsoLaunchAction.LaunchSsoLogoutThenLogin -> {
                // Logout runs first; its result comes back as SsoAuthResult.Logout, which starts
                // the login half.
                authenticator.startLogoutWithIdToken(ssoLaunchFlow.idToken) { intent, e ->
                    onIntentCreated(
                        intent,
                        e,
                        true
                    )
                }
            }
        }
    }

    /**
     * The logout flag tells parseAuthResult how to read data; each result branch below handles its
     * own progress and dialogs.
     */
    fun handleSsoResult(data: Intent, logout: Boolean, viewModel: IdentityServiceViewModel) {
        when (val result = authenticator.parseAuthResult(data, logout)) {
            // Only logged: no dialog is shown and progress is left as it is.
            SsoAuthResult.Unknown -> {
                Logger2.error(javaClass.simpleName, "Unknown SSO Intent response")
            }
            // Second half of logout-then-login: shows progress again, clears the stored ID token
            // and starts a fresh authorization flagged as a login.
            SsoAuthResult.Logout -> {
                Logger2.verbose(javaClass.simpleName, "Authorization Logout completed")
                browserLaunched = false
                hostActivity?.let {
                    progress.showProgress(it)
                }

                viewModel.clearIdToken()

                Breadcrumbs.addBreadcrumb(
                    "IdentityServiceSsoHandler",
                    "onNewSsoRequestResult",
                    "SSO logout completed"
                )

                authenticator.startAuthorization { intent, e ->
                    onIntentCreated(
                        intent,
                        e,
                        false
                    )
                }
            }
            is SsoAuthResult.Error -> {
                val exception = result.authorizationException
                // Errors that map to no failure type are only logged, with no dialog and progress
                // left showing.
                Logger2.error(
                    javaClass.simpleName,
                    exception.localizedMessage ?: "AuthorizationException: $exception"
                )

                // Only errors that map to a failure type are reported.
                exception.toApiFailureType()?.let { errorType ->
                    Breadcrumbs.addBreadcrumb(
                        "IdentityServiceSsoHandler",
                        "onNewSsoRequestResult",
                        "AuthorizationException $ssoType"
                    )
                    CrashReporter.recordException(exception)
                    // showFailureDialog goes through showDialog, which also dismisses progress.
                    showFailureDialog(errorType)
                }
            }
            is SsoAuthResult.Success -> {
                viewModel.showLoading()

                // On success the three tokens go to the view model, which owns the loading state
                // from here; on failure loading is hidden here and the error is reported and
                // shown.
                authenticator.exchangeAuthCode(
                    authorizationResponse = result.authorizationResponse,
                    onSuccess = { tokens ->
                        Logger2.verbose(
                            javaClass.simpleName,
                            "Access and ID Tokens found successfully"
                        )

                        viewModel.onSsoLoginCompleted(
                            tokens.accessToken,
                            tokens.idToken,
                            tokens.refreshToken
                        )
                    },
                    onFailure = { authException ->
                        Logger2.logMessageAndReport(
                            "IdentityServiceSsoHandler",
                            "onAuthorizationCodeExchangeRequired",
                            "AuthorizationException with $ssoType",
                            authException
                        )

                        viewModel.hideLoading()
                        showAuthError(authException)
                    }
                )
            }
        }
    }

    /**
     * Call from the host's onResume; the flag is not cleared, so each resume after a hand-off
     * schedules another dismissal.
     */
    fun onResume() {
        // Dismiss the progress dialog.
        if (browserLaunched) {
            hostActivity?.lifecycleScope?.launch {
                // The one-second wait runs on the activity's lifecycleScope, so it is cancelled if
                // that lifecycle is destroyed first.
                delay(1000)
                progress.dismissProgress()
            }
        }
    }

    /**
     * Pass null to detach; dialogs and progress shows are then skipped.
     */
    fun attachActivity(activity: FragmentActivity?) {
        hostActivity = activity
    }
}
