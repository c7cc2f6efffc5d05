/*
 * Holds the filter sections for a list, one view holder per section. setFilters replaces the whole
 * list and requests a full rebind, and filterSections hands out the same backing list, so a reader
 * sees later replacements rather than a snapshot.
 */
package com.talsavio.orchestrator.presentation.ui.main.filter.sections

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.data.model.FilterSection

/**
 * Adapter displaying a list of filter sections.
 */
class FilterSectionAdapter : RecyclerView.Adapter<FilterSectionViewHolder>() {

    private val filters: MutableList<FilterSection> = mutableListOf()

    val filterSections: List<FilterSection>
        get() = filters

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterSectionViewHolder {
        return FilterSectionViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: FilterSectionViewHolder, position: Int) {
        val filterSection = filters[holder.adapterPosition]
        holder.bind(filterSection)
    }

    override fun getItemCount(): Int {
        return filters.size
    }

    fun setFilters(list: List<FilterSection>) {
        this.filters.clear()
        this.filters.addAll(list)
        // Every row is rebound, since no diff is computed.
        this.notifyDataSetChanged()
    }
}
