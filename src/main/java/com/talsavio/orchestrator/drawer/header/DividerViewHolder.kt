/*
 * Inflates the drawer divider row into a RecyclerView holder that has no binding logic. Instances
 * come only from create, because the constructor is private.
 */
package com.talsavio.orchestrator.drawer.header

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemDrawerDividerBinding

class DividerViewHolder private constructor(
    binding: ItemDrawerDividerBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup): DividerViewHolder {
            val binding = ItemDrawerDividerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return DividerViewHolder(binding)
        }
    }
}
