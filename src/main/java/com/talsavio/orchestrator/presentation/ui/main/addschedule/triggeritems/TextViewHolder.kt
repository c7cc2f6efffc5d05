/*
 * Shows a centred line of text built in code, with no layout file. The factory makes a full-width
 * TextView with a set colour, and bind only swaps its text.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.triggeritems

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.trigger.ScheduleTriggerItem
import com.talsavio.orchestrator.misc.getColorResource

class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(triggerItem: ScheduleTriggerItem.Text<*>) {
        // The cast holds because create always passes a bare TextView as the item view.
        val textView = itemView as TextView
        textView.text = triggerItem.title
    }

    companion object TextViewHolderFactory {
        fun create(parent: ViewGroup): TextViewHolder {
            // Full width with wrapped height, so Gravity.CENTER centres the text across the row.
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return TextViewHolder(TextView(parent.context).also {
                it.layoutParams = layoutParams
                // The colour is set once when the view is made, so every rebind keeps it.
                it.setTextColor(it.context.getColorResource(R.color.ink_500))
                it.gravity = Gravity.CENTER
            })
        }
    }
}
