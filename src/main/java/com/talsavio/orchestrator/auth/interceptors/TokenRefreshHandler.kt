/*
 * Merges concurrent token refresh requests into a single TokenRefresher run and passes the result
 * to every waiting listener. requestRefresh queues a listener only for CloudRpa and OnPremiseSso
 * logins and fails it at once for any other login type. The first listener added to an empty queue
 * starts the refresh, with this handler as the refresher's listener. When the refresher reports
 * back, each queued listener is called once under the lock and the queue is cleared, so the next
 * request starts a new refresh.
 */
package com.talsavio.orchestrator.auth.interceptors

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.auth.TokenRefresher

// make sure only 1 refresh is happening with users.
class TokenRefreshHandler constructor(private val loginTypeStorage: LoginTypeSource) : TokenRefreshListener {
    private val listeners: MutableList<TokenRefreshListener> = mutableListOf()

    private fun enqueueListener(listener : TokenRefreshListener) {
        synchronized(listeners) {
            listeners.add(listener)
            Logger2.verbose("TokenRefreshHandler", "Added authTokenRefreshListener")
            // A size of 1 means the queue was empty before this add, so only this caller starts a
            // refresh. While one is pending, later callers are only queued.
            if (listeners.size == 1) {
                Logger2.verbose("TokenRefreshHandler", "Executing token refresh attempt")
                // refresher reports its result back to this handler
                val refresher: TokenRefresher by org.koin.core.context.GlobalContext.get().inject()
                refresher.refreshTokens(this)
            }
        }
    }

    private fun notifyFailure(exception: Exception) {
        synchronized(listeners) {
            Logger2.verbose("TokenRefreshHandler", "notifyQueueOfFailure")
            for (listener in listeners) {
                listener.onFailure(exception)
            }
            // Clearing after notifying makes sure each listener hears exactly one result, and that
            // an empty queue lets the next request trigger a fresh refresh.
            listeners.clear()
        }
    }

    private fun notifySuccess() {
        synchronized(listeners) {
            Logger2.verbose("TokenRefreshHandler", "notifyQueueOfSuccess")
            for (listener in listeners) {
                listener.onSuccess()
            }
            listeners.clear()
        }
    }

    override fun onFailure(exception: Exception) {
        notifyFailure(exception)
    }

    override fun onSuccess() {
        notifySuccess()
    }

    fun requestRefresh(authenticationTokenRefreshListener: TokenRefreshListener) {
        when (val loginType = loginTypeStorage.loginType) {
            LoginType.CloudRpa -> {
                enqueueListener(authenticationTokenRefreshListener)
            }
            LoginType.OnPremiseSso -> {
                enqueueListener(authenticationTokenRefreshListener)
            }
            else -> {
                // Fails the listener on the caller's thread with the login type in the message,
                // without touching the queue.
                authenticationTokenRefreshListener.onFailure(IllegalStateException("Login type was $loginType"))
            }
        }
    }
}
