/*
 * Receives list moves and removals from the touch callback.
 */
package com.talsavio.orchestrator.presentation.ui.main.reorder.touch

interface ItemTouchAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    fun onItemDismiss(position: Int)
}
