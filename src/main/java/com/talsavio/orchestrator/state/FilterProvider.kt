/*
 * Contract for per-page list filters keyed by ListPageType: fetch the shared filter, build a
 * separate copy, replace a page's sections, or reset all.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.FilterSection
import com.talsavio.orchestrator.filter.BaseFilterManager
import com.talsavio.orchestrator.filter.ListPageType

interface FilterProvider  {
    fun createFilter(filterType: ListPageType): BaseFilterManager
    fun getFilter(filterType: ListPageType): BaseFilterManager
    fun setFilterSections(filterType: ListPageType, filterList: List<FilterSection>)
    fun resetFilters()
}
