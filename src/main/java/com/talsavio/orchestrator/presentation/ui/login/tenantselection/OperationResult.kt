/*
 * Two-value outcome of an operation: either ERROR or SUCCESS.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

enum class OperationResult {
    ERROR,
    SUCCESS
}
