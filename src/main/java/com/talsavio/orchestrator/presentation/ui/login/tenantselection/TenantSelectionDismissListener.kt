/*
 * Callback interface that reports when the tenant selection screen is dismissed.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

interface TenantSelectionDismissListener {
    fun onTenantSelectionDismissed()
}
