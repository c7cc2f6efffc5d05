/*
 * Translates an AppAuth authorization error code into the app's API failure category, so failures
 * from the sign-in flow can be reported through the same ApiCallback failure types used elsewhere.
 */
package com.talsavio.orchestrator.misc.extensions

import com.talsavio.orchestrator.api.callback.ApiCallback
import net.openid.appauth.AuthorizationException

internal fun AuthorizationException.toApiFailureType(): ApiCallback.FailureType? {
    return when (this.code) {
        // Access denied and client errors give null, so no failure type is reported for them, and
        // callers must handle the null.
        AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.code,
        AuthorizationException.AuthorizationRequestErrors.CLIENT_ERROR.code -> {
            null
        }
        AuthorizationException.AuthorizationRequestErrors.INVALID_REQUEST.code,
        AuthorizationException.AuthorizationRequestErrors.INVALID_SCOPE.code,
        AuthorizationException.AuthorizationRequestErrors.UNAUTHORIZED_CLIENT.code,
        AuthorizationException.AuthorizationRequestErrors.UNSUPPORTED_RESPONSE_TYPE.code -> {
            ApiCallback.FailureType.MALFORMED_DATA_FAILURE
        }
        AuthorizationException.AuthorizationRequestErrors.TEMPORARILY_UNAVAILABLE.code -> {
            ApiCallback.FailureType.SERVICE_UNAVAILABLE_FAILURE
        }
        // Matching is on the numeric code alone, and any code not listed falls through to
        // UNKNOWN_FAILURE.
        AuthorizationException.AuthorizationRequestErrors.SERVER_ERROR.code -> {
            ApiCallback.FailureType.INTERNAL_SERVER_FAILURE
        }
        else -> ApiCallback.FailureType.UNKNOWN_FAILURE
    }
}
