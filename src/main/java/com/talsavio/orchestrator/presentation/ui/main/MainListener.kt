/*
 * Callbacks for refresh, a page change from old to new position, and item selection.
 */
package com.talsavio.orchestrator.presentation.ui.main

interface MainListener {
    fun onRefresh()
    fun onPageChanged(oldPosition: Int, newPosition: Int)
    fun onItemSelected(position: Int, selected: Boolean)
}
