/*
 * Two-value enum distinguishing a LOGIN mode from a SWITCH mode.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

enum class LoginMode {
    LOGIN,
    SWITCH
}
