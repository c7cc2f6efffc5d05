/*
 * Adds login alert dialogs to UrlValidationFragmentLogicDecorator, each built on the decorator's
 * activity and skipped entirely when that is null. Apart from the trust prompt and the cloud
 * redirect, the dialogs only offer an OK button with no action.
 */
package com.talsavio.orchestrator.presentation.ui.login.sso

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager

internal fun UrlValidationFragmentLogicDecorator.showDialog(@StringRes titleRes: Int, @StringRes messageRes: Int) {
    activity?.let { activity ->
        AlertDialog.Builder(activity).run {
            setTitle(titleRes)
            setMessage(messageRes)
            setPositiveButton(R.string.ok, null)
            show()
        }
    }
}

/**
 * Continue asks the trust manager to accept the pending untrusted authority certificates and
 * forwards its Boolean result to onSslCertAccepted; Cancel clears the untrusted certificates and
 * never calls the callback.
 */
internal fun UrlValidationFragmentLogicDecorator.showBadSslConfirmTrustDialog(
    orchestratorTrustManager: OrchestratorTrustManager,
    onSslCertAccepted: (Boolean) -> Unit
) {
    activity?.let { activity ->
        AlertDialog.Builder(activity).run {
            setTitle(R.string.sslConfirmTrust_title)
            setMessage(R.string.sslConfirmTrust_message)
            setPositiveButton(R.string.sslConfirmTrust_continue) { _, _ ->
                orchestratorTrustManager.acceptPendingUntrustedAuthorityCertificates { onSslCertAccepted(it) }
            }
            setNegativeButton(R.string.cancel) { _, _ ->
                orchestratorTrustManager.clearUntrustedCertificates()
            }
            show()
        }
    }
}

internal fun UrlValidationFragmentLogicDecorator.showHostAccountNotAllowedDialog() {
    activity?.let { activity ->
        AlertDialog.Builder(activity).run {
            setTitle(R.string.psp_identity_server_login_attempt_detected_title)
            setMessage(R.string.psp_identity_server_login_attempt_detected_message)
            setPositiveButton(R.string.ok, null)
            show()
        }
    }
}


/**
 * Only the positive button runs onLoginClick; there is no negative button.
 */
internal fun UrlValidationFragmentLogicDecorator.showCloudLoginRedirectErrorDialog(onLoginClick: () -> Unit) {
    activity?.let { activity ->
        AlertDialog.Builder(activity).run {
            setTitle(R.string.error_title)
            setMessage(R.string.url_errors_cloud_user_redirect_to_cloud)
            setPositiveButton(R.string.url_errors_cloud_user_redirect_to_cloud_ok) { _, _ ->
                onLoginClick()
            }
            show()
        }
    }
}
