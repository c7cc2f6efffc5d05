/*
 * Builds the ordered rows of the edit process list from display flags and current values. Rows are
 * added in a fixed order: a spacer, then the details header and name, description, job priority,
 * the auto-start toggle, and finally at most one always-running toggle, whose label depends on
 * showExtra. Flags that are false simply leave their rows out. Null toggle states are treated as
 * off.
 */
package com.talsavio.orchestrator.presentation.ui.main.process.edit

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.process.ProcessType
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createAlwaysRunningToggle
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createAutoStartToggle
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createDescriptionField
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createEmptySpaceItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createHeaderWithBackground
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createNameItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createProcessJobPriorityItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ListItem

object JobListItemsBuilder {

    fun buildItems(
        showJobPriority: Boolean,
        showName: Boolean,
        showDescription: Boolean,
        showExtra: Boolean,
        name: String?,
        description: String?,
        processType: ProcessType?,
        jobPriority: JobPriority,
        autoStart: Boolean?,
        alwaysRunning: Boolean?,
        number: Int?
    ): List<ListItem<DetailItemType>> {

        val listItems = mutableListOf<ListItem<DetailItemType>>()

        listItems.apply {

            add(createEmptySpaceItem())


            if (showName) {
                add(createHeaderWithBackground(localizedString(R.string.details)))
                // The name row gets a divider when no description follows it, or when the type is
                // PROCESS. For example, showDescription true with TESTING gives no divider,
                // because the description row comes next.
                val shouldShowDivider = !showDescription || processType == ProcessType.PROCESS
                add(createNameItem(name, number, shouldShowDivider))
            }

            if (showDescription) {
                add(createDescriptionField(description))
            }

            if (showJobPriority) {
                // The priority row gets a divider only when a description is shown and the type is
                // TESTING. With showDescription false, it never gets one, whatever the type.
                val shouldShowDivider = showDescription && processType == ProcessType.TESTING
                add(createProcessJobPriorityItem(jobPriority, shouldShowDivider))
            }

            // The auto-start toggle is always added, and a null value shows as off.
            add(createAutoStartToggle(autoStart ?: false))
            // showExtra takes precedence and selects the max_number_of_running_jobs label.
            // Otherwise showDescription selects the always_running_of_job label. If both are
            // false, no toggle is added and the list ends with auto-start.
            if (showExtra) {
                add(
                    createAlwaysRunningToggle(
                        alwaysRunning ?: false,
                        R.string.max_number_of_running_jobs
                    )
                )
            } else if (showDescription) {
                add(
                    createAlwaysRunningToggle(
                        alwaysRunning ?: false,
                        R.string.always_running_of_job
                    )
                )
            }
        }
        return listItems
    }
}
