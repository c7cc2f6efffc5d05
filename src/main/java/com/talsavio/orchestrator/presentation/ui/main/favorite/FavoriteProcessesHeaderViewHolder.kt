/*
 * Binds the favorites section header: a pluralised count of favorite processes, and a secondary
 * text that appears only when there is more than one favorite and invokes a callback when tapped.
 */
package com.talsavio.orchestrator.presentation.ui.main.favorite

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.ItemFavoriteProcessesHeaderBinding
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show

class FavoriteProcessesHeaderViewHolder(private val binding: ItemFavoriteProcessesHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * count is passed both as the plural selector and as the format argument, so 3 picks the form
     * for 3 and inserts 3.
     */
    private fun bindCount(count: Int) {
        binding.favProcessCountTextView.text = itemView.resources.getQuantityString(
            R.plurals.listheader_favorite_processes_count, count, count)
    }

    private fun setCountVisible(hasMoreItems: Boolean) {
        if (hasMoreItems) binding.secondaryText.show() else binding.secondaryText.hide()
    }

    fun bind(callback: (() -> Unit)?, count: Int) {
        bindCount(count)
        // A count of 0 or 1 hides the secondary text; 2 or more shows it.
        setCountVisible(count > 1)

        // The listener is attached whether or not the text is visible; a null callback makes taps
        // do nothing.
        binding.secondaryText.setOnClickListener(HeaderClickListener(callback))
    }

    companion object {
        fun create(parent: ViewGroup): FavoriteProcessesHeaderViewHolder {
            val binding = ItemFavoriteProcessesHeaderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
            return FavoriteProcessesHeaderViewHolder(binding)
        }
    }
}
