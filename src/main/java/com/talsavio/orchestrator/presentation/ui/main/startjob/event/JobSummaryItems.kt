/*
 * Builds the flat list of detail rows that summarises a job for each JobOperation mode. The public
 * buildItems creates one mutable list and passes it through private add helpers, and each helper
 * appends its rows in place. Because of this, the order of the calls sets the order of the rows on
 * screen. Favourite modes get a general header and a title field first, and every mode then gets
 * the info header. With no release, only the process button follows. Otherwise addSummaryItems
 * appends priority, runtime, count, user, machine and parameter rows, gated by FeatureSet2 flags
 * and by hideRobotDetails.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.event

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.BaseMachineValue
import com.talsavio.orchestrator.data.model.MachineValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.RobotSelectionViewModel
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.data.model.response.RuntimeCountsResponse
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.extensions.determineStringResForJobType
import com.talsavio.orchestrator.misc.jobs.JobOperation
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createAdvancedHeader
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createClearConnectedMachineButton
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createClearMachineButton
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createClearUserButton
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createConnectedMachineButton
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createDefaultHeader
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createNameField
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createEmptySpaceItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createGeneralHeader
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createHeaderWithCount
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createInfoHeader
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createProcessRunTimeItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createJobPriorityItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createJobTypeItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createMachineButton
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createParameterItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createProcessButtonForMode
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createRobotButton
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createRobotSelectionItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createSectionHeader
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createSubHeader
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createTextItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createTextItemFromResource
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createTextItemWithRange
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createTitleHeader
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createUserButton
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ListItem
import com.talsavio.orchestrator.presentation.ui.main.machines.adapter.MachineType
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel

/**
 * Appends a spacer, the default header and the instance-count row. It passes showSeparator = false
 * because the spacer is already added here, so addInstanceRow does not add a second one.
 */
private fun addCountSection(
    list: MutableList<ListItem<DetailItemType>>,
    count: Int
) {
    list.add(createEmptySpaceItem())
    list.add(createDefaultHeader())
    addInstanceRow(list, count, showSeparator = false)
}

/**
 * Appends the template-machine block: a spacer, a sub-header, a button built from the machine name
 * (null when no machine is set) and a clear button. The clear button gets a string resource chosen
 * from the job type and the runtime flag.
 */
private fun addTemplateSection(
    list: MutableList<ListItem<DetailItemType>>,
    isRuntimeEnabled: Boolean,
    value: BaseMachineValue?,
    jobType: RobotType
) {
    list.add(createEmptySpaceItem())
    list.add(createSubHeader())
    list.add(createConnectedMachineButton(value?.name))
    list.add(
        createClearConnectedMachineButton(
            value?.name,
            jobType.determineStringResForJobType(isRuntimeEnabled)
        )
    )
}

/**
 * Used only for ADD_FAVORITE_JOB and EDIT_FAVORITE_JOB, before the title field.
 */
private fun addFavoriteControls(list: MutableList<ListItem<DetailItemType>>) {
    list.add(createEmptySpaceItem())
    list.add(createGeneralHeader())
}

private fun addTitle(
    list: MutableList<ListItem<DetailItemType>>,
    text: String?
) {
    list.add(createNameField(text, R.string.label_title, 25))
}

/**
 * For SPECIFIC_TYPE, shows a header with the number of sessions and a button listing their robot
 * names. Any other selection type falls back to the instance-count row, preceded by a spacer
 * because showSeparator defaults to true. Example: two sessions, one with a null robot, give a
 * header count of 2 but only one name.
 */
private fun addRobotSelection(
    list: MutableList<ListItem<DetailItemType>>,
    selectionType: RobotSelectionType,
    sessions: List<SessionValue>,
    count: Int
) {
    if (selectionType == RobotSelectionType.SPECIFIC_TYPE) {
        list.add(createHeaderWithCount(sessions.size))
        list.add(createRobotButton(joinRobotNames(sessions)))
    } else {
        addInstanceRow(list, count)
    }
}

private fun addPriority(
    list: MutableList<ListItem<DetailItemType>>,
    jobPriority: JobPriority,
    selectedPriority: JobPriority
) {
    list.add(
        createJobPriorityItem(
            jobPriority,
            selectedPriority
        )
    )
}

private fun addRuntimeType(
    list: MutableList<ListItem<DetailItemType>>,
    jobType: RobotType,
    isRuntimeEnabled: Boolean,
    hideRobotDetails: Boolean
) {
    list.add(createJobTypeItem(jobType, isRuntimeEnabled, hideRobotDetails))
}

/**
 * Shared by the target-machine and template-machine paths. The clear button is appended only when
 * the machine and its name are non-null, so a null machine gives just the spacer, the header and a
 * button built from a null name.
 */
private fun addMachineSection(
    list: MutableList<ListItem<DetailItemType>>,
    machine: BaseMachineValue?
) {
    list.add(createEmptySpaceItem())
    list.add(createTitleHeader())
    list.add(createMachineButton(machine?.name))
    if (machine?.name != null)
        list.add(createClearMachineButton())
}

