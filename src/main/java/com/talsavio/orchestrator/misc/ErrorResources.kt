package com.talsavio.orchestrator.misc

import com.talsavio.orchestrator.api.callback.ApiCallback.ErrorType
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.R

/**
 * The when has no else, so adding an ErrorType value fails compilation until it is mapped here.
 */
fun getErrorMessageResId(errorType: ErrorType): Int = when (errorType) {
    ErrorType.CONNECTION_ERROR -> connectionErrorRes()
    ErrorType.SSL_HANDSHAKE_ERROR -> sslHandshakeErrorRes()
    ErrorType.SSL_HANDSHAKE_RECOVERABLE_ERROR -> sslHandshakeRecoverableErrorRes()
    ErrorType.TIMEOUT_ERROR -> timeoutErrorRes()
    ErrorType.UNKNOWN_HOST_ERROR -> unknownHostErrorRes()
    ErrorType.NO_INTERNET_ERROR -> noInternetErrorRes()
    ErrorType.UNKNOWN_ERROR -> unknownErrorRes()
    ErrorType.MAINTENANCE_MODE_ERROR -> 2131821198
}

/**
 * FailureType values not listed here fall back to the generic failure message through else.
 * demoMode only changes the message for an unknown organization unit.
 */
fun getFailureMessageResId(failureType: FailureType, demoMode: Boolean): Int = when (failureType) {
    FailureType.GENERIC_FAILURE -> genericFailureRes()
    FailureType.AUTHORIZATION_EXPIRED_FAILURE -> authorizationExpiredErrorRes()
    FailureType.ACCESS_DENIED_FAILURE -> 2131821321
    FailureType.INTERNAL_SERVER_FAILURE -> internalServerErrorRes()
    // A missing resource, no data and no content all share one message.
    FailureType.RESOURCE_NOT_FOUND,
    FailureType.NO_DATA_FAILURE,
    FailureType.NO_CONTENT_FAILURE -> noDataErrorRes()
    // Both organization-unit failures show the same message.
    FailureType.ORGANIZATION_UNIT_REQUIRED_FAILURE,
    FailureType.NOT_ASSOCIATED_WITH_ORGANIZATION_UNIT_FAILURE -> 2131820971
    FailureType.UNKNOWN_ORG_UNIT_FAILURE -> unknownOrgUnitMessageResId(demoMode)
    else -> genericFailureRes()
}

/**
 * Each helper returns a fixed resource id. Callers go through these helpers so that each message
 * id is defined in one place.
 */
fun noDataErrorRes() = 2131821256
fun noInternetTitleRes() = 2131821260
fun noInternetErrorRes() = 2131821259
fun timeoutErrorRes() = 2131821780
fun timeoutTitleRes() = 2131821781
fun genericSslHandshakeErrorRes() = 2131820708
fun accessErrorRes() = 2131821300
fun unknownErrorRes() = 2131821932
fun unknownErrorTitleRes() = 2131821933
fun unknownHostErrorRes() = 2131821934
fun unknownHostTitleRes() = 2131821935
fun handshakeFailedRes() = 2131821658
fun handshakeFailedContactAdminRes() = 2131821659
fun authorizationErrorRes() = 2131820675
fun authorizationExpiredErrorRes() = 2131820673
fun authorizationExpiredTitleRes() = 2131820674
fun sslHandshakeErrorRes() = 2131820681
fun sslHandshakeTitleRes() = 2131820682
fun sslHandshakeRecoverableTitleRes() = 2131820683
fun sslHandshakeRecoverableErrorRes() = 2131820684
fun sslHandshakeRecoverableDetailRes() = 2131820685
fun connectionErrorRes() = 2131820731
fun connectionErrorTitleRes() = 2131820732
fun genericMessageRes() = 2131820898
fun genericNoDataRes() = 2131820909
fun genericNoContentRes() = 2131820911
fun genericFullMessageRes() = 2131820912
fun genericErrorWithRetryRes() = 2131820811
fun genericErrorRes() = 2131820806
fun genericErrorDetailRes() = 2131820914
fun genericFailureRes() = 2131820988
fun internalServerErrorRes() = 2131821018
fun internalServerErrorTitleRes() = 2131821019
fun authorizationFailedRes() = 2131821083
fun authorizationFailedTitleRes() = 2131821084
fun maintenanceModeErrorRes() = 2131821198

/**
 * Demo tenants get their own wording for a unit the server does not know.
 */
fun unknownOrgUnitMessageResId(demoMode: Boolean) =
    if (demoMode) R.string.unknown_org_unit_demo_message else R.string.unknown_org_unit_message
