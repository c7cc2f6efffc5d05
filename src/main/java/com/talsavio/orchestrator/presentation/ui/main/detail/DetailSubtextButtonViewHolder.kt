/*
 * Binds a DetailItem.SubtextButtonWithArgumentList into a row with a title, a subtitle and an
 * arrow. The subtitle is compared with two placeholder strings from resources. If it matches
 * either one, the row gets no click listener and no arrow. Otherwise the arrow is shown and the
 * given listener is attached.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemDetailButtonSubtextBinding
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.misc.context
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show

class DetailSubtextButtonViewHolder(private val binding: ItemDetailButtonSubtextBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(detailItem: DetailItem.SubtextButtonWithArgumentList<*>, clickListener: View.OnClickListener) {
        binding.titleTextView.text = detailItem.title
        binding.subTitleTextView.text = detailItem.subTitle

        // Rows showing one of these placeholder subtitles are not clickable
        if (detailItem.subTitle == binding.context.getString(R.string.no_run_as_user_text) ||
                detailItem.subTitle == binding.context.getString(R.string.no_schedules_with_filters_text)) {
            // Sets the listener to null explicitly because a recycled holder may still carry the
            // listener of an earlier clickable row; the comparison above is exact equality with
            // the strings for the current locale.
            binding.root.setOnClickListener(null)
            binding.arrowImageView.hide()
        } else {
            binding.arrowImageView.show()
            binding.root.setOnClickListener(clickListener)
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): DetailSubtextButtonViewHolder {
            val itemBinding = ItemDetailButtonSubtextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DetailSubtextButtonViewHolder(itemBinding)
        }
    }
}
