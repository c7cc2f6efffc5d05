/*
 * Builds the filter expression for log entries from a level section, a time stamp section, an
 * optional search term and a fixed context clause for a job, machine or robot. reset adds the two
 * sections. buildSectionsClause turns each section with a non-empty selection into a clause,
 * choosing the comparison by matching the section title against localized strings. buildQuery
 * joins the fixed clause, the grouped section clauses and the search clause with " and ", in that
 * order. The fixed clause is not chosen by the user, so hasActiveFilter treats a query equal to it
 * as inactive.
 */
package com.talsavio.orchestrator.filter

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.FilterItem
import com.talsavio.orchestrator.data.model.FilterSection
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.misc.extensions.*

class LogFilter(
    orchestratorSettingsManager: WebSettingsProvider,
    orchestratorSupportFeatureManager: FeatureSet2
) : BaseFilterManager(orchestratorSettingsManager, orchestratorSupportFeatureManager) {

    // Fixed clause set by setJobKey, setMachineId or setRobotName
    private var filterQuery: String = ""

    // Level is added before time stamp, and buildSectionsClause emits the clauses in this order.
    override fun reset() {
        filterSections.add(createLevelFilter())
        filterSections.add(createTimeStampFilter())
    }

    // Example: with only setJobKey applied and nothing selected, buildQuery returns just the job
    // clause, which equals filterQuery, so this is false. With nothing set at all, null becomes
    // the empty string and equals the empty filterQuery, so this is also false.
    override fun hasActiveFilter(): Boolean = (buildQuery() ?: "") != filterQuery

    override fun buildQuery(): String? {
        val sectionsQuery = buildSectionsClause()
        val filters = ArrayList<String>()

        // The fixed context clause comes first, so once set it is part of every query built.
        if (filterQuery.isNotNullOrEmpty()) {
            filters.add(filterQuery)
        }

        if (sectionsQuery.isNotNullOrEmpty()) {
            filters.add(sectionsQuery!!)
        }

        if (hasSearchTerm()) {
            filters.add(
                String.formatQuery(
                    "((contains(RobotName,'%s')) or (contains(ProcessName,'%s')) or (contains(WindowsIdentity,'%s')) or (contains(Message,'%s')))",
                    sanitizedSearch,
                    sanitizedSearch,
                    sanitizedSearch,
                    sanitizedSearch
                )
            )
        }


        return when {
            filters.isEmpty() -> null
            else -> filters.joinToString(" and ")
        }
    }

    // Each of the three setters replaces filterQuery, so only the last one called applies. The job
    // key and machine id go in unquoted, while the robot name is quoted and passed through
    // toSafeUrlParam.
    fun setJobKey(jobKey: String) {
        filterQuery = String.formatQuery("(JobKey eq %s)", jobKey)
    }

    fun setMachineId(machineId: String?) {
        filterQuery = String.formatQuery("(MachineId eq %s)", machineId)
    }

    fun setRobotName(robotName: String) {
        filterQuery = String.formatQuery("(RobotName eq '%s')", robotName.toSafeUrlParam())
    }

    private fun createTimeStampFilter(): FilterSection {
        // An empty value means no time restriction. The other values are interval names that
        // buildTimeClause hands to DateTimeUtils.formatIntervalStart.
        val defaultItem = FilterItem(localizedString(R.string.logs_filter_any_time), "")
        val filters = arrayListOf<FilterItem>()

        filters.add(defaultItem)
        filters.add(FilterItem(localizedString(R.string.logs_filter_last_hour), "LAST_HOUR"))
        filters.add(FilterItem(localizedString(R.string.logs_filter_last_day), "LAST_DAY"))
        filters.add(FilterItem(localizedString(R.string.logs_filter_last_week), "LAST_WEEK"))
        filters.add(FilterItem(localizedString(R.string.logs_filter_last_30_days), "LAST_THIRTY_DAYS"))

        val timestamp = FilterSection(localizedString(R.string.logs_filter_time_stamp), "TimeStamp", filters)

        timestamp.selectedItem = defaultItem
        return timestamp
    }

    private fun createLevelFilter(): FilterSection {
        val allLevels = FilterItem(localizedString(R.string.logs_filter_all), "")
        val filters = arrayListOf<FilterItem>()

        filters.add(allLevels)
        // Level values start at 2. With the ge comparison in buildSectionsClause, choosing Warn
        // (3) matches level 3 and the levels above it.
        filters.add(FilterItem(localizedString(R.string.logs_filter_info), "2"))
        filters.add(FilterItem(localizedString(R.string.logs_filter_warn), "3"))
        filters.add(FilterItem(localizedString(R.string.logs_filter_error), "4"))
        filters.add(FilterItem(localizedString(R.string.logs_filter_fatal), "5"))

        val logLevel = FilterSection(localizedString(R.string.logs_filter_log_level), "Level", filters)

        logLevel.selectedItem = allLevels
        return logLevel
    }

    private fun buildSectionsClause(): String? {
        val queryBuilder = StringBuilder()
        // Sections are told apart by their localized title rather than by index, so the titles
        // checked here must match those given in createLevelFilter and createTimeStampFilter.
        filterSections.forEach {
            var query: String
            val timeQueryName = it.queryName
            val timeFilter = it.selectedItem
            // A missing or empty value (the default item) skips the section entirely, so it adds
            // neither a clause nor a separator.
            if (!timeFilter?.value.isNotNullOrEmpty()) {
                return@forEach
            } else {
                query = when {
                    // Any section that is neither the time stamp nor the level section falls back
                    // to an equality clause.
                    isTimeStampSection(it.sectionTitle) -> buildTimeClause(timeQueryName, timeFilter)
                    isLevelSection(it.sectionTitle) -> String.formatQuery("(%s ge '%s')", timeQueryName, timeFilter?.value)
                    else -> String.formatQuery("(%s eq '%s')", timeQueryName, timeFilter?.value)
                }
            }
            // The separator goes only between clauses, never before the first one.
            if (queryBuilder.isNotEmpty()) {
                queryBuilder.append(" and ")
            }
            queryBuilder.append(query)
        }
        val sectionsQuery = queryBuilder.toString()
        // The combined section clauses get one extra pair of parentheses around them, e.g. the
        // level and time clauses joined by " and " inside (...).
        return when {
            sectionsQuery.isEmpty() -> null
            else -> String.formatQuery("(%s)", sectionsQuery)
        }
    }

    private fun buildTimeClause(timeQueryName: String, timeFilter: FilterItem?): String {
        // The server feature decides between an inclusive ge and a strict gt comparison against
        // the start of the interval.
        val compareToken: String = when (featureManager.isTimestampGreaterOrEqualSupported()) {
            true -> "(%s ge %s)"
            false -> "(%s gt %s)"
        }
        return String.formatQuery(compareToken, timeQueryName, DateTimeUtils.formatIntervalStart(timeFilter?.value ?: "LAST_HOUR"))
    }

    private fun isTimeStampSection(sectionTitle: String?): Boolean = sectionTitle == localizedString(R.string.logs_filter_time_stamp)

    private fun isLevelSection(sectionTitle: String?): Boolean = sectionTitle == localizedString(R.string.logs_filter_log_level)

}
