/*
 * Builds the filter expression for a job list query from four pick-one sections, an optional queue
 * definition and the inherited search term. reset() appends the Status, Priority,
 * ProcessingExceptionType and ReviewStatus sections in that order, so their positions in
 * filterSections are 0 to 3 and the select methods depend on that order. Each section starts on an
 * "any" item whose value is empty, and buildFilterQuery skips such sections. buildQuery joins the
 * queue clause, the section clause and the search clause with " and ", and returns null when none
 * of them applies.
 */
package com.talsavio.orchestrator.filter

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.data.model.FilterItem
import com.talsavio.orchestrator.data.model.FilterSection
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.extensions.formatQuery
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.localizedString

class JobFilterController(
    orchestratorSettingsManager: WebSettingsProvider,
    orchestratorSupportFeatureManager: FeatureSet2
) : BaseFilterManager(orchestratorSettingsManager, orchestratorSupportFeatureManager) {
    /**
     * Empty until setQueueDefinitionId is called, and buildQuery leaves it out while it is empty.
     */
    private var queueDefinitionFilter: String = ""

    fun setQueueDefinitionId(id: Int) {
        // For id 5 the pattern becomes (QueueDefinitionId eq 5); a later call replaces the earlier
        // clause rather than adding to it.
        queueDefinitionFilter = String.formatQuery("(QueueDefinitionId eq %d)", id)
    }

    // Index 2 is the processing exception type section added in reset()
    fun selectProcessingExceptionType(index: Int) {
        // resetAll runs before the new choice is set, so it cannot undo the choice.
        resetAll()

        // Only the item at position index is assigned; an index outside the list matches nothing
        // and leaves the section as resetAll left it.
        filterSections[2].filters.forEachIndexed { i, item ->
            if (i == index) {
                filterSections[2].selectedItem = item
            }
        }
    }

    // Index 0 is the status section added in reset()
    fun selectStatus(index: Int) {
        resetAll()

        // For example, position 3 picks the failed item, whose value is "2", because position 0
        // holds the "any" item.
        filterSections[0].filters.forEachIndexed { i, item ->
            if (i == index) {
                filterSections[0].selectedItem = item
            }
        }
    }


    private fun createProcessingExceptionTypeSection(): FilterSection {
        // The "any" item has an empty value, so while it stays selected this section adds no
        // clause.
        val other = FilterItem(localizedString(R.string.queue_processing_exception_type_any), "")
        val data = ArrayList<FilterItem>()
        data.add(other)
        // Each value is the text placed in the query, so Application yields
        // (ProcessingExceptionType eq '0').
        data.add(FilterItem(localizedString(R.string.queue_processing_exception_type_application), "0"))
        data.add(FilterItem(localizedString(R.string.queue_processing_exception_type_business), "1"))
        val section = FilterSection(
            localizedString(R.string.queue_processing_exception_type_section_title),
            "ProcessingExceptionType", data)
        section.selectedItem = other
        return section
    }

    private fun createPrioritySection(): FilterSection {
        val other = FilterItem(localizedString(R.string.jobs_priority_any), "")
        val data = ArrayList<FilterItem>()
        data.add(other)
        data.add(FilterItem(localizedString(R.string.jobs_priority_low), "0"))
        data.add(FilterItem(localizedString(R.string.jobs_priority_high), "1"))
        // The displayed order is not the value order: Normal is listed last but carries "2".
        data.add(FilterItem(localizedString(R.string.jobs_priority_normal), "2"))
        val section = FilterSection(
            localizedString(R.string.jobs_priority_section_title),
            "Priority", data)
        section.selectedItem = other
        return section
    }

    private fun createReviewStatusSection(): FilterSection {
        val other = FilterItem(localizedString(R.string.jobs_review_status_any), "")
        val data = ArrayList<FilterItem>()
        data.add(other)
        data.add(FilterItem(localizedString(R.string.jobs_review_status_completed), "0"))
        data.add(FilterItem(localizedString(R.string.jobs_review_status_rrejected), "1"))
        data.add(FilterItem(localizedString(R.string.jobs_review_status_repassed), "2"))
        data.add(FilterItem(localizedString(R.string.jobs_review_status_not_started), "3"))
        val section = FilterSection(
            localizedString(R.string.jobs_review_status_section_title),
            "ReviewStatus", data)
        section.selectedItem = other
        return section
    }

    private fun createStatusSection(): FilterSection {
        val other = FilterItem(localizedString(R.string.jobs_status_any), "")
        val data = ArrayList<FilterItem>()
        data.add(other)
        data.add(FilterItem(localizedString(R.string.status_new), "0"))
        data.add(FilterItem(localizedString(R.string.status_in_progress), "1"))
        data.add(FilterItem(localizedString(R.string.status_failed), "2"))
        data.add(FilterItem(localizedString(R.string.status_successful), "3"))
        data.add(FilterItem(localizedString(R.string.status_abandoned), "4"))
        data.add(FilterItem(localizedString(R.string.status_retried), "5"))
        data.add(FilterItem(localizedString(R.string.status_deleted), "6"))
        val section = FilterSection(
            localizedString(R.string.jobs_status_section_title),
            "Status", data)
        section.selectedItem = other
        return section
    }

    /**
     * The order of these calls sets each section's index: Status 0, Priority 1,
     * ProcessingExceptionType 2, ReviewStatus 3.
     */
    override fun reset() {
        filterSections.add(createStatusSection())
        filterSections.add(createPrioritySection())
        filterSections.add(createProcessingExceptionTypeSection())
        filterSections.add(createReviewStatusSection())
    }

    /**
     * Only section selections count, so a queue definition or a search term on its own does not
     * make a filter active.
     */
    override fun hasActiveFilter() = isNotNullOrEmpty(buildFilterQuery())
    override fun buildQuery(): String? {
        val subfilters = buildFilterQuery()
        val filters = ArrayList<String>()
        if (isNotNullOrEmpty(queueDefinitionFilter)) {
            filters.add(queueDefinitionFilter)
        }
        if (isNotNullOrEmpty(subfilters)) {
            // The !! cannot fail here, because the check above has already ruled out null.
            filters.add(subfilters!!)
        }
        // The same sanitized term is matched as a prefix of Reference, or anywhere in the robot
        // name or the reviewer's user name, and a match on any one of them is enough.
        if (hasSearchTerm()) {
            val searchFilter = String.formatQuery(
                    "((startswith(Reference,'%s')) or (contains(Robot/Name,'%s')) or (contains(ReviewerUser/UserName,'%s')))",
                    sanitizedSearch, sanitizedSearch, sanitizedSearch )
            filters.add(searchFilter)
        }
        // For example, queue 5 with status Failed gives (QueueDefinitionId eq 5) and ((Status eq
        // '2')).
        return when {
            filters.isEmpty() -> null
            else -> filters.joinToString(" and ")
        }
    }

    /**
     * Adds one (queryName eq 'value') clause for each section whose selected value is non-empty,
     * joins them with " and " and wraps the result in an extra pair of parentheses; returns null
     * when every section sits on an empty value.
     */
    private fun buildFilterQuery(): String? {
        val filters = StringBuilder()
        filterSections.forEach {
            val queryName = it.queryName
            val selectedItem = it.selectedItem?.value
            // Skips the section when nothing is selected or the selection is the empty "any"
            // value.
            if (selectedItem.isNullOrEmpty()) return@forEach
            val query =
                String.formatQuery("(%s eq '%s')", queryName, it.selectedItem?.value)
            // The separator goes only between clauses, never before the first one.
            if (filters.isNotEmpty()) {
                filters.append(" and ")
            }
            filters.append(query)
        }
        val result = if (filters.isEmpty())
            null
        else
            String.formatQuery("(%s)", filters.toString())
        return result
    }
}
