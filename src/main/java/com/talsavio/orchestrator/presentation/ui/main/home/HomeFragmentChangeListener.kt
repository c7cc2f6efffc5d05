/*
 * Receives the top screen's tag whenever the home fragment's top screen changes.
 */
package com.talsavio.orchestrator.presentation.ui.main.home

interface HomeFragmentChangeListener {
    fun setTitle(tag: String)
}
