/*
 * Notified of a moved item's old and new positions.
 */
package com.talsavio.orchestrator.presentation.ui.main.reorder.touch

interface PositionChangeListener {
    fun onPositionChanged(fromPosition: Int, toPosition: Int)
}
