/*
 * Turns each UrlValidationState into a UI reaction on UrlValidationFragmentLogicDecorator, using
 * its public router, view models, maintenance controller, activity and fragment. Error states show
 * a dialog, and most of them also report a VerifyUrlErrorType to analytics. The two valid-version
 * states continue the login: either through the router straight to the host, or by starting the
 * identity service login. The trust-confirmation state passes a callback that reports the outcome
 * in a toast and can resubmit the URL.
 */
package com.talsavio.orchestrator.presentation.ui.login.sso

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.apierror.VerifyUrlErrorType
import com.talsavio.analytics.apierror.trackVerifyUrlErrorEvent
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.UrlValidationState
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.misc.extensions.showCustomToast
import com.talsavio.orchestrator.misc.localizedString

internal fun UrlValidationFragmentLogicDecorator.checkUrlValidationState(
    orchestratorTrustManager: OrchestratorTrustManager,
    analyticsManager: AnalyticsGateway,
    validationState: UrlValidationState
) {
    when (validationState) {
        // No analytics event is tracked here, unlike the timeout, unknown host, version, SSL and
        // generic connection error cases.
        UrlValidationState.NO_INTERNET -> {
            showDialog(
                R.string.error_dialog_no_internet_title,
                R.string.error_dialog_no_internet_description
            )
        }

        UrlValidationState.CONNECTION_TIMEOUT -> {
            showDialog(
                R.string.error_dialog_timeout_title,
                R.string.error_dialog_timeout_description
            )
            analyticsManager.trackVerifyUrlErrorEvent(VerifyUrlErrorType.TIMEOUT)
        }

        UrlValidationState.UNKNOWN_HOST -> {
            showDialog(
                R.string.error_dialog_unknown_host_title,
                R.string.error_dialog_unknown_host_description
            )
            analyticsManager.trackVerifyUrlErrorEvent(VerifyUrlErrorType.HOSTNAME_NOT_FOUND)
        }

        // Without SSO, the host is told directly through onUrlValidated. With SSO, beginLogin
        // starts the identity flow, and its token and result come back through the
        // identityServiceViewModel observers in the decorator.
        UrlValidationState.VERSION_VALID -> loginClickRouter.onUrlValidated()
        UrlValidationState.VERSION_VALID_WITH_SSO -> identityServiceViewModel.beginLogin()
        UrlValidationState.VERSION_INVALID -> {
            showDialog(
                R.string.error_dialog_outdated_version_title,
                R.string.error_dialog_outdated_version_description
            )
            analyticsManager.trackVerifyUrlErrorEvent(VerifyUrlErrorType.VERSION_TOO_LOW)
        }

        UrlValidationState.VERSION_NOT_DETERMINED -> {
            showDialog(
                R.string.error_dialog_unknown_version_title,
                R.string.error_dialog_unknown_version_description
            )
            analyticsManager.trackVerifyUrlErrorEvent(VerifyUrlErrorType.VERSION_NOT_DETECTED)
        }

        UrlValidationState.BAD_SSL -> {
            showDialog(
                R.string.orch_cloud_page_error_ssl_handshake_title,
                R.string.orch_cloud_page_error_ssl_handshake_label
            )
            analyticsManager.trackVerifyUrlErrorEvent(VerifyUrlErrorType.SSL_HANDSHAKE_EXCEPTION)
        }

        UrlValidationState.MAINTENANCE_MODE -> {
            // activity is captured from fragment.activity when the decorator is created and may be
            // null.
            maintenanceController.showMaintenanceDialog(activity)
        }

        UrlValidationState.CONNECTION_ERROR -> {
            showDialog(
                R.string.error_dialog_something_wrong_title,
                R.string.error_dialog_something_wrong_desc
            )
            analyticsManager.trackVerifyUrlErrorEvent(VerifyUrlErrorType.OTHER)
        }

        UrlValidationState.HOST_ACCOUNT_NOT_ALLOWED -> {
            showHostAccountNotAllowedDialog()
        }

        UrlValidationState.BAD_SSL_CONFIRM_TRUST -> {
            // The dialog reports its outcome through this Boolean callback, which
            // handleAcceptPendingUntrustedAuthorityCertificates handles below.
            showBadSslConfirmTrustDialog(orchestratorTrustManager) { isLoading: Boolean ->
                handleAcceptPendingUntrustedAuthorityCertificates(
                    isLoading
                )
            }
        }

        UrlValidationState.SSO_COMPLETED -> {
            // Reached after the SSO login succeeds. It notifies the host through the on-premise
            // listener's onLoginCompleted, and does nothing if the listeners were detached in
            // onPause.
            loginClickRouter.onOnPremiseLogin()
        }

        else -> {}
    }
}

/**
 * For true, the URL currently in the input field is submitted again and the success text is shown,
 * for example the login_sso_success_desc toast after a new validation request starts. For false,
 * only the failure text is shown.
 */
private fun UrlValidationFragmentLogicDecorator.handleAcceptPendingUntrustedAuthorityCertificates(isLoading: Boolean) {
    val resId: Int
    if (isLoading) {
        resId = R.string.login_sso_success_desc
        submitUrl()
    } else {
        resId = R.string.login_sso_failed_desc
    }
    fragment.showCustomToast(localizedString(resId))
}
