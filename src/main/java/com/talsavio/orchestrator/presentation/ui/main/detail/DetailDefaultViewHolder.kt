/*
 * Binds a DetailItem.Info row that shows a title and a subtitle. The subtitle uses medium italic
 * when the item's shouldItalicizeSubtitle flag is set and regular otherwise, and Factory.create
 * inflates the row without attaching it.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemDetailDefaultBinding
import com.talsavio.orchestrator.data.model.DetailItem

class DetailDefaultViewHolder(private val binding: ItemDetailDefaultBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(detailItem: DetailItem.Info<*>) {
        binding.titleTextView.text = detailItem.title
        binding.subTitleTextView.run {
            // Both branches set a font, so a holder reused after an italic item goes back to
            // regular.
            val fontRes = if (detailItem.shouldItalicizeSubtitle) R.font.roboto_medium_italic else R.font.roboto_regular
            typeface = ResourcesCompat.getFont(context, fontRes)
            text = detailItem.subTitle
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): DetailDefaultViewHolder {
            val itemBinding = ItemDetailDefaultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DetailDefaultViewHolder(itemBinding)
        }
    }
}
