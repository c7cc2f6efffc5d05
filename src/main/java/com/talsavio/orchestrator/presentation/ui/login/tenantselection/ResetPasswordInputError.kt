/*
 * Per-field emptiness flags from reset validation; hasAnyError is true when either is set.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

data class ResetPasswordInputError(
    val hasEmptyTenantName: Boolean,
    val hasEmptyUserName: Boolean
) {
    val hasAnyError: Boolean
        get() = (hasEmptyTenantName
                || hasEmptyUserName)
}
