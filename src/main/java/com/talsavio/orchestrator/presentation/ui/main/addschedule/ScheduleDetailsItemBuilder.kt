/*
 * Builds the ordered list of rows for the schedule add/edit detail screen from one
 * ScheduleJobListInfo snapshot. buildItems runs a fixed sequence of private add* helpers, and each
 * helper appends zero or more rows to one shared mutable list, so the call order in buildItems is
 * exactly the on-screen order. Whether a row appears depends on the trigger type (TIME or QUEUE)
 * and on flags read from OrchestratorSupportFeatureManager at build time. Execution-target rows
 * get their text from string helpers that join localized strings with lineSeparator. No results
 * are cached; every call reads the current info and flags again.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule

import com.talsavio.analytics.schedulejob.ScheduleJobOriginScreenType
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.misc.extensions.lineSeparator
import com.talsavio.orchestrator.misc.jobs.JobOperation
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.addschedule.selection.ExecutionTarget
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createDisableScheduleAtItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createEmptySpaceItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createExecutionTargetItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createHeaderWithTitle
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createJobPriorityItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createJobTypeItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createNameField
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createNonWorkingDayRestrictions
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createParameterItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createProcessButtonForTrigger
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createQueueItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createSectionHeader
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createStopJobAfterItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createTextItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createTextItemFromResource
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createTimeZoneItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createTriggerConditionsItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createTriggerItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createTriggerTypeSelector
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ListItem
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType

/**
 * Keeps no list of its own between calls; each buildItems call starts a new list, so calling it
 * again after the info or flags change gives a fresh result.
 */