/**
 * A null or empty parameter list yields a single placeholder text item instead of the section
 * header. Otherwise the header is followed by one item per parameter, in list order.
 */
private fun addTargetList(
    list: MutableList<ListItem<DetailItemType>>,
    parameters: List<ParameterViewModel>?
) {
    list.add(createEmptySpaceItem())
    if (!parameters.isNullOrEmpty()) {
        list.add(createSectionHeader())
        list.addAll(toItems(parameters))
    } else {
        list.add(createTextItem())
    }
}

/**
 * Adds the process button. buildItems calls this with a null release when no process is chosen;
 * then both the name and the user-interaction flag are passed as null. Whether the button is
 * enabled comes from the feature set.
 */
private fun addReleaseSection(
    list: MutableList<ListItem<DetailItemType>>,
    orchestratorSupportFeatureManager: FeatureSet2,
    mode: JobOperation,
    release: ReleaseValue?
) {
    list.add(
        createProcessButtonForMode(
            mode,
            release?.name,
            release?.requiresUserInteraction,
            orchestratorSupportFeatureManager.isProcessButtonEnabled()
        )
    )
}

/**
 * Info header, appended for every mode right after any favourite rows.
 */
private fun addStatusRows(list: MutableList<ListItem<DetailItemType>>) {
    list.add(createEmptySpaceItem())
    list.add(createInfoHeader())
}

/**
 * Appends the instance-count row, optionally preceded by a spacer. Callers that have already added
 * their own spacer pass false.
 */
private fun addInstanceRow(
    list: MutableList<ListItem<DetailItemType>>,
    count: Int,
    showSeparator: Boolean = true
) {
    if (showSeparator) list.add(createEmptySpaceItem())
    list.add(createProcessRunTimeItem(count))
}

/**
 * Adds a mode-specific caption only for restart, start-with-template and add/edit-favourite modes;
 * every other mode adds no row.
 */
private fun addModeTitle(list: MutableList<ListItem<DetailItemType>>, mode: JobOperation) {
    when (mode) {
        JobOperation.RESTART_JOB -> {
            list.add(createTextItemFromResource(R.string.label_restart_job))
        }
        JobOperation.START_JOB_WITH_FAV_PROCESS -> {
            list.add(createTextItemFromResource(R.string.label_start_job_using_template))
        }
        JobOperation.ADD_FAVORITE_JOB,
        JobOperation.EDIT_FAVORITE_JOB -> {
            list.add(createTextItemFromResource(R.string.label_add_edit_fav_job))
        }
        else -> {
        }
    }
}

/**
 * Appends two choice rows, specific then dynamic, with exactly one marked selected. SPECIFIC_TYPE
 * selects the first row, and every other selection type selects the dynamic row.
 */
private fun addRobotModels(
    list: MutableList<ListItem<DetailItemType>>,
    selectionType: RobotSelectionType
) {
    list.add(createEmptySpaceItem())

    val specificRobotSelection: RobotSelectionViewModel
    val dynamicRobotSelection: RobotSelectionViewModel

    if (selectionType == RobotSelectionType.SPECIFIC_TYPE) {
        specificRobotSelection =
            RobotSelectionViewModel(RobotSelectionType.SPECIFIC_TYPE, isSelected = true)
        dynamicRobotSelection =
            RobotSelectionViewModel(RobotSelectionType.DYNAMIC_ALLOCATION, isSelected = false)
    } else {
        specificRobotSelection =
            RobotSelectionViewModel(RobotSelectionType.SPECIFIC_TYPE, isSelected = false)
        dynamicRobotSelection =
            RobotSelectionViewModel(RobotSelectionType.DYNAMIC_ALLOCATION, isSelected = true)
    }
    list.add(createRobotSelectionItem(specificRobotSelection))
    list.add(createRobotSelectionItem(dynamicRobotSelection))
    // This trailing spacer separates the choice rows from the rows that addRobotSelection appends
    // next in the same branch.
    list.add(createEmptySpaceItem())

}

/**
 * Adds nothing when the response is null or has no counts for this job type. Missing available or
 * connected values are shown as 0; for example, available 3 and connected null pass (3, 0).
 */
private fun addRuntimeCounts(
    list: MutableList<ListItem<DetailItemType>>,
    response: RuntimeCountsResponse?,
    jobType: RobotType
) {
    response?.findRuntimeCountsForJobType(jobType)?.let {
        list.add(
            createTextItemWithRange(
                it.available ?: 0,
                it.connected ?: 0
            )
        )
    }
}

/**
 * Appends every row that needs a chosen release, in a fixed order. The order is: process button,
 * optional priority, optional runtime type, mode caption and runtime counts. Then come either the
 * new-UI count, user and machine rows or the legacy robot-choice rows, and finally the parameters.
 */
