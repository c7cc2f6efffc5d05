/*
 * Holds the filter manager for the chosen list page and writes applied sections to the
 * FilterProvider under that page's type. selectFilterType must run first, since applyFilters does
 * nothing while no type is set.
 */
package com.talsavio.orchestrator.presentation.ui.main.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talsavio.orchestrator.data.model.FilterSection
import com.talsavio.orchestrator.filter.BaseFilterManager
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.state.FilterProvider

class FilterViewModel(
    private val filtersRuntimeStorage: FilterProvider
) : ViewModel() {

    private val filterLiveData = MutableLiveData<BaseFilterManager>()
    private var currentFilterType: ListPageType? = null

    fun getFilterState(): LiveData<BaseFilterManager> = filterLiveData

    fun applyFilters(filtersList: List<FilterSection>) {
        currentFilterType?.let { currentType ->
            filtersRuntimeStorage.setFilterSections(currentType, filtersList)
        }
    }

    fun clearFilters() {
        val filter = filterLiveData.value
        filter?.let {
            filter.refreshFilters()
            // Reassigns the same instance so observers fire again and the activity reloads the
            // refreshed sections; nothing is passed to the FilterProvider here.
            filterLiveData.value = it
        }
    }

    fun selectFilterType(filterType: ListPageType) {
        this.currentFilterType = filterType
        filterLiveData.value = filtersRuntimeStorage.createFilter(filterType)
    }
}
