/*
 * Callback the host activity implements to receive the chosen deployment type.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

interface LoginSelectionListener {
    fun onLoginTypeSelected(type: DeploymentType)
}
