/*
 * Builds the filter expression for the job list from up to two selectable sections, an optional
 * search term and an optional schedule. reset fills filterSections with the state section at index
 * 0 and, when job priority is supported, the priority section at index 1. The clause builders read
 * those sections by position, so that order must hold. buildQuery joins the non-empty clauses with
 * " and " and returns null when none apply. The schedule is kept in its own field rather than in a
 * section, and is set and cleared directly.
 */
package com.talsavio.orchestrator.filter

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.FilterItem
import com.talsavio.orchestrator.data.model.FilterSection
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.misc.extensions.*

class JobFilter(
    orchestratorSettingsManager: WebSettingsProvider,
    orchestratorSupportFeatureManager: FeatureSet2
) : BaseFilterManager(orchestratorSettingsManager, orchestratorSupportFeatureManager) {

    // Schedule chosen by the caller. When non-null, buildQuery adds a StartingScheduleId clause
    // built from its id. Null means no schedule restriction.
    private var scheduleValue: ScheduleValue? = null

    // Selects the item at position i in the state section
    fun selectStateItem(i: Int) {
        // Walks every item and keeps the one at position i, so an out-of-range i matches nothing
        // and leaves the current selection unchanged. Needs reset to have added the state section
        // at index 0 first.
        filterSections[0].filters.forEachIndexed { index, filterItem ->
            if (index == i) {
                filterSections[0].selectedItem = filterItem
            }
        }
    }

    fun setScheduleValue(scheduleValue: ScheduleValue) {
        this.scheduleValue = scheduleValue
    }

    fun getScheduleValue() = this.scheduleValue

    fun clearSchedule() {
        this.scheduleValue = null
    }

    private fun createPriorityFilter(): FilterSection {
        // The leading item has an empty value, so selecting it yields no priority clause. It is
        // also the default selection.
        val allPriority = FilterItem(localizedString(R.string.job_filter_all), "")
        val filters = arrayListOf<FilterItem>()
        filters.add(allPriority)

        filters.add(FilterItem(localizedString(R.string.filter_priority_high), "High"))
        filters.add(FilterItem(localizedString(R.string.filter_priority_normal), "Normal"))
        filters.add(FilterItem(localizedString(R.string.filter_priority_low), "Low"))
        val priority = FilterSection(localizedString(R.string.job_filter_priority_title), "JobPriority", filters)

        priority.selectedItem = allPriority
        return priority

    }

    private fun createStateFilter(): FilterSection {
        val allStates = FilterItem(localizedString(R.string.job_filter_all), "")
        val filters = arrayListOf<FilterItem>()
        filters.add(allStates)

        // Values 0 to 6 are the state codes placed in the query. Codes 7 and 8 are offered only
        // when suspend/resume is supported.
        filters.add(FilterItem(localizedString(R.string.job_pending_state), "0"))
        filters.add(FilterItem(localizedString(R.string.job_running_state), "1"))
        filters.add(FilterItem(localizedString(R.string.job_stopping_state), "2"))
        filters.add(FilterItem(localizedString(R.string.job_terminating_state), "3"))
        filters.add(FilterItem(localizedString(R.string.job_faulted_state), "4"))

        filters.add(FilterItem(localizedString(R.string.job_successful_state), "5"))
        filters.add(FilterItem(localizedString(R.string.job_stopped_state), "6"))
        if (featureManager.isSuspendResumeSupported()) {
            filters.add(FilterItem(localizedString(R.string.job_suspended_state), "7"))
            filters.add(FilterItem(localizedString(R.string.job_resumed_state), "8"))
        }

        val state = FilterSection(localizedString(R.string.job_filter_state_title), "State", filters)

        state.selectedItem = allStates
        return state

    }

    // State goes first (index 0) and priority second (index 1), because buildStateClause and
    // buildPriorityClause look them up by position.
    override fun reset() {
        filterSections.add(createStateFilter())

        if (featureManager.isJobPrioritySupported()) {
            filterSections.add(createPriorityFilter())
        }
    }

    // Only the state and priority selections count here. A search term or a schedule on its own
    // does not make this true.
    override fun hasActiveFilter(): Boolean {
        return if (featureManager.isJobPrioritySupported())
            buildStateClause().isNotNullOrEmpty() || buildPriorityClause().isNotNullOrEmpty()
        else
            buildStateClause().isNotNullOrEmpty()
    }

    override fun buildQuery(): String? {
        val stateFilter = buildStateClause()
        val priorityFilter = buildPriorityClause()
        // A capacity of four covers the most clauses that can be added: state, priority, search
        // and schedule.
        val filters = ArrayList<String>(4)
        if (stateFilter.isNotNullOrEmpty()) {
            filters.add(stateFilter!!)
        }

        if (priorityFilter.isNotNullOrEmpty()) {
            filters.add(priorityFilter!!)
        }

        if (hasSearchTerm()) {
            filters.add(buildSearchClause())
        }
        if (hasSchedule()) {
            filters.add(buildScheduleClause())
        }
        // Example: the Running state plus a search term gives the state clause and the search
        // clause joined by " and ". With nothing selected and no search or schedule, the result is
        // null.
        return when {
            filters.isEmpty() -> null
            else -> filters.joinToString(" and ")
        }
    }

    // getOrNull gives null before reset has run, and an empty selected value (the All item) also
    // gives null. Otherwise the template is filled with the section's query name and value, e.g.
    // State and 1 for Running.
    private fun buildStateClause() =
        filterSections.getOrNull(0)?.let {
            val stateQueryName = it.queryName
            val stateFilter = it.selectedItem
            if (stateFilter?.value.isNotNullOrEmpty()) {
                String.formatQuery("(%s eq '%s')", stateQueryName, stateFilter?.value)
            } else null
        }

    // Index 1 holds the priority section only when priority is supported, so the feature check
    // prevents reading some other section or none.
    private fun buildPriorityClause() =
        if (featureManager.isJobPrioritySupported())
            filterSections.getOrNull(1)?.let {
                val priorityQueryName = it.queryName
                val priorityFilter = it.selectedItem
                when {
                    priorityFilter?.value.isNotNullOrEmpty() -> String.formatQuery("(%s eq '%s')", priorityQueryName, priorityFilter?.value)
                    else -> null
                }
            }
        else null

    // The id goes in without quotes, unlike the state and priority values.
    private fun buildScheduleClause() = String.formatQuery("(StartingScheduleId eq %s)", scheduleValue?.id)

    private fun hasSchedule() = scheduleValue != null

    // The same sanitized term is looked for in three fields, and a match in any one of them is
    // enough.
    private fun buildSearchClause(): String = String.formatQuery("((contains(Release/ProcessKey,'%s')) or (contains(Robot/Name,'%s')) or (contains(Release/Name,'%s')))", sanitizedSearch, sanitizedSearch, sanitizedSearch)

    // The schedule is not part of filterSections, so it is cleared here on top of the base reset.
    override fun resetAll() {
        super.resetAll()
        clearSchedule()
    }

}
