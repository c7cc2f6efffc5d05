/*
 * Builds a robot filter query from three sections (state, robot type and hosting type), an
 * optional machine and a free-text search. reset adds the sections and chooses, by feature, either
 * the extended machine-type list or the older robot-type list. Both lists use the Robot/Type
 * field, so buildFilterQuery treats them alike. buildFilterQuery turns each non-"All" section into
 * a clause, sending the state section through buildItemQuery for its IsUnresponsive handling.
 * buildQuery then appends a MachineId clause when a machine is set, and a search clause whose
 * username-or-name field depends on a feature flag and the current user.
 */
package com.talsavio.orchestrator.filter

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.FilterItem
import com.talsavio.orchestrator.data.model.FilterSection
import com.talsavio.orchestrator.data.model.MachineValue
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.misc.extensions.formatQuery
import com.talsavio.orchestrator.misc.extensions.isBuildVersionTwentyOneFour
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty

class RobotFilter(
    orchestratorSettingsManager: WebSettingsProvider,
    orchestratorSupportFeatureManager: FeatureSet2
) : BaseFilterManager(orchestratorSettingsManager, orchestratorSupportFeatureManager) {

    /**
     * The machine is held outside filterSections, so section changes leave it alone. It is cleared
     * only by clearMachine, setMachine(null) or resetAll. While it is set, buildQuery adds an
     * unquoted MachineId clause.
     */
    private var machine: MachineValue? = null

    // Disconnected and unresponsive robots are told apart by the IsUnresponsive flag
    private fun buildItemQuery(item: FilterItem?, queryName: String): String {
        // Matches on the localized title, not the value, so a title and its section must come from
        // the same locale. With "Available" ("0") this gives "(State eq '0') and
        // (IsUnresponsive eq false)".
        return when (item?.title) {
            // Disconnected gets a plain state match with no IsUnresponsive condition, for example
            // "(State eq '2')".
            localizedString(R.string.robot_sessions_status_disconnected) -> {
                String.formatQuery("(%s eq '%s')", queryName, item?.value)
            }

            // Unresponsive uses ne on its own value "3", so it matches any other state with the
            // flag set, giving "(State ne '3') and (IsUnresponsive eq true)".
            localizedString(R.string.filter_item_unresponsive) -> {
                String.formatQuery("(%s ne '%s') and (IsUnresponsive eq true)", queryName, item?.value)
            }

            else -> {
                String.formatQuery("(%s eq '%s') and (IsUnresponsive eq false)", queryName, item?.value)
            }

        }
    }

    private fun hasMachine(): Boolean {
        return machine != null
    }

    /**
     * Both the localized section title and the query name must match. A section with queryName
     * "State" under another title is therefore filtered by plain equality.
     */
    private fun isStateFilter(sectionTitle: String?, queryName: String?): Boolean {
        return sectionTitle == localizedString(R.string.filter_title_state) && queryName == "State"
    }

    /**
     * Values "0" and "1" are sent quoted against Robot/HostingType by the generic branch of
     * buildFilterQuery.
     */
    private fun createHostingTypeSection(): FilterSection {
        val all = FilterItem(localizedString(R.string.filter_item_all), "")
        val filters = mutableListOf<FilterItem>().apply {
            add(all)

            add(FilterItem(localizedString(R.string.filter_item_hosting_type_machine), "0"))
            add(FilterItem(localizedString(R.string.filter_item_hosting_type_on_premise), "1"))
        }

        return FilterSection(
            localizedString(R.string.filter_title_hosting_type),
            "Robot/HostingType",
            filters
        ).apply { selectedItem = all }
    }

    /**
     * Item titles, not only values, decide the state clause, because buildItemQuery picks its
     * branch by comparing the selected title with these same localized strings.
     */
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
     * This list is used when extended robot types are unsupported. The label for value "3" depends
     * on the development-robot-types feature, and value "4" appears only with that feature.
     */
    private fun createRobotTypeSection(): FilterSection {
        val all = FilterItem(localizedString(R.string.filter_item_all), "")
        val filters = mutableListOf<FilterItem>().apply {
            add(all)
            add(FilterItem(localizedString(R.string.filter_item_attended_type), "0"))
            add(FilterItem(localizedString(R.string.filter_item_machine_type), "1"))
            add(FilterItem(localizedString(R.string.filter_item_non_production_type), "2"))
            if (featureManager.supportsDevelopmentRobotTypes()) {
                add(FilterItem(localizedString(R.string.filter_item_development_type), "3"))
                add(FilterItem(localizedString(R.string.filter_item_legacy_type), "4"))
            } else {
                add(FilterItem(localizedString(R.string.filter_item_testauto_type), "3"))
            }
        }

        return FilterSection(
            localizedString(R.string.filter_title_robot_type),
            "Robot/Type",
            filters
        ).apply { selectedItem = all }
    }

    /**
     * This list is used when extended robot types are supported. Items are listed in display
     * order, not by value. The unified-robot-types feature relabels values "3", "6" and "4"
     * without changing the values sent.
     */
    private fun createMachineTypeSection(): FilterSection {
        val all = FilterItem(localizedString(R.string.filter_item_all), "")
        val isUnified = featureManager.supportsUnifiedRobotTypes()
        val filters = mutableListOf<FilterItem>().apply {
            add(all)
            add(FilterItem(localizedString(R.string.filter_item_machine_type), "1"))
            add(
                FilterItem(
                    localizedString(
                        if (isUnified) R.string.filter_item_unattended_type
                        else R.string.filter_item_development_type
                    ), "3"
                )
            )
            add(FilterItem(localizedString(R.string.filter_item_attended_type), "0"))
            add(
                FilterItem(
                    localizedString(
                        if (isUnified) R.string.filter_item_studio_web_type
                        else R.string.filter_item_robot_type_six
                    ), "6"
                )
            )
            add(
                FilterItem(
                    localizedString(
                        if (isUnified) R.string.filter_item_serverless_type
                        else R.string.filter_item_legacy_type
                    ), "4"
                )
            )
            // "7" is only offered by servers from 2021.4 on.
            if (settingsManager.isBuildVersionTwentyOneFour()) {
                add(FilterItem(localizedString(R.string.filter_item_external_type), "7"))
            }
            add(FilterItem(localizedString(R.string.filter_item_non_production_type), "2"))
        }

        return FilterSection(
            localizedString(R.string.filter_title_robot_type),
            "Robot/Type",
            filters
        ).apply { selectedItem = all }
    }

    private fun buildFilterQuery(): String? {
        val builder = StringBuilder()
        filterSections.forEach { section ->
            val queryName = section.queryName
            val filterItem = section.selectedItem

            // The "All" item has an empty value, so a section left on it adds nothing.
            if (filterItem?.value.isNullOrEmpty()) return@forEach

            val itemQuery = when {
                isStateFilter(section.sectionTitle, queryName) -> buildItemQuery(filterItem, queryName)
                else -> String.formatQuery("(%s eq '%s')", queryName, filterItem?.value)
            }

            // The separator is added before every clause except the first, so no leading or
            // trailing " and " remains.
            if (builder.isNotEmpty()) builder.append(" and ")
            builder.append(itemQuery)
        }

        // Returns null when every section is on "All". Otherwise the clauses are wrapped once, for
        // example State "Disconnected" with Robot/Type "1" gives "((State eq '2') and (Robot/Type eq
        // '1'))".
        return builder.toString().takeIf { it.isNotEmpty() }?.let {
            String.formatQuery("(%s)", it)
        }
    }

    /**
     * Same check as hasMachine, but callable from outside the class.
     */
    fun isMachineSet(): Boolean {
        return machine != null
    }

    /**
     * Sets the selection of section 0, which after reset is the state section. Index 1 picks
     * "Available" and index 0 returns to "All". An index outside the list leaves the selection as
     * it was. filterSections must be non-empty, or the [0] lookup throws.
     */
    fun selectFilter(index: Int) {
        filterSections[0].filters.forEachIndexed { currentIndex, filterItem ->
            if (currentIndex == index) {
                filterSections[0].selectedItem = filterItem
            }
        }
    }

    override fun reset() {
        val fs = filterSections

        fs.add(createStateSection())
        if(featureManager.supportsExtendedRobotTypes()) {
            fs.add(createMachineTypeSection())
        } else {
            fs.add(createRobotTypeSection())
        }
        fs.add(createHostingTypeSection())
    }

    /**
     * Only section selections count; the machine and the search term are ignored.
     */
    override fun hasActiveFilter(): Boolean {
        return buildFilterQuery().isNotNullOrEmpty()
    }

    /**
     * Clauses come in the order section filter, machine, search, joined with " and ", and the
     * result is null when none apply.
     */
    override fun buildQuery(): String? {
        val filterQuery = buildFilterQuery()
        val queries = mutableListOf<String>().apply {
            filterQuery?.let { if (it.isNotNullOrEmpty()) add(it) }
            if(hasMachine()) add(String.formatQuery("(MachineId eq %s) ", machine?.id))
            if (hasSearchTerm()) {
                // Username is searched only when the feature set supports it and the current user
                // is automatically provisioned; otherwise the robot name is searched. The host
                // machine name is matched in both cases.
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

    /**
     * The machine is private to this class, so the base reset cannot touch it. Clearing it here
     * keeps resetAll from leaving a MachineId clause behind.
     */
    override fun resetAll() {
        super.resetAll()

        clearMachine()
    }

    fun clearMachine() {
        this.machine = null
    }

    fun setMachine(machine: MachineValue?) {
        this.machine = machine
    }

    /**
     * Returns null when no machine is set or the machine has no id; otherwise returns the id as a
     * string.
     */
    fun getMachineId(): String? {
        return this.machine?.id?.toString()
    }

    fun getMachineName(): String? {
        return this.machine?.name
    }

}