class ScheduleDetailsItemBuilder(
    private val scheduleJobListInfo: ScheduleJobListInfo,
    private val featureManager: OrchestratorSupportFeatureManager
) {

    /**
     * Reordering these calls reorders the screen. For a TIME trigger in START_SCHEDULE mode with
     * the new-schedule flag on and a non-queue-detail origin, the result starts with the trigger
     * selector, then header spacing, the name field and the process block. After that come the
     * time zone, execution target, trigger, calendar, basic header, stop-job-after, disable-at and
     * parameter rows.
     */
    fun buildItems(mode: JobOperation): List<ListItem<DetailItemType>> {
        val order: MutableList<ListItem<DetailItemType>> = mutableListOf()
        addModeRow(mode, order)
        addHeaderSection(order)
        addNameRow(order)
        addTitleSection(order)
        addProcessDetails(order)
        addQueueOptions(order)
        addSecondaryHeader(order)
        addRobotSection(order)
        addTime2Row(order)
        addFeatureRow(order)
        addBasicSection(order)
        addTimeRow(order)
        addTargetSection(order)
        addRunnersSection(order)
        return order
    }

    private fun addBasicSection(order: MutableList<ListItem<DetailItemType>>) {
        order.add(createEmptySpaceItem())
        order.add(createHeaderWithTitle(title = localizedString(R.string.schedule_job_basic_section_title)))
    }

    /**
     * Added for every trigger type; the new-schedule flag is passed to the item rather than used
     * to skip it.
     */
    private fun addTargetSection(order: MutableList<ListItem<DetailItemType>>) {
        order.add(
            createDisableScheduleAtItem(
                scheduleJobListInfo.disableScheduleAt,
                featureManager.isNewScheduleEnabled()
            )
        )
    }

    /**
     * With QUEUE, a row appears only when robot selection is enabled and a target exists, and it
     * shows user/machine text only. With TIME, no flag is checked and the text depends on the
     * selection type. A null target, or any other trigger type, adds no row.
     */
    private fun addRobotSection(order: MutableList<ListItem<DetailItemType>>) {
        if (scheduleJobListInfo.triggerType == TriggerType.QUEUE && featureManager.isRobotSelectionEnabled()) {
            scheduleJobListInfo.executionTarget?.let { executionTarget ->
                order.add(createExecutionTargetItem(describeRobotSelection(executionTarget)))
            }
        } else if (scheduleJobListInfo.triggerType == TriggerType.TIME) {
            scheduleJobListInfo.executionTarget?.let { executionTarget ->
                val text = when (executionTarget.robotSelectionType) {
                    RobotSelectionType.ALL_ROBOTS -> localizedString(R.string.schedule_job_execution_target_all_robots)
                    RobotSelectionType.SPECIFIC_TYPE -> getRobotNames()
                    RobotSelectionType.DYNAMIC_ALLOCATION -> describeDynamicAllocation(
                        executionTarget
                    )
                }
                order.add(createExecutionTargetItem(text))
            }
        }
    }

    private fun addPriorityRow(
        order: MutableList<ListItem<DetailItemType>>,
        jobPriority: JobPriority,
        currentJobPriority: JobPriority
    ) {
        order.add(
            createJobPriorityItem(
                jobPriority,
                currentJobPriority
            )
        )
    }

    private fun addFlagRow(
        order: MutableList<ListItem<DetailItemType>>,
        type: RobotType,
        isEnabled: Boolean
    ) {
        order.add(createJobTypeItem(type, isEnabled))
    }

    private fun addHeaderSection(order: MutableList<ListItem<DetailItemType>>) {
        order.add(createEmptySpaceItem())
        order.add(createHeaderWithTitle(title = localizedString(R.string.schedule_job_edit_job_trigger)))
    }

    private fun addNameRow(order: MutableList<ListItem<DetailItemType>>) {
        order.add(
            createNameField(
                scheduleJobListInfo.scheduleName,
                R.string.schedule_job_schedule_name
            )
        )
    }

    /**
     * Skipped entirely when no process is chosen. Otherwise it adds a spacer, then either a plain
     * text item when the parameter list is null or empty, or a section header followed by one row
     * per parameter.
     */
    private fun addRunnersSection(order: MutableList<ListItem<DetailItemType>>) {
        if (scheduleJobListInfo.process == null) return
        order.add(createEmptySpaceItem())
        val runnerParams = scheduleJobListInfo.parameterViewModelList
        // fallback for empty params
        if (runnerParams.isNullOrEmpty()) {
            order.add(createTextItem())
        } else {
            order.add(createSectionHeader())
            order.addAll(getJobItems())
        }
    }

    /**
     * The process button is always added, with the queue and the process fields that may be null
     * passed straight through. The priority row, the job-type row and the queue disclaimer are
     * each optional.
     */
    private fun addProcessDetails(order: MutableList<ListItem<DetailItemType>>) {
        val triggerType = scheduleJobListInfo.triggerType
        order.add(
            createProcessButtonForTrigger(
                triggerType,
                selectedQueue = scheduleJobListInfo.queue,
                processName = scheduleJobListInfo.process?.name,
                isTypeFavorite = scheduleJobListInfo.process?.requiresUserInteraction,
                isTypeEdit = featureManager.isProcessStartEnabled()
            )
        )
        if (featureManager.isJobPriorityEnabled()) {
            val jobPriority = JobPriority.fromLabel(scheduleJobListInfo.process?.jobPriority)
            // A schedule with no explicit priority is shown as INHERITED, alongside the priority
            // label taken from the process.
            val scheduleJobPriority = scheduleJobListInfo.jobPriorityType ?: JobPriority.INHERITED
            addPriorityRow(order, jobPriority, scheduleJobPriority)
        }

        // The job-type row is gated by robot selection, while its enabled state comes from a
        // separate job-type flag.
        if (featureManager.isRobotSelectionEnabled()) {
            val jobType = scheduleJobListInfo.jobType
            addFlagRow(order, jobType, featureManager.isJobTypeEnabled())
        }
        when (triggerType) {
            TriggerType.QUEUE -> {
                val text = createTextItemFromResource(R.string.schedule_job_new_schedule_trigger_queue_disclaimer)
                order.add(text)
            }
            else -> {}
        }
    }

    private fun addTitleSection(order: MutableList<ListItem<DetailItemType>>) {
        order.add(createEmptySpaceItem())
        order.add(
            createHeaderWithTitle(
                title = localizedString(
                    R.string.properties_list_process_title
                )
            )
        )
    }

    /**
     * Both the new-schedule flag and the QUEUE trigger are required. The queue item's second
     * argument is true only when a queue is selected and the screen was opened from queue detail;
     * for example, a null queue always gives false.
     */
    private fun addQueueOptions(order: MutableList<ListItem<DetailItemType>>) {
        if (featureManager.isNewScheduleEnabled()) {
            if (scheduleJobListInfo.triggerType == TriggerType.QUEUE) {
                order.add(createEmptySpaceItem())
                val trigger = scheduleJobListInfo.queue
                order.add(createQueueItem(trigger, trigger != null && isQueueDetail()))
                order.add(createTriggerConditionsItem())
            }
        }
    }

    /**
     * The trigger-type selector is the first row, and it appears only when isStartSchedule holds.
     */
    private fun addModeRow(mode: JobOperation, order: MutableList<ListItem<DetailItemType>>) {
        if (isStartSchedule(mode)) {
            val triggerType = scheduleJobListInfo.triggerType
            order.add(createTriggerTypeSelector(triggerType))
        }
    }

    private fun addTimeRow(order: MutableList<ListItem<DetailItemType>>) {
        if (scheduleJobListInfo.triggerType == TriggerType.TIME) {
            order.add(createStopJobAfterItem(scheduleJobListInfo.stopJobAfter))
        }
    }

    private fun addSecondaryHeader(order: MutableList<ListItem<DetailItemType>>) {
        order.add(createEmptySpaceItem())
        order.add(createTimeZoneItem(scheduleJobListInfo.timezone))
    }

    private fun addTime2Row(order: MutableList<ListItem<DetailItemType>>) {
        if (scheduleJobListInfo.triggerType == TriggerType.TIME) {
            order.add(createTriggerItem(scheduleJobListInfo.triggerValue))
        }
    }

    private fun addFeatureRow(order: MutableList<ListItem<DetailItemType>>) {
        if (featureManager.isNewScheduleEnabled()) {
            order.add(createNonWorkingDayRestrictions(scheduleJobListInfo.calendar))
        }
    }

    /**
     * All three conditions must hold. EDIT_SCHEDULE mode, or opening from QUEUE_DETAIL, hides the
     * trigger-type selector even with the flag on.
     */
    private fun isStartSchedule(mode: JobOperation) =
        featureManager.isNewScheduleEnabled() &&
                mode == JobOperation.START_SCHEDULE &&
                scheduleJobListInfo.currentScheduleJobOriginScreenType != ScheduleJobOriginScreenType.QUEUE_DETAIL

    /**
     * Maps each parameter view model to one row in list order; a null list yields no rows.
     */
    private fun getJobItems(): List<ListItem<DetailItemType>> =
        scheduleJobListInfo.parameterViewModelList?.map { parameterViewModel ->
            createParameterItem(parameterViewModel)
        } ?: emptyList()

    /**
     * Returns an empty string when robot selection is disabled, yet addRobotSection still adds the
     * row with that text.
     */
    private fun describeRobotSelection(executionTarget: ExecutionTarget): String =
        describeRobots(executionTarget)

    /**
     * The first line is the localized dynamic-allocation text formatted with processExecutionTime.
     * The robot description goes on a second line only when it is non-empty, so with robot
     * selection off the result is a single line.
     */
    private fun describeDynamicAllocation(executionTarget: ExecutionTarget): String {
        val description = StringBuilder(
            localizedString(
                R.string.schedule_job_text_dynamic_allocation,
                executionTarget.processExecutionTime
            )
        )
        val robots = describeRobots(executionTarget)
        if (robots.isNotEmpty()) {
            description.append(lineSeparator)
            description.append(robots)
        }
        return description.toString()
    }

    /**
     * Returns an empty string unless robot selection is enabled. A missing robot user falls back
     * to the localized "any user" string. With connected machines enabled, the result is two
     * formatted lines (user, then machine, with the same "any" fallback); otherwise it is the bare
     * user name.
     */
    private fun describeRobots(executionTarget: ExecutionTarget): String {
        val description = StringBuilder()
        if (featureManager.isRobotSelectionEnabled()) {
            val robotUserName = executionTarget.robotUser?.username
                ?: localizedString(R.string.common_any_user)
            if (featureManager.isConnectedMachineEnabled()) {
                val machineUserName = executionTarget.currentMachine?.name
                    ?: localizedString(R.string.common_any_machine)
                description.append(
                    localizedString(
                        R.string.schedule_job_robot_user_dialog_title,
                        robotUserName
                    )
                )
                description.append(lineSeparator)
                description.append(
                    localizedString(
                        R.string.connect_screen_machine_title,
                        machineUserName
                    )
                )
            } else {
                description.append(robotUserName)
            }
        }
        return description.toString()
    }

    /**
     * Reads executionTarget from the info again rather than taking it as a parameter. When there
     * are no selections, it returns the default-selection string. Otherwise it joins the robot
     * names with joinToString's default ", " separator.
     */
    private fun getRobotNames(): String {
        val robotNames = scheduleJobListInfo.executionTarget?.robotSelections
        return if (robotNames.isNullOrEmpty()) {
            localizedString(R.string.schedule_job_robot_session_dialog_default_selection)
        } else {
            robotNames.map { it.robot?.name }.joinToString()
        }
    }

    private fun isQueueDetail() =
        scheduleJobListInfo.currentScheduleJobOriginScreenType == ScheduleJobOriginScreenType.QUEUE_DETAIL
}
