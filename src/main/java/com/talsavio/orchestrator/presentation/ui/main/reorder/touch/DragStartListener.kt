/*
 * Callback a holder uses to ask for a drag to start.
 */
package com.talsavio.orchestrator.presentation.ui.main.reorder.touch

import androidx.recyclerview.widget.RecyclerView

interface DragStartListener {
    fun onDragStart(viewHolder: RecyclerView.ViewHolder)
}
