/*
 * Receives toolbar changes from the navigator; title defaults to null when omitted.
 */
package com.talsavio.orchestrator.presentation.ui.login

interface ToolbarListener {
    fun showToolbar(toolbarType: ToolbarType, title: String? = null)
    fun clearToolbar()
}
