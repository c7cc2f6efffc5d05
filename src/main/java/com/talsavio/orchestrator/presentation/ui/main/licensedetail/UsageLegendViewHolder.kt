/*
 * Shows one chart legend entry as a text view with an icon beside its text.
 */
package com.talsavio.orchestrator.presentation.ui.main.licensedetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemLicenseUsageLegendBinding
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon

class UsageLegendViewHolder(private val binding: ItemLicenseUsageLegendBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The pair holds two resource ids: first is the label string, and second is the drawable
     * placed on the left edge of the text.
     */
    fun bind(textDrawablePair: Pair<Int, Int>) {
        binding.textView.apply {
            setText(textDrawablePair.first)
            setDrawableIcon(textDrawablePair.second, DrawablePosition.LEFT)
        }
    }

    companion object {
        /**
         * Inflated without attaching to the parent, because RecyclerView attaches item views
         * itself.
         */
        fun create(parent: ViewGroup): UsageLegendViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemLicenseUsageLegendBinding.inflate(inflater, parent, false)
            return UsageLegendViewHolder(binding)
        }
    }
}
