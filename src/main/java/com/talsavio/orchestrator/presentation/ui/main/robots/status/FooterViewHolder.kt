/*
 * Shows the list footer's progress bar in a RecyclerView; create inflates the row, and bind sets
 * the bar's visibility from the current network state and two flags.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots.status

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemListFooterBinding
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.Status

class FooterViewHolder(private val binding: ItemListFooterBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(networkState: NetworkState?, isPagingEnabled: Boolean, occupyASpaceWhenHidden: Boolean) {
        // The bar shows only while loading with paging on. Otherwise INVISIBLE keeps the row's
        // height and GONE collapses it; for example, RUNNING with paging off and
        // occupyASpaceWhenHidden true gives INVISIBLE.
        binding.footerProgressBar.visibility = when {
            networkState?.status == Status.RUNNING && isPagingEnabled -> View.VISIBLE
            occupyASpaceWhenHidden -> View.INVISIBLE
            else -> View.GONE
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): FooterViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: ItemListFooterBinding = ItemListFooterBinding.inflate(inflater, parent, false)

            return FooterViewHolder(binding)
        }
    }
}
