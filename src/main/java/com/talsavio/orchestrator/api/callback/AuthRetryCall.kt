/*
 * Turns an authorization-expired failure into one token refresh through the injected
 * TokenRefreshHandler before the failure is reported. notifyFailure sends that failure type to
 * retryAfterTokenRefresh and passes every other type to ApiCallback. If the refresh succeeds, the
 * held call is cloned and enqueued again with this same callback, so the retried response comes
 * back through notifyFailure. If the refresh fails, or there is no call to clone, onApiFailure
 * gets the original failure.
 */
package com.talsavio.orchestrator.api.callback

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.auth.interceptors.TokenRefreshHandler
import com.talsavio.orchestrator.auth.interceptors.TokenRefreshListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class AuthRetryCall<T> : ApiCallback<T>(), KoinComponent {
    private val authService : TokenRefreshHandler by inject<TokenRefreshHandler>()

    /**
     * Counts refresh attempts for this callback instance. It is only ever incremented, so at most
     * one refresh is requested. A second expired-token failure, for example from the retried call,
     * goes straight to the base handler.
     */
    private var refreshInProgress = 0

    private fun retryAfterTokenRefresh(errorCode: Int, failureType: FailureType, failureMessage: String?) {
        if (refreshInProgress == 0) {
            refreshInProgress++
            authService.requestRefresh(object : TokenRefreshListener {
                override fun onFailure(exception: Exception) {
                    // Reports the original code, type and message rather than the refresh
                    // exception, so the caller sees the failure it would have seen without a
                    // retry.
                    onApiFailure(ApiFailure(errorCode, failureType, failureMessage))
                    // notify listener of failure final
                }
                override fun onSuccess() {
                    Logger2.verbose(this.javaClass.simpleName, "Authentication Token Refresh Success")
                    // retry and notify listener final success or failure
                    val newCall = call?.clone()
                    if (newCall == null) {
                        Logger2.error(this.javaClass.simpleName, "Failed to retry api call. Unable to clone.")
                        onApiFailure(ApiFailure(errorCode, failureType, failureMessage))
                    } else {
                        Logger2.verbose(this.javaClass.simpleName, "Retrying failed api call")
                        // Enqueuing this same callback brings the retried result back through
                        // notifyFailure, where the counter now blocks a further refresh.
                        newCall.enqueue(this@AuthRetryCall)
                    }
                }
            })
        } else {
            super.notifyFailure(errorCode, failureType, failureMessage)
        }
    }

    override fun notifyFailure(errorCode: Int, failureType: FailureType, failureMessage: String?) =
        if (failureType == FailureType.AUTHORIZATION_EXPIRED_FAILURE) {
            // attempt to refresh token before declaring failure
            retryAfterTokenRefresh(errorCode, failureType, failureMessage)
        } else {
            super.notifyFailure(errorCode, failureType, failureMessage)
        }
}
