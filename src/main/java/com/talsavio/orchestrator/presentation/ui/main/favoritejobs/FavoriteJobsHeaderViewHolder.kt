/*
 * Renders the favorite jobs header: a pluralized count of favorites and a tappable subtitle that
 * appears only when there are at least two. bind fills in the count, sets the subtitle's
 * visibility and attaches a listener that forwards taps to the given callback. create inflates the
 * binding under the parent without attaching it to the parent.
 */
package com.talsavio.orchestrator.presentation.ui.main.favoritejobs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemFavoriteJobsHeaderBinding
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show

class FavoriteJobsHeaderViewHolder(
    private val binding: ItemFavoriteJobsHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(onClick: (() -> Unit)?, count: Int) {
        bindCount(count)
        // The subtitle is hidden for a count of 0 or 1.
        setTextVisible(count > 1)
        binding.subtitleText.setOnClickListener(HeaderClickListener(onClick))
    }

    private fun bindCount(count: Int) {
        // count both selects the plural form and fills the format argument; for example, 1 picks
        // the singular string and inserts 1.
        binding.favJobsCountTextView.text = itemView.resources.getQuantityString(R.plurals.favorite_jobs_header, count, count)
    }

    private fun setTextVisible(visible: Boolean) {
        if (visible) binding.subtitleText.show() else binding.subtitleText.hide()
    }

    class HeaderClickListener(private val onClick: (() -> Unit)?) : View.OnClickListener {
        /**
         * A null callback turns the tap into a no-op that returns Unit.
         */
        override fun onClick(view: View) = onClick?.invoke() ?: Unit
    }

    companion object {
        fun create(parent: ViewGroup): FavoriteJobsHeaderViewHolder =
            FavoriteJobsHeaderViewHolder(ItemFavoriteJobsHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
