/*
 * Maps an HTTP status code, together with the numeric code parsed from the error body, to a
 * FailureType. For 400, 405 and 503 the body code refines the result, and any status not listed
 * becomes UNKNOWN_FAILURE. As a side effect of mapping, a 401 stores the identity service URL
 * found in the headers through a CredentialStore taken from Koin.
 */
package com.talsavio.orchestrator.api.callback

import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.state.CredentialStore
import com.talsavio.orchestrator.misc.extensions.findIdentityServiceUrl
import java.net.HttpURLConnection
import okhttp3.Headers
import org.koin.core.context.GlobalContext

fun mapFailureType(
    statusCode: Int,
    apiErrorCode: Int,
    headers: Headers
): ApiCallback.FailureType {
    return when (statusCode) {
        HttpURLConnection.HTTP_BAD_REQUEST -> mapApiErrorCode(apiErrorCode)
        HttpURLConnection.HTTP_UNAUTHORIZED -> mapUnauthorized(headers)
        HttpURLConnection.HTTP_FORBIDDEN -> FailureType.ACCESS_DENIED_FAILURE
        HttpURLConnection.HTTP_NOT_FOUND -> FailureType.RESOURCE_NOT_FOUND
        HttpURLConnection.HTTP_BAD_METHOD -> mapMethodNotAllowed(apiErrorCode)
        HttpURLConnection.HTTP_INTERNAL_ERROR -> FailureType.INTERNAL_SERVER_FAILURE
        HttpURLConnection.HTTP_UNAVAILABLE -> mapServiceUnavailable(apiErrorCode)
        else -> FailureType.UNKNOWN_FAILURE
    }
}

/**
 * Example: 1101 gives ORGANIZATION_UNIT_REQUIRED_FAILURE; any other value, including -1 for a
 * missing body, gives GENERIC_FAILURE.
 */
private fun mapApiErrorCode(apiErrorCode: Int): FailureType {
    return when (apiErrorCode) {
        1100 -> FailureType.NOT_ASSOCIATED_WITH_ORGANIZATION_UNIT_FAILURE
        1101 -> FailureType.ORGANIZATION_UNIT_REQUIRED_FAILURE
        1415 -> FailureType.BASIC_AUTH_NOT_SUPPORTED_FAILURE
        else -> FailureType.GENERIC_FAILURE
    }
}

/**
 * Always returns AUTHORIZATION_EXPIRED_FAILURE; the stored token is updated only when a non-empty
 * URL is present.
 */
private fun mapUnauthorized(headers: Headers): FailureType {
    val identityServiceUrl = headers.findIdentityServiceUrl()
    if (!identityServiceUrl.isNullOrEmpty()) {
        reportAuthError(identityServiceUrl)
    }
    return FailureType.AUTHORIZATION_EXPIRED_FAILURE
}

private fun mapServiceUnavailable(apiErrorCode: Int): FailureType {
    return if (apiErrorCode.isMaintenanceCode()) {
        FailureType.MAINTENANCE_MODE_FAILURE
    } else {
        FailureType.SERVICE_UNAVAILABLE_FAILURE
    }
}

private fun mapMethodNotAllowed(apiErrorCode: Int): FailureType {
    return if (apiErrorCode.isMaintenanceCode()) {
        FailureType.MAINTENANCE_MODE_FAILURE
    } else {
        FailureType.UNKNOWN_FAILURE
    }
}

/**
 * Both 405 and 503 use this check. Example: a 503 with body code 2901 yields
 * MAINTENANCE_MODE_FAILURE, which ApiCallback turns into an onError.
 */
private fun Int.isMaintenanceCode(): Boolean {
    return this == 1025 || this == 2901
}

/**
 * CredentialStore is looked up from Koin on each call, so Koin must be started before any 401 is
 * mapped.
 */
private fun reportAuthError(identityServiceUrl: String) {
    val credentialStore: CredentialStore = GlobalContext.get().get()
    credentialStore.setStoredToken(identityServiceUrl)
}
