/*
 * Two login targets; beginLogin handles each with its own branch.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

enum class IdentityType {
    CLOUD, ON_PREMISE
}
