/*
 * Receives the outcome of a token refresh: either a failure carrying its exception, or success
 * with no data.
 */
package com.talsavio.orchestrator.auth.interceptors

interface TokenRefreshListener {
    fun onFailure(exception: Exception)
    fun onSuccess()
}
