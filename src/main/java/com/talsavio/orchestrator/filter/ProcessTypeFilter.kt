/*
 * Builds the filter expression for the process list from one type section and an optional name
 * search. reset adds the section, and buildTypeClause reads its selection at index 0. buildQuery
 * joins the type and search clauses with " and ", and returns null if neither applies.
 */
package com.talsavio.orchestrator.filter

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.FilterItem
import com.talsavio.orchestrator.data.model.FilterSection
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.misc.extensions.*

class ProcessTypeFilter(
    orchestratorSettingsManager: WebSettingsProvider,
    orchestratorSupportFeatureManager: FeatureSet2
) : BaseFilterManager(orchestratorSettingsManager, orchestratorSupportFeatureManager) {

    override fun reset() {
        filterSections.add(createTypeFilter())
    }

    // Only the type selection counts as an active filter. A search term on its own does not.
    override fun hasActiveFilter(): Boolean = buildTypeClause().isNotNullOrEmpty()

    override fun buildQuery(): String? {
        val typeFilter = buildTypeClause()
        val filters = ArrayList<String>()

        if (typeFilter.isNotNullOrEmpty()) {
            filters.add(typeFilter!!)
        }

        // The search matches the sanitized term anywhere within Name.
        if (hasSearchTerm()) {
            filters.add(String.formatQuery("(contains(Name,'%s'))", sanitizedSearch))
        }

        return when {
            filters.isEmpty() -> null
            else -> filters.joinToString(" and ")
        }
    }

    private fun createTypeFilter(): FilterSection {
        val allTypes = FilterItem(localizedString(R.string.type_filter_all), "")
        val typeFilters = arrayListOf<FilterItem>()
        typeFilters.add(allTypes)

        // buildTypeClause sends values 0 and 1 quoted, as the Type value.
        typeFilters.add(FilterItem(localizedString(R.string.type_filter_classic), "0"))
        typeFilters.add(FilterItem(localizedString(R.string.type_filter_modern), "1"))

        val processType = FilterSection(localizedString(R.string.common_filter_type_title), "Type", typeFilters)

        processType.selectedItem = allTypes
        return processType
    }

    // Gives null before reset has added the section, or when All is selected because its value is
    // empty. For example, Modern fills the template with Type and 1.
    private fun buildTypeClause() =
        filterSections.getOrNull(0)?.let {
            val typeQueryName = it.queryName
            val typeFilter = it.selectedItem
            if (typeFilter?.value.isNotNullOrEmpty()) {
                String.formatQuery("(%s eq '%s')", typeQueryName, typeFilter?.value)
            } else null
        }
}
