/*
 * Callback interface with a single hook for retrying a failed operation.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

interface TenantSelectionListener {
    fun onRetry()
}
