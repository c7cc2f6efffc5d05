/*
 * Builds the filter expression for queue process schedules from one section whose item values are
 * complete clauses, plus an optional search on queue definition name and description.
 * selectedValue reads the first section's selection, and buildQuery uses it as is before appending
 * the search clause. With neither, the result is null.
 */
package com.talsavio.orchestrator.filter

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.FilterItem
import com.talsavio.orchestrator.data.model.FilterSection
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.misc.extensions.*

class ProcessScheduleFilter(
    orchestratorSettingsManager: WebSettingsProvider,
    orchestratorSupportFeatureManager: FeatureSet2
) : BaseFilterManager(orchestratorSettingsManager, orchestratorSupportFeatureManager) {

    private fun createScheduleFilter(): FilterSection {
        val allSchedules = FilterItem(localizedString(R.string.process_schedule_schedule_assigned), "")
        // Unlike the other filters, these values are whole comparisons on ProcessScheduleId, so
        // the section's query name is never used to build the query.
        val filters = listOf(allSchedules,
            FilterItem(localizedString(R.string.process_schedule_not_scheduled), "ProcessScheduleId eq null"),
            FilterItem(localizedString(R.string.process_schedule_scheduled), "ProcessScheduleId ne null"))
        val schedule = FilterSection(localizedString(R.string.queue_process_schedule_keyword), "ProcessScheduleId", filters)

        schedule.selectedItem = allSchedules
        return schedule
    }

    // The selected item's value is already a complete clause
    private fun selectedValue() = filterSections.firstOrNull()?.selectedItem?.value

    private fun buildQueueClause(): String? {
        // Reads sanitizedSearch directly rather than calling hasSearchTerm. An empty term yields
        // null, so no search clause is added.
        return when (sanitizedSearch.isNotEmpty()) {
            true -> String.formatQuery("((contains(QueueDefinitionName,'%s')) or (contains(QueueDefinitionDescription,'%s')))", sanitizedSearch, sanitizedSearch)
            false -> null
        }
    }

    override fun reset() {
        filterSections.add(createScheduleFilter())
    }

    // Only the schedule selection counts here. The search term is left out.
    override fun hasActiveFilter(): Boolean {
        return selectedValue().isNotNullOrEmpty()
    }

    override fun buildQuery(): String? {
        // Example: choosing Scheduled with an empty search term gives just ProcessScheduleId ne
        // null.
        val scheduleFilter = selectedValue()
        val queueClause = buildQueueClause()
        val filters = ArrayList<String>()

        if (scheduleFilter.isNotNullOrEmpty()) {
            filters.add(scheduleFilter!!)
        }

        if (queueClause.isNotNullOrEmpty()) {
            filters.add(queueClause!!)
        }

        return when {
            filters.isEmpty() -> null
            else -> filters.joinToString(" and ")
        }
    }

}
