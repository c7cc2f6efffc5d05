/*
 * Enumerates two login modes, LOGIN and SWITCH, as plain constants.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

enum class LoginMode2 {
    LOGIN, SWITCH
}