private fun addSummaryItems(
    list: MutableList<ListItem<DetailItemType>>,
    mode: JobOperation,
    selectionType: RobotSelectionType,
    release: ReleaseValue,
    count: Int,
    parameters: List<ParameterViewModel>?,
    sessions: List<SessionValue>,
    priority: JobPriority?,
    jobType: RobotType,
    response: RuntimeCountsResponse?,
    userSelected: RobotsValue?,
    targetMachine:BaseMachineValue?,
    templateMachine:BaseMachineValue?,
    hideRobotDetails: Boolean,
    orchestratorSupportFeatureManager: FeatureSet2
) {
    // process selection
    addReleaseSection(list, orchestratorSupportFeatureManager, mode, release)

    // The release's own priority label is parsed as the first argument. The selected priority,
    // which falls back to NORMAL when null, is the second.
    if (orchestratorSupportFeatureManager.isJobPriorityEnabled()) {
        addPriority(
            list,
            JobPriority.fromLabel(release.jobPriority),
            priority ?: JobPriority.NORMAL
        )
    }

    if (orchestratorSupportFeatureManager.isNewJobUiEnabled()) {
        // runtime type
        addRuntimeType(list, jobType, orchestratorSupportFeatureManager.isRuntimeEnabled(), hideRobotDetails)
    }

    // mode title
    addModeTitle(list, mode)

    // runtime counts for the selected job type
    addRuntimeCounts(list, response, jobType)

    // The new UI shows the instance count and, unless robot details are hidden, the user and
    // machine rows. The legacy UI shows the specific/dynamic robot choice instead, and count
    // appears there only for non-specific selections.
    if (orchestratorSupportFeatureManager.isNewJobUiEnabled()) {
        // instance count
        addCountSection(list, count)

        if (!hideRobotDetails) {

            // run as (user)
            addUserSection(list, userSelected)

            // With connected-machine support, the target machine is shown. The template block is
            // added only when that target is a MachineValue of TEMPLATE type. Without that
            // support, template support alone shows the template machine using the same machine
            // layout.
            if (orchestratorSupportFeatureManager.isConnectedMachineEnabled()) {

                // target machine
                addMachineSection(list, targetMachine)

                // template machine
                if (targetMachine is MachineValue && targetMachine.machineTypeEnum == MachineType.TEMPLATE) {
                    addTemplateSection(
                        list,
                        orchestratorSupportFeatureManager.isRuntimeEnabled(),
                        templateMachine,
                        jobType
                    )
                }
            } else if (orchestratorSupportFeatureManager.isTemplateSupported()) {
                addMachineSection(list, templateMachine)
            }
        }
    } else {
        // robot selection
        addRobotModels(list, selectionType)
        addRobotSelection(list, selectionType, sessions, count)
    }

    // parameter list
    addTargetList(list, parameters)
}

/**
 * Same pattern as the machine section: the clear button appears only when a username is set.
 */
private fun addUserSection(
    list: MutableList<ListItem<DetailItemType>>,
    userSelected: RobotsValue?
) {
    list.add(createEmptySpaceItem())
    list.add(createAdvancedHeader())
    list.add(createUserButton(userSelected?.username))
    if (userSelected?.username != null)
        list.add(createClearUserButton())
}

/**
 * Maps each parameter to an item and keeps the order; a null list gives an empty list.
 */
private fun toItems(list: List<ParameterViewModel>?): List<ListItem<DetailItemType>> {
    return list?.map { createParameterItem(it) } ?: emptyList()
}

/**
 * Sessions whose robot or robot name is null are skipped. The remaining names are joined with
 * joinToString's default ", " separator.
 */
private fun joinRobotNames(list: List<SessionValue>): String =
    list.mapNotNull { it.robot?.name }.joinToString()

/**
 * Returns a new list on every call. text is read only in the favourite modes. When release is
 * null, every argument after mode except the feature set is ignored.
 */
fun buildItems(
    mode: JobOperation,
    selectionType: RobotSelectionType,
    release: ReleaseValue?,
    count: Int,
    parameters: List<ParameterViewModel>?,
    currentRobotSelections: List<SessionValue>,
    text: String?,
    priority: JobPriority?,
    jobType: RobotType,
    response: RuntimeCountsResponse?,
    userSelected: RobotsValue?,
    targetMachine: BaseMachineValue?,
    templateMachine: BaseMachineValue?,
    hideRobotDetails: Boolean,
    orchestratorSupportFeatureManager: FeatureSet2
): List<ListItem<DetailItemType>> {
    val items = mutableListOf<ListItem<DetailItemType>>()

    // only in case of favourite
    if (mode == JobOperation.ADD_FAVORITE_JOB || mode == JobOperation.EDIT_FAVORITE_JOB) {
        // general section
        addFavoriteControls(items)
        // title
        addTitle(items, text)
    }

    // info section
    addStatusRows(items)

    // Without a release, only the process button follows the info header. With a release, the
    // smart-cast non-null value is handed to addSummaryItems, whose parameter type requires it.
    if (release == null) {
        // process selection only
        addReleaseSection(items, orchestratorSupportFeatureManager, mode, release)
    } else {
        addSummaryItems(
            items,
            mode,
            selectionType,
            release,
            count,
            parameters,
            currentRobotSelections,
            priority,
            jobType,
            response,
            userSelected,
            targetMachine,
            templateMachine,
            hideRobotDetails,
            orchestratorSupportFeatureManager
        )
    }

    return items
}
