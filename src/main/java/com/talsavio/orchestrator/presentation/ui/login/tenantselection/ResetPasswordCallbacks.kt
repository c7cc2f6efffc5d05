/*
 * Three callbacks: reset success, reset error and navigating back.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

interface ResetPasswordCallbacks {
    fun onResetSuccess()
    fun onNavigateBack()
    fun onResetError()
}
