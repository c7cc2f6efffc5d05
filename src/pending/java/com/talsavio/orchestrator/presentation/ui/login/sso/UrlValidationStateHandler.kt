package com.talsavio.orchestrator.presentation.ui.login.sso

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.apierror.VerifyUrlErrorType
import com.talsavio.analytics.apierror.trackVerifyUrlError
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.UrlValidationState
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.misc.extensions.showCustomToast
import com.talsavio.orchestrator.misc.localizedString

/**
 * Only timeout, unknown host, outdated or undetectable version, SSL handshake and generic
 * connection errors are tracked in analytics. States without a branch are ignored.
 */
internal fun UrlValidationFragmentLogicDecorator.checkUrlValidationState(
    orchestratorTrustManager: OrchestratorTrustManager,
    analyticsManager: AnalyticsGateway,
    validationState: UrlValidationState
) {
    when (validationState) {
        UrlValidationState.NO_INTERNET -> {
            showErrorDialog(
                R.string.error_dialog_no_internet_title,
                R.string.error_dialog_no_internet_description
            )
        }

        UrlValidationState.CONNECTION_TIMEOUT -> {
            showErrorDialog(
                R.string.error_dialog_timeout_title,
                R.string.error_dialog_timeout_description
            )
            analyticsManager.trackVerifyUrlError(VerifyUrlErrorType.TIMEOUT)
        }

        UrlValidationState.UNKNOWN_HOST -> {
            showErrorDialog(
                R.string.error_dialog_unknown_host_title,
                R.string.error_dialog_unknown_host_description
            )
            analyticsManager.trackVerifyUrlError(VerifyUrlErrorType.HOSTNAME_NOT_FOUND)
        }

        // A plain valid version goes to the host, while SSO first starts the identity login. Its
        // result returns through the idTokenState and ssoLoginResult observers.
        UrlValidationState.VERSION_VALID -> loginClickRouter.onUrlValidated()
        UrlValidationState.VERSION_VALID_WITH_SSO -> identityServiceViewModel.beginLogin()
        UrlValidationState.VERSION_INVALID -> {
            showErrorDialog(
                R.string.error_dialog_outdated_version_title,
                R.string.error_dialog_outdated_version_description
            )
            analyticsManager.trackVerifyUrlError(VerifyUrlErrorType.VERSION_TOO_LOW)
        }

        UrlValidationState.VERSION_NOT_DETERMINED -> {
            showErrorDialog(
                R.string.error_dialog_unknown_version_title,
                R.string.error_dialog_unknown_version_description
            )
            analyticsManager.trackVerifyUrlError(VerifyUrlErrorType.VERSION_NOT_DETECTED)
        }

        UrlValidationState.BAD_SSL -> {
            showErrorDialog(
                R.string.orch_cloud_page_error_ssl_handshake_title,
                R.string.orch_cloud_page_error_ssl_handshake_label
            )
            analyticsManager.trackVerifyUrlError(VerifyUrlErrorType.SSL_HANDSHAKE_EXCEPTION)
        }

        UrlValidationState.MAINTENANCE_MODE -> {
            // activity may be null here if the fragment was not attached when the decorator was
            // built.
            maintenanceController.showMaintenanceDialog(activity)
        }

        UrlValidationState.CONNECTION_ERROR -> {
            showErrorDialog(
                R.string.error_dialog_something_wrong_title,
                R.string.error_dialog_something_wrong_desc
            )
            analyticsManager.trackVerifyUrlError(VerifyUrlErrorType.OTHER)
        }

        UrlValidationState.HOST_ACCOUNT_NOT_ALLOWED -> {
            showAccountNotAllowedDialog()
        }

        UrlValidationState.BAD_SSL_CONFIRM_TRUST -> {
            // The callback's Boolean selects the success or failure path below.
            showTrustDialog(orchestratorTrustManager) { isLoading: Boolean ->
                handleAcceptPendingUntrustedAuthorityCertificates(
                    isLoading
                )
            }
        }

        UrlValidationState.SSO_COMPLETED -> {
            loginClickRouter.onOnPremiseLogin()
        }

        else -> {}
    }
}

/**
 * On true, the current URL is submitted again so validation reruns, and a success toast is shown.
 * On false, only the failure toast is shown.
 */
private fun UrlValidationFragmentLogicDecorator.handleAcceptPendingUntrustedAuthorityCertificates(isLoading: Boolean) {
    val resId: Int
    if (isLoading) {
        resId = R.string.login_sso_success_desc
        submitUrl()
    } else {
        resId = R.string.login_sso_failed_desc
    }
    showCustomToast(fragment, localizedString(resId))
}
