/*
 * Maps the API callback's error and failure categories to Android string resource ids for
 * user-facing messages. getErrorMessageResId gives each ErrorType its own message.
 * getFailureMessageResId groups several FailureTypes onto one shared message and sends any type it
 * does not list to the generic failure text. Most branches go through the one-line accessor
 * functions below rather than naming R.string directly, and those accessors can also be called on
 * their own. The demoMode flag matters only for the unknown organization unit case.
 */
package com.talsavio.orchestrator.misc

import com.talsavio.orchestrator.api.callback.ApiCallback.ErrorType
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.R

/**
 * The when is used as an expression with no else branch, so the compiler requires every ErrorType
 * to be handled; adding a new ErrorType fails to compile until it gets an entry here.
 */
fun getErrorMessageResId(errorType: ErrorType): Int = when (errorType) {
    ErrorType.CONNECTION_ERROR -> connectionErrorRes()
    ErrorType.SSL_HANDSHAKE_ERROR -> sslHandshakeErrorRes()
    ErrorType.SSL_HANDSHAKE_RECOVERABLE_ERROR -> sslHandshakeRecoverableErrorRes()
    ErrorType.TIMEOUT_ERROR -> timeoutErrorRes()
    ErrorType.UNKNOWN_HOST_ERROR -> unknownHostErrorRes()
    ErrorType.NO_INTERNET_ERROR -> noInternetErrorRes()
    ErrorType.UNKNOWN_ERROR -> unknownErrorRes()
    // This yields the same id that maintenanceModeErrorRes() returns.
    ErrorType.MAINTENANCE_MODE_ERROR -> R.string.maintenance_mode_error
}

/**
 * demoMode is read only by the UNKNOWN_ORG_UNIT_FAILURE branch. Any FailureType not listed here,
 * current or future, falls through to else and gets the generic failure message rather than a
 * compile error.
 */
fun getFailureMessageResId(failureType: FailureType, demoMode: Boolean): Int = when (failureType) {
    FailureType.GENERIC_FAILURE -> genericFailureRes()
    FailureType.AUTHORIZATION_EXPIRED_FAILURE -> authorizationExpiredErrorRes()
    FailureType.ACCESS_DENIED_FAILURE -> R.string.access_denied_failure
    FailureType.INTERNAL_SERVER_FAILURE -> internalServerErrorRes()
    // These three not-found and empty-result cases share the no-data message.
    FailureType.RESOURCE_NOT_FOUND,
    FailureType.NO_DATA_FAILURE,
    FailureType.NO_CONTENT_FAILURE -> noDataErrorRes()
    // Both cases where an organization unit is missing or not linked show the folder-required
    // message.
    FailureType.ORGANIZATION_UNIT_REQUIRED_FAILURE,
    FailureType.NOT_ASSOCIATED_WITH_ORGANIZATION_UNIT_FAILURE -> R.string.folder_required_error
    // For example, demoMode = true resolves to unknown_org_unit_demo_message, and false resolves
    // to unknown_org_unit_message.
    FailureType.UNKNOWN_ORG_UNIT_FAILURE -> unknownOrgUnitMessageResId(demoMode)
    else -> genericFailureRes()
}

/**
 * Each accessor returns a fixed resource id. The title, detail and retry variants in this group
 * are not reached from the two mappers above.
 */
fun noDataErrorRes() = R.string.no_data_error
fun noInternetTitleRes() = R.string.no_internet_error_title
fun noInternetErrorRes() = R.string.no_internet_error_message
fun timeoutErrorRes() = R.string.timeout_error_message
fun timeoutTitleRes() = R.string.timeout_error_title
fun genericSslHandshakeErrorRes() = R.string.generic_ssl_handshake_error
fun accessErrorRes() = R.string.access_error_message
fun unknownErrorRes() = R.string.unknown_error_message
fun unknownErrorTitleRes() = R.string.unknown_error_title
fun unknownHostErrorRes() = R.string.unknown_host_error_message
fun unknownHostTitleRes() = R.string.unknown_host_error_title
fun handshakeFailedRes() = R.string.handshake_failed_message
fun handshakeFailedContactAdminRes() = R.string.handshake_failed_contact_admin_message
fun authorizationErrorRes() = R.string.authorization_error_message
fun authorizationExpiredErrorRes() = 2131820673
fun authorizationExpiredTitleRes() = 2131820674
fun sslHandshakeErrorRes() = R.string.ssl_handshake_error_message
fun sslHandshakeTitleRes() = R.string.ssl_handshake_error_title
fun sslHandshakeRecoverableTitleRes() = R.string.ssl_handshake_recoverable_error_title
fun sslHandshakeRecoverableErrorRes() = R.string.ssl_handshake_recoverable_error_message
fun sslHandshakeRecoverableDetailRes() = R.string.ssl_handshake_recoverable_error_detail
fun connectionErrorRes() = R.string.connection_error_message
fun connectionErrorTitleRes() = R.string.connection_error_title
fun genericMessageRes() = R.string.generic_message
fun genericNoDataRes() = R.string.generic_no_data
fun genericNoContentRes() = R.string.generic_no_content
fun genericFullMessageRes() = R.string.generic_full_message
fun genericErrorWithRetryRes() = R.string.generic_error_with_retry
fun genericErrorRes() = R.string.dialog_yes
fun genericErrorDetailRes() = R.string.generic_error_detail
fun genericFailureRes() = R.string.generic_failure_message
fun internalServerErrorRes() = R.string.internal_server_error_message
fun internalServerErrorTitleRes() = R.string.internal_server_error_title
fun authorizationFailedRes() = R.string.authorization_failed_message
fun authorizationFailedTitleRes() = R.string.authorization_failed_title
fun maintenanceModeErrorRes() = R.string.maintenance_mode_error

/**
 * Demo tenants get their own wording for a unit the server does not know.
 */
fun unknownOrgUnitMessageResId(demoMode: Boolean) =
    if (demoMode) R.string.unknown_org_unit_demo_message else R.string.unknown_org_unit_message
