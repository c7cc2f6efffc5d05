/*
 * Base holder for reorderable lists. bind makes a long press start a drag. The touch callbacks
 * enlarge and highlight the item while it is held, then restore it with haptic feedback once it is
 * released.
 */
package com.talsavio.orchestrator.presentation.ui.main.reorder.adapter

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.DragStartListener
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.ItemStateCallback
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.performHaptic
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.scaleView

abstract class ReorderViewHolder<D>(itemView: View) : RecyclerView.ViewHolder(itemView), ItemStateCallback {
    open fun bind(item: D, dragStartListener: DragStartListener) {
        itemView.setOnLongClickListener {
            dragStartListener.onDragStart(this)
            // Returning false leaves the long click unconsumed, so other long-click handling on
            // the view still runs.
            false
        }
    }

    override fun onItemClear() {
        itemView.apply {
            scaleView(this, 1f)
            // The safe call means a layout without containerBackground only gets the scale and
            // haptic, not the colour change.
            findViewById<View>(R.id.containerBackground)?.setBackgroundColor(
                ContextCompat.getColor(context, R.color.item_deselected)
            )
            performHaptic(this)
        }
    }

    override fun onItemSelected() {
        itemView.apply {
            // 1.05 enlarges the item by five percent; onItemClear scales it back to 1.
            scaleView(this, 1.05f)
            findViewById<View>(R.id.containerBackground)?.setBackgroundColor(
                ContextCompat.getColor(context, R.color.item_selected)
            )
        }
    }
}
