/*
 * Binds a DetailItem into a clickable single-title row and picks one of two looks from the item's
 * infoType. A VIEW_TRIGGER item gets the medium font, a left link icon with spacing, and a fixed
 * height taken from dimension resources. Every other item gets the regular font, zero icon and
 * padding arguments, and wrap-content height. Each bind writes all of these properties, so a
 * recycled holder does not keep the previous row's style.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemDetailButtonBinding
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.JobDetailKey

class DetailButtonViewHolder(private val binding: ItemDetailButtonBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Sets the font, icon, icon padding and row height together, so each style has to supply all
     * four values.
     */
    private fun applyStyle(fontRes: Int, iconRes: Int, iconPadding: Int, height: Int) {
        binding.titleTextView.run {
            typeface = ResourcesCompat.getFont(itemView.context, fontRes)
            this.setDrawableIcon(iconRes, DrawablePosition.LEFT)
            compoundDrawablePadding = iconPadding
        }

        itemView.run {
            // Assigns layoutParams back to the view instead of only changing the height field, so
            // the view is told its size changed and lays out again.
            layoutParams = layoutParams.apply { this.height = height }
        }
    }

    fun bind(detailItem: DetailItem<*>, clickListener: View.OnClickListener) {
        binding.titleTextView.text = detailItem.title
        itemView.setOnClickListener(clickListener)

        if (detailItem.infoType == JobDetailKey.VIEW_TRIGGER) {
            applyStyle(R.font.roboto_medium,
                    R.drawable.link_icon,
                    itemView.context.resources.getDimensionPixelSize(R.dimen.icon_text_spacing),
                    itemView.context.resources.getDimensionPixelSize(R.dimen.link_viewholder_height))
        } else {
            applyStyle(R.font.roboto_regular,
                    0,
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): DetailButtonViewHolder {
            // Inflates without attaching to the parent, because RecyclerView adds the item view
            // itself.
            val itemBinding = ItemDetailButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DetailButtonViewHolder(itemBinding)
        }
    }
}
