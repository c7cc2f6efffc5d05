/*
 * A settings-package LoginMode, separate from the one SelectTenantActivity imports.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings

enum class LoginMode {
    ON_PREMISE_MODE,
    SSO_MODE
}
