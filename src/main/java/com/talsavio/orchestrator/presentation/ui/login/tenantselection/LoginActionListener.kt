/*
 * Callbacks a login screen raises for submitted, completed, Smart Lock and retry actions.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

interface LoginActionListener {
    fun onCredentialsSubmitted(userName: String?, password: String?)
    fun onLoginCompleted()
    fun onSmartLockCredentials(userName: String, password: String)
    fun onRetryRequested()
}
