/*
 * Shows an error row in a RecyclerView list. The factory inflates the row, and bind copies the
 * error title and subtitle from a NetworkState and wires a retry action to the third text view.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots.status

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemListErrorBinding
import com.talsavio.orchestrator.data.model.NetworkState

class ErrorViewHolder(private val binding: ItemListErrorBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(networkState: NetworkState?, retry: (() -> Unit)?) {
        // A null state skips every update, so a recycled row keeps the texts and listener from its
        // earlier bind; a null retry makes the tap do nothing.
        networkState?.run {
            binding.errorTitleTextView.text = errorText
            binding.errorSubtitleTextView.text = errorSubtitle
            binding.thirdText.setOnClickListener { retry?.invoke() }
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): ErrorViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding: ItemListErrorBinding = ItemListErrorBinding.inflate(inflater, parent, false)

            return ErrorViewHolder(binding)
        }
    }
}
