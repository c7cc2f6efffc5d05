/*
 * Builds a robot filter query from a single state section, a clause from
 * EnvironmentFilter.buildEnvironmentFilter, and a free-text search. reset adds the state section
 * at index 0, which buildStateQuery reads back. setIdFilter stores a prebuilt clause that
 * buildQuery places first, ahead of the state clause and the search clause, all joined with " and
 * ".
 */
package com.talsavio.orchestrator.filter

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.FilterItem
import com.talsavio.orchestrator.data.model.FilterSection
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.misc.extensions.formatQuery
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.robot.filters.EnvironmentFilter

class RobotStateFilter(
    orchestratorSettingsManager: WebSettingsProvider,
    orchestratorSupportFeatureManager: FeatureSet2
) : BaseFilterManager(orchestratorSettingsManager, orchestratorSupportFeatureManager) {

    /**
     * Stays empty until setIdFilter runs, and buildQuery skips it while it is empty.
     */
    private var idFilter = ""

    private fun createStateSection(): FilterSection {
        val all = FilterItem(localizedString(R.string.filter_item_all), "")
        val filters = mutableListOf<FilterItem>().apply {
            add(all)
            add(FilterItem(localizedString(R.string.robot_sessions_status_available), "0"))
            add(FilterItem(localizedString(R.string.robot_sessions_status_busy), "1"))
            add(FilterItem(localizedString(R.string.robot_sessions_status_disconnected), "2"))
            add(FilterItem(localizedString(R.string.filter_item_unresponsive), "3"))
        }

        return FilterSection(
            localizedString(R.string.filter_title_state),
            "State",
            filters
        ).apply { selectedItem = all }
    }

    /**
     * Returns null both before reset has added a section and while "All", with its empty value, is
     * selected.
     */
    private fun buildStateQuery(): String? {
        return filterSections.getOrNull(0)?.let { section ->
            val queryName = section.queryName
            val filterItem = section.selectedItem
            if (filterItem?.value.isNullOrEmpty()) {
                null
            } else {
                buildItemQuery(filterItem, queryName)
            }
        }
    }

    override fun reset() {
        val fs = filterSections

        fs.add(createStateSection())
    }

    /**
     * Only the state selection counts; the id filter and the search term do not.
     */
    override fun hasActiveFilter(): Boolean {
        return buildStateQuery().isNotNullOrEmpty()
    }

    /**
     * For example, Busy with no id filter and no search gives "(State eq '1') and (IsUnresponsive
     * eq false)". The username search branch applies only when the feature is supported and the
     * current user is automatically provisioned.
     */
    override fun buildQuery(): String? {
        val stateQuery = buildStateQuery()
        val queries = mutableListOf<String>().apply {
            if (idFilter.isNotNullOrEmpty()) add(idFilter)
            stateQuery?.let { if (it.isNotNullOrEmpty()) add(it) }
            if (hasSearchTerm()) {
                if (featureManager.supportsRobotUsernameSearch() && UserManager.instance.isAutomaticProvisioned) {
                    add(
                        String.formatQuery(
                            "((contains(Robot/Username,'%s')) or (contains(HostMachineName,'%s')))",
                            sanitizedSearch,
                            sanitizedSearch
                        )
                    )
                } else {
                    add(
                        String.formatQuery(
                            "((contains(Robot/Name,'%s')) or (contains(HostMachineName,'%s')))",
                            sanitizedSearch,
                            sanitizedSearch
                        )
                    )
                }
            }
        }

        return queries.takeIf(MutableList<String>::isNotEmpty)?.joinToString(" and ")
    }

    // Disconnected and unresponsive robots are told apart by the IsUnresponsive flag
    private fun buildItemQuery(item: FilterItem?, queryName: String): String {
        // The branch is chosen by the selected item's localized title, so the title and the state
        // section must come from the same locale. Unresponsive gives "(State ne '3') and
        // (IsUnresponsive eq true)".
        return when (item?.title) {
            localizedString(R.string.robot_sessions_status_disconnected) -> {
                String.formatQuery("(%s eq '%s')", queryName, item?.value)
            }

            localizedString(R.string.filter_item_unresponsive) -> {
                String.formatQuery("(%s ne '%s') and (IsUnresponsive eq true)", queryName, item?.value)
            }

            else -> {
                String.formatQuery("(%s eq '%s') and (IsUnresponsive eq false)", queryName, item?.value)
            }

        }
    }

    /**
     * Replaces any earlier id clause with one built from the given id and the feature set's
     * environment filter setting.
     */
    fun setIdFilter(id: Int?) {
        idFilter = EnvironmentFilter.buildEnvironmentFilter(id, featureManager.environmentFilterSetting())
    }

}
