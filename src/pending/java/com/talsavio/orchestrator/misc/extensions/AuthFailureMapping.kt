package com.talsavio.orchestrator.misc.extensions

import com.talsavio.orchestrator.api.callback.ApiCallback
import net.openid.appauth.AuthorizationException

internal fun AuthorizationException.toApiFailureType(): ApiCallback.FailureType? {
    // The first two codes give null rather than a failure type; any code not listed falls through
    // to UNKNOWN_FAILURE.
    return when (this.f) {
        AuthorizationException.b.b.f,
        AuthorizationException.b.c.f -> {
            null
        }
        AuthorizationException.b.a.f,
        AuthorizationException.b.f.f,
        AuthorizationException.b.g.f,
        AuthorizationException.b.h.f -> {
            ApiCallback.FailureType.MALFORMED_DATA_FAILURE
        }
        AuthorizationException.b.d.f -> {
            ApiCallback.FailureType.SERVICE_UNAVAILABLE_FAILURE
        }
        AuthorizationException.b.e.f -> {
            ApiCallback.FailureType.INTERNAL_SERVER_FAILURE
        }
        else -> ApiCallback.FailureType.UNKNOWN_FAILURE
    }
}
