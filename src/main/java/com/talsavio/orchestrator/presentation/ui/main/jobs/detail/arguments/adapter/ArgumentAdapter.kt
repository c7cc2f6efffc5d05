/*
 * Feeds a RecyclerView one row per JobDetailArgument: the adapter keeps its own list, setArguments
 * swaps that list's contents, and ArgumentViewHolder builds and fills each row.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.JobDetailArgument

class ArgumentAdapter : RecyclerView.Adapter<ArgumentViewHolder>() {

    private val arguments = mutableListOf<JobDetailArgument>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArgumentViewHolder {
        return ArgumentViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ArgumentViewHolder, position: Int) {
        holder.bind(arguments[position])
    }

    override fun getItemCount(): Int {
        return arguments.size
    }

    fun setArguments(items: List<JobDetailArgument>) {
        arguments.clear()
        arguments.addAll(items)
        // Every row is rebound, because no per-item difference is computed.
        notifyDataSetChanged()
    }
}
