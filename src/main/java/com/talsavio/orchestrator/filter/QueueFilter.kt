/*
 * Builds a filter query string over the Enabled, QueueDefinitionId and JobPriority fields, plus a
 * free-text search on Name and PackageName. reset fills filterSections in a fixed order, and which
 * sections it adds depends on the queue-trigger and job-priority features. Each build*Query helper
 * reads its section back by position, so reset must run before any query is built. Each helper
 * returns one parenthesized clause, or null when its section is on the "All" item, whose value is
 * empty. buildQuery joins the non-null clauses with " and ".
 */
package com.talsavio.orchestrator.filter

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.FilterItem
import com.talsavio.orchestrator.data.model.FilterSection
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.misc.extensions.formatQuery
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty

class QueueFilter(
    orchestratorSettingsManager: WebSettingsProvider,
    orchestratorSupportFeatureManager: FeatureSet2
) : BaseFilterManager(orchestratorSettingsManager, orchestratorSupportFeatureManager) {

    /**
     * Every section starts on its "All" item, whose empty value the query helpers treat as no
     * filter. The "null" value is a marker that buildPriorityQuery writes as an unquoted null
     * comparison rather than a quoted string match.
     */
    private fun createPrioritySection(): FilterSection {
        val all = FilterItem(localizedString(R.string.trigger_filter_item_all), "")
        val filters = mutableListOf<FilterItem>().apply {
            add(all)
            add(FilterItem(localizedString(R.string.job_priority_type_high), "High"))
            add(FilterItem(localizedString(R.string.job_priority_type_normal), "Normal"))
            add(FilterItem(localizedString(R.string.job_priority_type_low), "Low"))
            add(FilterItem(localizedString(R.string.job_priority_type_unspecified), "null"))
        }

        return FilterSection(
            localizedString(R.string.filter_title_priority),
            "JobPriority",
            filters
        ).apply { selectedItem = all }
    }

    /**
     * Values are the literal booleans "true" and "false", and buildEnabledQuery inserts them
     * unquoted, giving for example "(Enabled eq false)".
     */
    private fun createEnabledSection(): FilterSection {
        val all = FilterItem(localizedString(R.string.trigger_filter_item_all), "")
        val filters = mutableListOf<FilterItem>().apply {
            add(all)
            add(FilterItem(localizedString(R.string.filter_item_enabled), "true"))
            add(FilterItem(localizedString(R.string.filter_item_disabled), "false"))
        }
        return FilterSection(localizedString(R.string.filter_title_enabled), "Enabled", filters).apply {
            selectedItem = all
        }
    }

    /**
     * These values are markers, not field values: buildQueueDefinitionQuery maps
     * "TYPE_FILTER_TIME" to an eq-null test on QueueDefinitionId and "TYPE_FILTER_QUEUES" to a
     * ne-null test.
     */
    private fun createQueueDefinitionSection(): FilterSection {
        val all = FilterItem(localizedString(R.string.trigger_filter_item_all), "")
        val filters = mutableListOf<FilterItem>().apply {
            add(all)
            add(FilterItem(localizedString(R.string.filter_type_time_trigger), "TYPE_FILTER_TIME"))
            add(
                FilterItem(
                    localizedString(R.string.filter_type_queue_trigger),
                    "TYPE_FILTER_QUEUES"
                )
            )
        }
        return FilterSection(
            localizedString(R.string.filter_title_queue_triggers),
            "QueueDefinitionId",
            filters
        ).apply {
            selectedItem = all
        }
    }

    /**
     * Sections are looked up by position (0 enabled, 1 queue definition, 2 priority), so the order
     * of additions in reset must match these indices. Without queue triggers the priority section
     * is at 1.
     */
    private fun buildPriorityQuery(): String? {
        val queryParts = mutableListOf<String?>()
        if (featureManager.supportsJobPriority()) {

            filterSections.getOrNull(if (featureManager.supportsQueueTriggers()) 2 else 1)?.apply {
                val queryName = this.queryName
                val filterItem = selectedItem

                // Selecting "Low" gives "(JobPriority eq 'Low')". The "null" marker is written
                // without quotes, giving "(JobPriority eq null)".
                if (!filterItem?.value.isNullOrEmpty()) {
                    if (filterItem?.value == "null") {
                        queryParts.add(String.formatQuery("(%s eq null)", queryName))
                    } else {
                        queryParts.add(String.formatQuery("(%s eq '%s')", queryName, filterItem?.value))
                    }
                }
            }
        }
        return if (queryParts.isEmpty()) null
        else queryParts.joinToString(" and ")
    }

    private fun buildEnabledQuery(): String? {
        val queryParts = mutableListOf<String?>()

        // Index 0 is the enabled section whenever reset has run, because reset adds it first and
        // unconditionally.
        filterSections.getOrNull(0)?.apply {
            val queryName = this.queryName
            val filterItem = selectedItem

            if (!filterItem?.value.isNullOrEmpty()) {
                queryParts.add(String.formatQuery("(%s eq %s)", queryName, filterItem?.value))
            }
        }

        return if (queryParts.isEmpty()) {
            null
        } else {
            queryParts.joinToString(" and ")
        }
    }


    // Time triggers have no queue definition, queue triggers have one
    private fun buildQueueDefinitionQuery(): String? {
        val queryParts = mutableListOf<String?>()

        // Index 1 is read even when queue triggers are off. It then holds the priority section, or
        // nothing, and priority values match neither branch below, so no clause is added. The
        // "All" item's empty value also falls through both branches.
        filterSections.getOrNull(1)?.apply {
            val queryName = this.queryName
            val filterItem = selectedItem

            filterItem?.value?.let { value ->
                when (value) {
                    "TYPE_FILTER_TIME" -> queryParts.add(
                        String.formatQuery(
                            "(%s eq %s)",
                            queryName,
                            null
                        )
                    )

                    "TYPE_FILTER_QUEUES" -> queryParts.add(
                        String.formatQuery(
                            "(%s ne %s)",
                            queryName,
                            null
                        )
                    )
                }
            }
        }

        return if (queryParts.isEmpty()) {
            null
        } else {
            queryParts.joinToString(" and ")
        }
    }

    /**
     * This only appends sections. The order of appending fixes the indices the query helpers rely
     * on, so inserting or reordering a section here means updating those indices too.
     */
    override fun reset() {
        val fs = filterSections

        fs.add(createEnabledSection())
        if (featureManager.supportsQueueTriggers()) {
            fs.add(createQueueDefinitionSection())
        }
        if (featureManager.supportsJobPriority()) {
            fs.add(createPrioritySection())
        }
    }

    /**
     * Only clauses whose sections exist for the current feature set are checked, and the search
     * term is not considered. When neither feature is on, buildPriorityQuery returns null, so the
     * enabled clause alone decides.
     */
    override fun hasActiveFilter(): Boolean {
        if (featureManager.supportsQueueTriggers() && featureManager.supportsJobPriority()) {
            return buildEnabledQuery().isNotNullOrEmpty() || buildQueueDefinitionQuery().isNotNullOrEmpty() || buildPriorityQuery().isNotNullOrEmpty()
        } else if (featureManager.supportsQueueTriggers()) {
            return buildEnabledQuery().isNotNullOrEmpty() || buildQueueDefinitionQuery().isNotNullOrEmpty()
        }

        return buildEnabledQuery().isNotNullOrEmpty() || buildPriorityQuery().isNotNullOrEmpty()
    }

    /**
     * Clauses come in the order enabled, queue definition, priority, search, joined with " and ",
     * and the result is null when none apply. For example Enabled "true" plus search abc gives
     * "(Enabled eq true) and ((contains(Name,'abc')) or (contains(PackageName,'abc')))".
     */
    override fun buildQuery(): String? {
        val enabledQuery = buildEnabledQuery()
        val queueDefinitionQuery = buildQueueDefinitionQuery()
        val priorityQuery = buildPriorityQuery()
        val queries = mutableListOf<String>().apply {
            enabledQuery?.let { if (it.isNotNullOrEmpty()) add(it) }
            queueDefinitionQuery?.let { if (it.isNotNullOrEmpty()) add(it) }
            priorityQuery?.let { if (it.isNotNullOrEmpty()) add(it) }
            if (sanitizedSearch.isNotEmpty()) {
                add(
                    String.formatQuery(
                        "((contains(Name,'%s')) or (contains(PackageName,'%s')))",
                        sanitizedSearch,
                        sanitizedSearch
                    )
                )
            }
        }
        return queries.takeIf(MutableList<String>::isNotEmpty)?.joinToString(" and ")
    }
}
