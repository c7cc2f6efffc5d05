/*
 * Callback contract telling its implementer whether the toolbar should be shown.
 */
package com.talsavio.orchestrator.presentation.ui.main

interface ToolbarVisibilityListener {
    fun onVisibilityChanged(shouldShowToolbar: Boolean)
}
