/*
 * Builds the two log filter sections, component then severity, and turns the selections, a fixed
 * date bound and the search term into one filter expression. Which component items appear depends
 * on feature flags queried when the sections are built. reset preselects Error severity, while
 * refreshFilters, and therefore resetAll, preselects Info. selectComponent and selectSeverity
 * address the sections by their fixed positions 0 and 1.
 */
package com.talsavio.orchestrator.filter

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.FilterItem
import com.talsavio.orchestrator.data.model.FilterSection
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.schedule.getErrorTextRes

/**
 * Log filter manager.
 */
class LogFilterManager(
    orchestratorSettingsManager: WebSettingsProvider,
    orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager
) : BaseFilterManager(orchestratorSettingsManager, orchestratorSupportFeatureManager) {

    /**
     * Order matters: index 0 must be component and index 1 severity, because selectComponent and
     * selectSeverity rely on those positions.
     */
    private fun buildFilterSections(hardReset: Boolean): List<FilterSection> {
        val sections = arrayListOf<FilterSection>()
        sections.add(buildComponentSection())
        sections.add(buildSeveritySection(hardReset))
        return sections
    }

    private fun buildComponentSection(): FilterSection {
        // The empty value means no component clause is added to the query.
        val all = FilterItem(localizedString(R.string.all), "")
        val filterItems = arrayListOf(
            all,
            FilterItem(localizedString(R.string.process), "0"),
            FilterItem(localizedString(R.string.package_), "1"),
            FilterItem(localizedString(getErrorTextRes(featureManager.isTriggersEnabled())), "2"),
            FilterItem(localizedString(R.string.package_source_assistant), "3"),
            FilterItem(localizedString(R.string.system), "4")
        )

        // Item values are fixed codes sent as-is in the query. A hidden optional item leaves a gap
        // in the codes but shifts later list positions, which changes the indices selectComponent
        // expects.
        if (featureManager.isAlertFilterQueueEnabled()) {
            filterItems.add(FilterItem(localizedString(componentLabelId()), "5"))
            filterItems.add(FilterItem(localizedString(R.string.log_component_machine), "6"))
        }

        if (featureManager.isAlertsFolderComponentEnabled()) {
            filterItems.add(FilterItem(localizedString(R.string.log_component_folder), "7"))
        }

        if (featureManager.isAlertsPersonalWorkspacesComponentEnabled()) {
            filterItems.add(FilterItem(localizedString(R.string.log_component_personal_workspace), "8"))
        }

        if (featureManager.isAlertsCloudRobotsComponentEnabled()) {
            filterItems.add(FilterItem(localizedString(R.string.log_component_cloud_robots), "11"))
        }

        val selected = all
        val section = FilterSection(localizedString(R.string.log_section_component), "Component", filterItems)
        section.selectedItem = selected
        return section
    }

    private fun buildSeveritySection(hardReset: Boolean): FilterSection {
        // Info has an empty value, so selecting it adds no severity clause; the other items filter
        // by their numeric value.
        val info = FilterItem("Info", "")
        val error = FilterItem("Error", "3")
        val filterItems = arrayListOf(
            info,
            FilterItem("Success", "1"),
            FilterItem("Warn", "2"),
            error,
            FilterItem("Fatal", "4")
        )

        // hardReset true selects Info, meaning no severity filter; false preselects Error, which
        // keeps values of 3 and up through the ge comparison.
        val selected = if (hardReset) info else error
        val section = FilterSection(localizedString(R.string.log_section_severity), "Severity", filterItems)
        section.selectedItem = selected
        return section
    }

    private fun componentLabelId(): Int {
        return if (featureManager.isActionsEnabled()) R.string.log_component_action else R.string.log_component_queue
    }

    /**
     * Joins one clause per section with a non-empty selection, using ge for severity and eq
     * otherwise, then wraps the whole in parentheses. Example: component value "2" with Error
     * gives ((C eq '2') and (S ge '3')), where C and S are the sections' query names. No such
     * selections yields null.
     */
    private fun buildQueryString(): String? {
        val sb = StringBuilder()
        for (section in filterSections) {
            val queryName = section.queryName
            val selectedItem = section.selectedItem
            if (selectedItem?.value.isNotNullOrEmpty()) {
                // Severity is recognized by its localized title, so the section title must equal
                // the severity label string.
                val queryTemplate = if (isSeveritySection(section.sectionTitle)) "(%s ge '%s')" else "(%s eq '%s')"
                if (sb.isNotEmpty()) sb.append(" and ")
                sb.append(String.format(queryTemplate, queryName, selectedItem?.value))
            }
        }
        return if (sb.isNotEmpty()) String.format("(%s)", sb.toString()) else null
    }

    private fun buildDateQuery(): String {
        // The bound comes from the start of the LAST_DAY interval; the timestamp-update flag makes
        // the comparison inclusive (ge) instead of strict (gt).
        val endDate = DateTimeUtils.formatIntervalStart("LAST_DAY")
        val queryTemplate = if (featureManager.isTimestampFilterUpdateEnabled()) {
            "(CreationTime ge %s)"
        } else {
            "(CreationTime gt %s)"
        }
        return String.format(queryTemplate, endDate)
    }

    private fun isSeveritySection(sectionTitle: String?): Boolean {
        return sectionTitle == localizedString(R.string.log_section_severity)
    }

    /**
     * An index outside the section's items leaves the selection unchanged.
     */
    fun selectSeverity(severityIndex: Int) {
        filterSections[1].filters.forEachIndexed { index, item ->
            if (index == severityIndex) {
                filterSections[1].selectedItem = item
            }
        }
    }

    override fun reset() {
        filterSections.clear()
        filterSections.addAll(buildFilterSections(false))
    }

    /**
     * Right after construction Error is preselected, so this returns true until Info and the
     * all-component item are both selected.
     */
    override fun hasActiveFilter(): Boolean {
        val query = buildQueryString()
        return query.isNotNullOrEmpty()
    }

    override fun refreshFilters() {
        filterSections.clear()
        filterSections.addAll(buildFilterSections(true))
    }

    /**
     * The date clause is never empty, so the result always starts with it, followed by the filter
     * and search clauses joined by and.
     */
    override fun buildQuery(): String? {
        val dateQuery = buildDateQuery()
        val filterQuery = buildQueryString()
        val queryParts = arrayListOf<String?>()
        if (dateQuery.isNotNullOrEmpty()) {
            queryParts.add(dateQuery)
        }
        if (filterQuery.isNotNullOrEmpty()) {
            queryParts.add(filterQuery)
        }
        // The raw term decides whether to search, and the sanitized copy supplies the value, so a
        // term that sanitizes to null produces contains(Data,'').
        if (hasSearchTerm()) {
            queryParts.add(String.format("(contains(Data,'%s'))", sanitizedSearch))
        }
        return if (queryParts.isEmpty()) null else queryParts.joinToString(" and ")
    }

    /**
     * Indices follow the built item list, which shifts when flag-dependent items are absent; an
     * index out of range changes nothing.
     */
    fun selectComponent(componentIndex: Int) {
        filterSections[0].filters.forEachIndexed { index, item ->
            if (index == componentIndex) {
                filterSections[0].selectedItem = item
            }
        }
    }
}
