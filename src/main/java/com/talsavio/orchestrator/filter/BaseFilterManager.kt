/*
 * Holds a list screen's ordered filter sections and search term, and leaves turning them into a
 * query to subclasses through buildQuery. Sections are rebuilt through the FilterController reset
 * hook, first at construction and again in refreshFilters, so subclasses fill filterSections
 * there. search stores both the raw term and a URL-safe copy before building the query.
 */
package com.talsavio.orchestrator.filter

import com.talsavio.orchestrator.data.model.FilterItem
import com.talsavio.orchestrator.data.model.FilterSection
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.extensions.toSafeUrlParam

/**
 * Filter manager for list screens.
 */
abstract class BaseFilterManager(
    protected val settingsManager: WebSettingsProvider,
    protected val featureManager: OrchestratorSupportFeatureManager
) : FilterController {
    protected val filterSections = arrayListOf<FilterSection>()
    protected var sanitizedSearch = ""
        private set

    private var rawSearchTerm = ""

    init {
        reset()
    }

    open fun getFilterListAccess(): List<FilterSection> = filterSections

    open fun search(searchTerm: String): String? {
        // A null result from toSafeUrlParam becomes an empty string, while hasSearchTerm still
        // checks the raw term.
        sanitizedSearch = searchTerm.toSafeUrlParam() ?: ""
        rawSearchTerm = searchTerm
        return buildQuery()
    }

    open fun getRawSearchTerm(): String = rawSearchTerm

    open fun hasSearchTerm(): Boolean = rawSearchTerm.isNotEmpty()

    open fun clearSearch() {
        rawSearchTerm = ""
        sanitizedSearch = ""
    }

    open fun refreshFilters() {
        filterSections.clear()
        reset()
    }

    open fun resetAll() {
        clearSearch()
        refreshFilters()
    }

    open fun selectItem(sectionIndex: Int, filterItem: FilterItem) {
        filterSections[sectionIndex].selectedItem = filterItem
    }

    open fun setFilterSections(filterSections: List<FilterSection>) {
        this.filterSections.clear()
        this.filterSections.addAll(filterSections)
    }

    open fun buildQuery(): String? = null

    /**
     * Copies selections from an older section list by matching item values at the same section
     * index, so both lists must keep the same order. Sections beyond the older list keep their
     * defaults, and when several items share a value the last one wins. Returns this for chaining.
     */
    open fun applySelection(originalFilterSectionList: List<FilterSection>): BaseFilterManager {
        val sectionCount = originalFilterSectionList.size
        filterSections.forEachIndexed { sectionIndex, section ->
            section.filters.forEach { item ->
                if (sectionIndex < sectionCount &&
                    item.value == originalFilterSectionList[sectionIndex].selectedItem?.value) {
                    selectItem(sectionIndex, item)
                }
            }
        }
        return this
    }
}
