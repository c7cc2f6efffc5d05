/*
 * Shows one argument row: create inflates the row layout without attaching it, since RecyclerView
 * attaches it itself, and bind writes the argument's key as the title and a label derived from the
 * argument and the row's context as the subtitle.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemDetailDefaultBinding
import com.talsavio.orchestrator.misc.extensions.determineDisplayLabelFromValue
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.JobDetailArgument

class ArgumentViewHolder(
    private val binding: ItemDetailDefaultBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(argument: JobDetailArgument) {
        binding.titleTextView.text = argument.key
        binding.subTitleTextView.text = argument.determineDisplayLabelFromValue(binding.root.context)
    }

    companion object Factory {
        fun create(parent: ViewGroup): ArgumentViewHolder {
            return ArgumentViewHolder(ItemDetailDefaultBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }
}
