/*
 * Records which of the three login fields were left empty; hasAnyError is true when at least one
 * flag is set.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

data class AccountInputError(
        val hasEmptyTenantName: Boolean,
        val hasEmptyUserName: Boolean,
        val hasEmptyPassword: Boolean
) {
    val hasAnyError: Boolean
        get() = hasEmptyTenantName || hasEmptyUserName || hasEmptyPassword

    companion object {
        /**
         * Only emptiness is checked, so a string of spaces counts as filled in.
         */
        fun validate(tenantNameInput: String, userNameInput: String, passwordInput: String) =
                AccountInputError(
                        hasEmptyTenantName = tenantNameInput.isEmpty(),
                        hasEmptyUserName = userNameInput.isEmpty(),
                        hasEmptyPassword = passwordInput.isEmpty()
                )
    }
}
