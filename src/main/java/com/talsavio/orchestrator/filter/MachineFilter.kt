/*
 * Builds the filter expression for the machine list from one license section and an optional
 * search on machine name. reset adds the section, whose items carry the values false and true for
 * IsLicensed. buildQuery joins the license clause and the search clause with " and ", and returns
 * null when neither applies.
 */
package com.talsavio.orchestrator.filter

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.FilterItem
import com.talsavio.orchestrator.data.model.FilterSection
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.misc.extensions.*

class MachineFilter(
    orchestratorSettingsManager: WebSettingsProvider,
    orchestratorSupportFeatureManager: FeatureSet2
) : BaseFilterManager(orchestratorSettingsManager, orchestratorSupportFeatureManager) {

    override fun reset() {
        filterSections.add(createLicenseFilter())
    }

    // A search term on its own does not count as an active filter. Only a license selection does.
    override fun hasActiveFilter(): Boolean {
        return buildLicenseClause().isNotNullOrEmpty()
    }

    override fun buildQuery(): String? {
        val licenseFilter = buildLicenseClause()
        val filters = ArrayList<String>()
        if (licenseFilter.isNotNullOrEmpty()) {
            filters.add(licenseFilter!!)
        }

        if (hasSearchTerm()) {
            filters.add(String.formatQuery("(contains(MachineName,'%s'))", sanitizedSearch))
        }

        return when {
            filters.isEmpty() -> null
            else -> filters.joinToString(" and ")
        }
    }

    private fun createLicenseFilter(): FilterSection {
        val allLicense = FilterItem(localizedString(R.string.machines_filter_all), "")
        val filters = arrayListOf<FilterItem>()
        filters.add(allLicense)

        // buildLicenseClause writes these boolean values without quotes, so they must stay valid
        // literals.
        filters.add(FilterItem(localizedString(R.string.license_not_assigned), "false"))
        filters.add(FilterItem(localizedString(R.string.license_assigned), "true"))

        val assigned = FilterSection(localizedString(R.string.machines_assigned), "IsLicensed", filters)

        assigned.selectedItem = allLicense
        return assigned
    }

    // Gives null before reset or when All (empty value) is selected. For example, Assigned fills
    // the template with IsLicensed and true.
    private fun buildLicenseClause() =
        filterSections.getOrNull(0)?.let {
            val licenseQueryName = it.queryName
            val licenseFilter = it.selectedItem
            if (licenseFilter?.value.isNotNullOrEmpty()) {
                String.formatQuery("(%s eq %s)", licenseQueryName, licenseFilter?.value)
            } else null
        }

}
