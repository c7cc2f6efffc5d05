/*
 * Gives NoDataApiCallback the same refresh-and-retry path for authorization-expired failures.
 * notifyFailure sends only that failure type to retryAfterTokenRefresh, and every other type goes
 * to the base class. A successful refresh through TokenRefreshHandler clones the held call and
 * enqueues it again with this callback. A failed refresh, or a call that cannot be cloned, ends in
 * onApiFailure carrying the original code, type and message.
 */
package com.talsavio.orchestrator.api.callback

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.auth.interceptors.TokenRefreshHandler
import com.talsavio.orchestrator.auth.interceptors.TokenRefreshListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * allowNoContent defaults to true and is only passed on to NoDataApiCallback, which decides what
 * it means.
 */
abstract class AuthRetryCallBase constructor(allowNoContent: Boolean = true) : NoDataApiCallback(allowNoContent), KoinComponent {
    private val authService : TokenRefreshHandler by inject<TokenRefreshHandler>()

    /**
     * Incremented once and never decremented, so each instance requests at most one refresh. Later
     * expired-token failures, including one from the retried call, go to super.notifyFailure.
     */
    private var refreshInProgress = 0

    private fun retryAfterTokenRefresh(errorCode: Int, failureType: FailureType, failureMessage: String?) {
        if (refreshInProgress == 0) {
            refreshInProgress++
            authService.requestRefresh(object : TokenRefreshListener {
                override fun onFailure(exception: Exception) {
                    onApiFailure(ApiFailure(errorCode, failureType, failureMessage))
                    // notify listener of failure final
                }
                override fun onSuccess() {
                    Logger2.verbose(this.javaClass.simpleName, "Authentication Token Refresh Success")
                    // retry and notify listener final success or failure
                    val newCall = call?.clone()
                    if (newCall == null) {
                        Logger2.error(this.javaClass.simpleName, "Failed to retry api call. Unable to clone.")
                        // Without a call to clone there is nothing to retry, so the original
                        // failure is reported as final.
                        onApiFailure(ApiFailure(errorCode, failureType, failureMessage))
                    } else {
                        Logger2.verbose(this.javaClass.simpleName, "Retrying failed api call")
                        newCall.enqueue(this@AuthRetryCallBase)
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
