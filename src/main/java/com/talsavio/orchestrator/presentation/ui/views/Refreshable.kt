/*
 * Declares a single refresh operation that implementers run on request.
 */
package com.talsavio.orchestrator.presentation.ui.views

interface Refreshable {
    fun refresh()
}
