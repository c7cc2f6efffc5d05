/*
 * Builds a task filter query from priority, optional task type and creation time sections, plus a
 * free-text search over title, catalog name and assignee user name. reset adds the sections in
 * that order, adding type only when task types are supported. buildFilterQuery walks the sections
 * in the same order, turns each non-"All" selection into a clause, and wraps the joined clauses in
 * one pair of parentheses. buildQuery then combines that result with the search clause, which also
 * matches the task id when the search term parses as an Int.
 */
package com.talsavio.orchestrator.filter

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.FilterItem
import com.talsavio.orchestrator.data.model.FilterSection
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.misc.extensions.formatQuery
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty

class TaskFilter(
    orchestratorSettingsManager: WebSettingsProvider,
    orchestratorSupportFeatureManager: FeatureSet2
) : BaseFilterManager(orchestratorSettingsManager, orchestratorSupportFeatureManager) {

    /**
     * Values are sent quoted against Priority, for example "(Priority eq 'Critical')".
     */
    private fun createPrioritySection(): FilterSection {
        val all = FilterItem(localizedString(R.string.service_client_all), "")
        val filters = listOf(
            all,
            FilterItem(localizedString(R.string.task_filter_priority_critical), "Critical"),
            FilterItem(localizedString(R.string.task_filter_priority_high), "High"),
            FilterItem(localizedString(R.string.task_filter_priority_medium), "Medium"),
            FilterItem(localizedString(R.string.task_filter_priority_low), "Low")
        )
        return FilterSection(
            localizedString(R.string.task_filter_priority_title),
            "Priority",
            filters
        ).apply {
            selectedItem = all
        }
    }

    /**
     * These values are interval keys, not field values. buildFilterQuery passes the chosen key to
     * DateTimeUtils.formatIntervalStart and compares CreationTime against the result with ge.
     */
    private fun createCreationTimeSection(): FilterSection {
        val all = FilterItem(localizedString(R.string.service_client_all), "")
        val filters = listOf(
            all,
            FilterItem(
                localizedString(R.string.task_filter_creation_time_last_hour),
                "LAST_HOUR"
            ),
            FilterItem(localizedString(R.string.task_filter_creation_time_last_day), "LAST_DAY"),
            FilterItem(localizedString(R.string.task_filter_creation_time_last_week), "LAST_WEEK"),
            FilterItem(
                localizedString(R.string.task_filter_creation_time_last_month),
                "LAST_THIRTY_DAYS"
            )
        )
        return FilterSection(
            localizedString(R.string.task_filter_creation_time_title),
            "CreationTime",
            filters
        ).apply {
            selectedItem = all
        }
    }

    /**
     * Values are matched quoted against Type, for example "(Type eq 'FormTask')".
     */
    private fun createTypeSection(): FilterSection {
        val all = FilterItem(localizedString(R.string.service_client_all), "")
        val filters = listOf(
            all,
            FilterItem(localizedString(R.string.generic_form_task), "FormTask"),
            FilterItem(localizedString(R.string.generic_external_task), "ExternalTask")
        )
        return FilterSection(
            localizedString(R.string.tasks_filter_type_title),
            "Type",
            filters
        ).apply {
            selectedItem = all
        }
    }

    private fun buildFilterQuery(): String? {
        val builder = StringBuilder()
        filterSections.forEach { section ->
            val queryName = section.queryName
            val filterItem = section.selectedItem

            // Sections on "All" have an empty value and are skipped. Priority "High" with Type
            // "FormTask" gives "((Priority eq 'High') and (Type eq 'FormTask'))" once wrapped
            // below.
            val itemQuery = when {
                filterItem?.value.isNullOrEmpty() -> return@forEach
                // The interval start is inserted unquoted, unlike the equality values.
                isCreationTimeField(section.queryName) -> String.formatQuery(
                    "(%s ge %s)",
                    queryName,
                    DateTimeUtils.instance.formatIntervalStart(filterItem?.value ?: "LAST_HOUR")
                )

                else -> String.formatQuery("(%s eq '%s')", queryName, filterItem?.value)
            }

            if (builder.isNotEmpty()) builder.append(" and ")
            builder.append(itemQuery)
        }
        return builder.toString().takeIf { it.isNotEmpty() }?.let {
            String.formatQuery("(%s)", it)
        }
    }

    private fun isCreationTimeField(queryName: String?): Boolean {
        return queryName == "CreationTime"
    }

    override fun reset() {
        val fs = filterSections

        fs.add(createPrioritySection())
        if (featureManager.supportsTaskTypes()) {
            fs.add(createTypeSection())
        }
        fs.add(createCreationTimeSection())
    }

    /**
     * Only section selections count; the search term is not considered.
     */
    override fun hasActiveFilter(): Boolean {
        return buildFilterQuery().isNotNullOrEmpty()
    }


    override fun buildQuery(): String? {

        var queryString: String? = buildFilterQuery()
        // A numeric search term also matches the task id
        val searchQueryString =
            when (sanitizedSearch.toIntOrNull()) {
                null -> String.formatQuery(
                    "((contains(Title,'%s')) or (contains(TaskCatalogName,'%s')) or (contains(AssignedToUser/UserName,'%s')))",
                    sanitizedSearch,
                    sanitizedSearch,
                    sanitizedSearch
                )

                else -> String.formatQuery(
                    "((Id eq %s) or (contains(Title,'%s')) or (contains(TaskCatalogName,'%s')) or (contains(AssignedToUser/UserName,'%s')))",
                    sanitizedSearch,
                    sanitizedSearch,
                    sanitizedSearch,
                    sanitizedSearch
                )
            }

        // There are four cases: search only, filter and search joined with " and ", filter only,
        // or null when both are empty. The filter part is already parenthesized, so joining it
        // with the search clause keeps the grouping clear.
        if (queryString.isNullOrEmpty() && sanitizedSearch.isNotEmpty()) {
            queryString = searchQueryString
        } else if (queryString.isNotNullOrEmpty() && sanitizedSearch.isNotEmpty()) {
            queryString = String.formatQuery("%s and %s", queryString, searchQueryString)
        } else if (queryString.isNotNullOrEmpty() && sanitizedSearch.isEmpty()) {
            queryString = queryString
        } else {
            queryString = null
        }
        return queryString

    }
}
