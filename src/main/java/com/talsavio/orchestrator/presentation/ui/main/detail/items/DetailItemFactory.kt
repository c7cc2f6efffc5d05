/*
 * Turns form state for scheduling and job screens into ListItem values typed by DetailItemType,
 * with one top-level function per row kind. Each function resolves its text through
 * localizedString at call time, applies null and empty fallbacks, and picks the ListItem subclass.
 * Private helpers build the shared text-input, toggle and numeric rows and the process button's
 * title and icon. The only outside state read is the PermissionRegistry singleton in
 * createTriggerTypeSelector, so labels and that permission reflect the moment an item is built.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items

import androidx.annotation.StringRes

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.CalendarValue
import com.talsavio.orchestrator.data.model.RobotSelectionViewModel
import com.talsavio.orchestrator.data.model.SelectableQueueModel
import com.talsavio.orchestrator.data.model.TimezoneValue
import com.talsavio.orchestrator.data.model.ext.determineProcessTypeIcon
import com.talsavio.orchestrator.misc.DimensionResources
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.ScheduleFrequency
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.misc.extensions.determineIconDrawableResForJobPriorityType
import com.talsavio.orchestrator.misc.extensions.determineStringResForJobPriorityType
import com.talsavio.orchestrator.misc.extensions.determineStringResForJobType
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.jobs.JobOperation
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TriggerType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.DisableSchedule
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.StopJobAfter
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleJobTrigger
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.TriggerSummaryFormatter
import com.talsavio.orchestrator.presentation.ui.main.schedule.getEditTextRes
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel

/**
 * Header rows use BooleanItem with type HEADER and differ only in the localized title string.
 */
fun createHeader(): ListItem<DetailItemType> {
    return ListItem.BooleanItem(type = DetailItemType.HEADER, title = localizedString(R.string.add_schedule_header))
}

fun createSubHeader(): ListItem<DetailItemType> {
    return ListItem.BooleanItem(type = DetailItemType.HEADER, title = localizedString(R.string.job_type))
}

/** Button row showing the selected process. */
fun createProcessButton(hasProcess: Boolean, processName: String?, isTypePackage: Boolean?, isTypeEdit: Boolean): ListItem<DetailItemType> {
    // isEnabled follows whether a process name exists, while isChecked comes from hasProcess.
    // ButtonViewHolder uses isChecked to lock the row, and uses isEnabled together with isChecked
    // to pick the text color.
    return ListItem.ActionItem(type = DetailItemType.PROCESS_BUTTON, title = resolveProcessName(processName), isEnabled = !processName.isNullOrEmpty(), isChecked = hasProcess, drawableResource = resolveProcessTypeIcon(isTypeEdit, isTypePackage))
}

/** Description input limited to 500 characters. */
fun createDescriptionField(description: String?): ListItem<DetailItemType> {
    // Through createDetailItem, a null description becomes empty text and the placeholder string
    // fills the error slot.
    return createDetailItem(type = DetailItemType.DESCRIPTION, itemText = description, overline = R.string.add_schedule_description_overline, placeholder = R.string.add_schedule_description_placeholder, maxLength = 500, isEnabled = true)
}

/** Name input limited to 200 characters, with an optional error. */
fun createNameItem(name: String?, error: Int?, isTypeEdit: Boolean): ListItem<DetailItemType> {
    // The error argument is carried in extraData, while errorMessage names the fixed required-name
    // string. isTypeEdit decides whether the field can be edited.
    return createNamedItemWithExtras(type = DetailItemType.NAME, text = name, overline = R.string.add_schedule_name_overline, placeholder = R.string.add_schedule_name_placeholder, maxLength = 200, isEnabled = isTypeEdit, extraData = error, errorMessage = R.string.add_schedule_name_required_error)
}

/** Execution target row showing the given target. */
fun createExecutionTargetItem(selectedVirtualMachine: String?): ListItem<DetailItemType> {
    // The hint is the raw target string and is null when nothing is selected.
    return ListItem.SwitchItem(type = DetailItemType.EXECUTION_TARGET, title = localizedString(R.string.trigger_execution_target_selected), hint = selectedVirtualMachine)
}

/** Row showing the selected time zone. */
fun createTimeZoneItem(selectedTimezoneResource: TimezoneValue?): ListItem<DetailItemType> {
    // With no time zone selected, the hint is null rather than a fallback label.
    return ListItem.HintItem(type = DetailItemType.TIME_ZONE, title = localizedString(R.string.add_schedule_timezone), hint = selectedTimezoneResource?.name)
}

/** Row showing the calendar used for non-working day restrictions. */
fun createNonWorkingDayRestrictions(calendarValue: CalendarValue?): ListItem<DetailItemType> {
    // A null calendar falls back to the localized none text, so infoText is never null.
    val infoText = calendarValue?.name ?: localizedString(R.string.add_schedule_non_working_day_restrictions_none)
    return ListItem.SwitchItem(type = DetailItemType.NON_WORKING_DAY_RESTRICTIONS, title = localizedString(R.string.add_schedule_non_working_day_restrictions), hint = infoText)
}

/**
 * The hint is always the fixed script summary string, whatever conditions are selected.
 */
fun createTriggerConditionsItem(): ListItem<DetailItemType> = ListItem.HintItem(type = DetailItemType.TRIGGER_CONDITIONS, title = localizedString(R.string.trigger_conditions_title), hint = localizedString(R.string.trigger_condition_summary_script))

/** Empty vertical spacer used to separate detail sections. */
fun createEmptySpaceItem(): ListItem<DetailItemType> {
    // The spacer height is read from the recycler_view_top_padding dimension each time an item is
    // created.
    return ListItem.SpacerItem(type = DetailItemType.EMPTY_SPACE, height = DimensionResources.getDimension(R.dimen.recycler_view_top_padding))
}

/** Overline + body row displaying the trigger schedule summary. */
fun createTriggerItem(selectedTrigger: ScheduleJobTrigger?): ListItem<DetailItemType> {
    // isMultiline is true only for ADVANCE_CRON_EXPRESSION. A null trigger gives false and is
    // summarized as a default ScheduleJobTrigger.
    val isAdvancedSchedule = selectedTrigger?.triggerType == ScheduleFrequency.ADVANCE_CRON_EXPRESSION
    return ListItem.HintItem(type = DetailItemType.TRIGGER, title = localizedString(R.string.add_schedule_trigger), hint = TriggerSummaryFormatter.describe(selectedTrigger ?: ScheduleJobTrigger()), isMultiline = isAdvancedSchedule)
}

/** Row for the auto-stop duration; shows the duration label or "none". */
fun createStopJobAfterItem(stopJobAfter: StopJobAfter?): ListItem<DetailItemType> {
    // The duration label shows only when the object exists and its isEnabled is true. A value that
    // is present but disabled still shows none.
    val shouldStopJobAfter = stopJobAfter != null && stopJobAfter.isEnabled
    return ListItem.HintItem(type = DetailItemType.STOP_JOB_AFTER, title = localizedString(R.string.add_schedule_stop_job_after_overline), hint = if (shouldStopJobAfter) stopJobAfter?.getLabelText() else localizedString(R.string.add_schedule_none))
}

fun createDisableScheduleAtItem(disableSchedule: DisableSchedule?, isTypeEdit: Boolean): ListItem<DetailItemType> {
    val isDisableSchedule = disableSchedule != null && disableSchedule.isEnabled
    // Edit and create screens get different titles through getEditTextRes. The hint is the
    // date-time only when disableSchedule is non-null and enabled; otherwise it is the none
    // string.
    return ListItem.HintItem(type = DetailItemType.DISABLE_SCHEDULE_AT, title = localizedString(getEditTextRes(isTypeEdit)), hint = if (isDisableSchedule) disableSchedule?.getDateTime() else localizedString(R.string.add_schedule_none))
}

/** Overline + body row displaying the resolved job priority label. */
fun createJobPriorityItem(processJobPriorityType: JobPriority, jobPriorityType: JobPriority): ListItem<DetailItemType> {
    // In INHERITED mode, show the parent process priority's drawable icon;
    // otherwise use the explicitly selected priority's icon.
    val drawableIcon = if (jobPriorityType == JobPriority.INHERITED) processJobPriorityType.determineIconDrawableResForJobPriorityType() else jobPriorityType.determineIconDrawableResForJobPriorityType()
    // The hint always uses the selected priority's own label, even for INHERITED, while maxValue
    // carries the drawable resource chosen above.
    return ListItem.HintItem(type = DetailItemType.JOB_PRIORITY, title = localizedString(R.string.add_schedule_priority_title), hint = localizedString(jobPriorityType.determineStringResForJobPriorityType()), maxValue = drawableIcon)
}

/** Job priority row for the process's own priority type. */
fun createProcessJobPriorityItem(processJobPriorityType: JobPriority, isEnabled: Boolean): ListItem<DetailItemType> {
    // isEnabled is forwarded as isMultiline, and maxValue again holds the priority icon drawable
    // resource.
    return ListItem.HintItem(type = DetailItemType.JOB_PRIORITY, title = localizedString(R.string.add_schedule_priority_title), hint = localizedString(processJobPriorityType.determineStringResForJobPriorityType()), isMultiline = isEnabled, maxValue = processJobPriorityType.determineIconDrawableResForJobPriorityType())
}

fun createProcessRunTimeItem(processRunTime: Int): ListItem<DetailItemType> {
    // This numeric row is bounded 1 to 10000. Its caption string goes in the minResource slot,
    // which createInfoItem maps to placeholder.
    return createInfoItem(infoType = DetailItemType.PROCESS_RUN_TIME, title = localizedString(R.string.add_schedule_process_run_time), min = 1, max = 10000, minResource = localizedString(R.string.add_schedule_process_run_time_caption), value = processRunTime, maxResource = null)
}

// Display the queue. If none selected show defaut "selected-none" string
fun createQueueItem(queue: SelectableQueueModel?, isChecked: Boolean): ListItem<DetailItemType> {
    val overline = localizedString(R.string.trigger_select_queue)
    val title = if (queue == null) localizedString(R.string.trigger_selected_none) else queue.queueName
    // isChecked is forwarded as isMultiline. The title slot holds the overline text and the hint
    // holds the queue name or the none string.
    return ListItem.HintItem(type = DetailItemType.QUEUE, title = overline, hint = title, isMultiline = isChecked)
}

fun createRobotSelectionItem(robotSelectionViewModel: RobotSelectionViewModel): ListItem<DetailItemType> {
    // Both this wrapper and createParameterItem place the given view model in the item, under
    // RADIO_BUTTON here and PARAMETER there.
    return ListItem.RobotSelectionItem(type = DetailItemType.RADIO_BUTTON, robotSelectionViewModel = robotSelectionViewModel)
}

fun createParameterItem(parameterViewModel: ParameterViewModel): ListItem<DetailItemType> {
    return ListItem.ParameterItem(type = DetailItemType.PARAMETER, parameterViewModel = parameterViewModel)
}

fun createInfoHeader(): ListItem<DetailItemType> {
    return ListItem.BooleanItem(type = DetailItemType.HEADER, title = localizedString(R.string.add_schedule_job_info_header))
}

/** Numeric row for the maximum retry count (1–50). */
fun createMaxRetriesField(isAutoRetry: Boolean, maxRetries: Int?): ListItem<DetailItemType> {
    // A null count defaults to 1, the lower bound. isAutoRetry goes in the isTypeEdit slot, which
    // createInfoItem maps to isRequired.
    return createInfoItem(infoType = DetailItemType.MAX_RETRIES, title = localizedString(R.string.add_schedule_retry_max_retries), min = 1, max = 50, minResource = null, value = maxRetries ?: 1, maxResource = null, isTypeEdit = isAutoRetry)
}

fun createAlwaysRunningToggle(isChecked: Boolean, settingType: Int): ListItem.ToggleItem<DetailItemType>{
    // settingType is a string resource id used as the title, and the toggle is always enabled.
    return createToggleItem(type = DetailItemType.ALWAYS_RUNNING_PROCESS_ENABLED, title = localizedString(settingType), isChecked = isChecked, isEnabled = true)
}

fun createAutoStartToggle(isChecked: Boolean): ListItem.ToggleItem<DetailItemType>{
    return createToggleItem(type = DetailItemType.AUTO_START_PROCESS_ENABLED, title = localizedString(R.string.add_schedule_auto_start_process), isChecked = isChecked, isEnabled = true)
}

fun createTriggerTypeSelector(triggerType: TriggerType): ListItem.ChoiceItem<DetailItemType, TriggerType> {
    // The selector is enabled only when the Queues.View permission is granted at creation time.
    // resolveTriggerTypeLabel supplies the subtitle for the current selection.
    return ListItem.ChoiceItem(type = DetailItemType.SELECT_TRIGGER_TYPE, selection = triggerType, subtitle = resolveTriggerTypeLabel(triggerType), enabled = PermissionRegistry.instance.isPermissionGranted("Queues.View"))
}

fun createEmptyTextItem(): ListItem<DetailItemType> {
    // The third positional BooleanItem argument is passed as false here, while the header
    // factories leave it at its default.
    return ListItem.BooleanItem(type = DetailItemType.TEXT, title = localizedString(R.string.add_schedule_parameter_hint), false)
}

fun createTextItem(): ListItem<DetailItemType> {
    // Unlike createEmptyTextItem, this TEXT row is a TitleItem that shows the trigger-conditions
    // hint.
    return ListItem.TitleItem(type = DetailItemType.TEXT, title = localizedString(R.string.add_schedule_trigger_conditions_hint))
}

fun createTextItemFromResource(resource: Int): ListItem<DetailItemType> {
    // resource is a string resource id, resolved at once into the ActionButtonItem title.
    return ListItem.ActionButtonItem(type = DetailItemType.TEXT, title = localizedString(resource))
}

fun createTextItemWithRange(min: Int, max:Int): ListItem<DetailItemType>{
    // min and max are formatted into the hint string, so createTextItemWithRange(1, 50) shows the
    // same bounds that createMaxRetriesField uses.
    return ListItem.ActionButtonItem(type = DetailItemType.TEXT, title = localizedString(R.string.add_schedule_retry_default_hint, min, max))
}

fun createUserButton(selectedUser: String?): ListItem<DetailItemType> {
    // A null or empty user shows the placeholder prompt, and isEnabled comes from isNotNullOrEmpty
    // on the same raw value.
    val userName = if (selectedUser.isNullOrEmpty()) localizedString(R.string.trigger_user_selected_model) else selectedUser
    return ListItem.ActionItem(type = DetailItemType.USER_BUTTON, title = userName, isEnabled = isNotNullOrEmpty(selectedUser))
}

fun createGeneralHeader(): ListItem<DetailItemType> {
    return ListItem.BooleanItem(type = DetailItemType.HEADER, title = localizedString(R.string.start_job_general_header))
}

fun createAdvancedHeader(): ListItem<DetailItemType> {
    return ListItem.BooleanItem(type = DetailItemType.HEADER, title = localizedString(R.string.start_job_advanced_header))
}

fun createTitleHeader(): ListItem<DetailItemType> {
    return ListItem.BooleanItem(type = DetailItemType.HEADER, title = localizedString(R.string.add_schedule_execution_target))
}

fun createSecondaryHeader(): ListItem<DetailItemType> {
    return ListItem.BooleanItem(type = DetailItemType.HEADER, title = localizedString(R.string.add_schedule_execution_target_options))
}

fun createDefaultHeader(): ListItem<DetailItemType> {
    return ListItem.BooleanItem(type = DetailItemType.HEADER, title = localizedString(R.string.trigger_selected_robots))
}

fun createSectionHeader(): ListItem<DetailItemType> {
    return ListItem.BooleanItem(type = DetailItemType.HEADER, title = localizedString(R.string.add_schedule_section_header))
}

fun createListHeader(): ListItem<DetailItemType> {
    return ListItem.BooleanItem(type = DetailItemType.HEADER, title = localizedString(R.string.detail_list_header))
}

fun createHeaderWithTitle(title: String?): ListItem<DetailItemType> {
    // A null title becomes an empty string, so the header item always gets a non-null title.
    return ListItem.BooleanItem(type = DetailItemType.HEADER, title = title ?: "")
}

fun createHeaderWithBackground(title: String?): ListItem<DetailItemType> {
    // This uses InfoItem with HEADER_WITH_BACKGROUND instead of the BooleanItem and HEADER pair
    // used by the other headers.
    return ListItem.InfoItem(DetailItemType.HEADER_WITH_BACKGROUND, title ?: "")
}

fun createHeaderWithCount(selectedRobotCount: Int): ListItem<DetailItemType> {
    // A positive count is formatted into the title; for example, 3 fills the selected-robot format
    // with 3. Zero or a negative count shows the plain header.
    val title = if (selectedRobotCount > 0) {
        localizedString(R.string.trigger_header_selected_robot_format, selectedRobotCount)
    } else {
        localizedString(R.string.trigger_header_selected_robot)
    }
    return ListItem.BooleanItem(type = DetailItemType.HEADER, title)
}

fun createRobotButton(selectedRobotNames: String): ListItem<DetailItemType> {
    // An empty names string shows the none text and disables the button. A non-empty string is
    // shown as given and enables it.
    val title = if (selectedRobotNames.isEmpty()) localizedString(R.string.trigger_robot_selected_none) else selectedRobotNames
    return ListItem.ActionItem(type = DetailItemType.ROBOT_BUTTON, title = title, isEnabled = selectedRobotNames.isNotEmpty())
}

fun createSlaEnabledToggle(isEnabled: Boolean?): ListItem.ToggleItem<DetailItemType> {
    // Only true checks the toggle, so null counts as off; the toggle itself is always enabled.
    return createToggleItem(type = DetailItemType.SLA_ENABLED, title = localizedString(R.string.add_schedule_enable_sla), isChecked = isEnabled == true, isEnabled = true)
}

fun createSlaDaysItem(slaDays: Int?): ListItem<DetailItemType> {
    // Days range from 0 to 90 and default to 0 when null.
    return createInfoItem(infoType = DetailItemType.SLA_DAYS, title = localizedString(R.string.generic_days_label), min=0, max=90, minResource = null, value = slaDays ?: 0, maxResource = null, isTypeEdit = true)
}

fun createSlaHoursItem(slaHours: Int?, slaUnit: String?): ListItem<DetailItemType> {
    // Hours range from 0 to 23 but default to 1 when null, unlike the days row. The unit string
    // goes in maxResource, which createInfoItem maps to text. For example,
    // createSlaHoursItem(null, "h") yields inputType 1 and text "h".
    return createInfoItem(infoType = DetailItemType.SLA_HOURS, title = localizedString(R.string.generic_hours_label), min=0, max=23, minResource = null, value = slaHours ?: 1, maxResource = slaUnit, isTypeEdit = true)
}

fun createRiskEnabledToggle(isEnabled: Boolean?): ListItem.ToggleItem<DetailItemType> {
    // The arguments are positional in the order type, title, isChecked, isEnabled, and null again
    // means unchecked.
    return createToggleItem(type = DetailItemType.RISK_ENABLED, localizedString(R.string.add_schedule_enable_risk), isEnabled == true, true)
}

fun createRiskPercentageItem(mandatoryPercent: Int): ListItem<DetailItemType> {
    // The percent is formatted into the label; for example, 40 fills the risk-percentage string
    // with 40.
    val percentString = localizedString(R.string.add_schedule_risk_pecentage, mandatoryPercent)
    return ListItem.ActionButtonItem(DetailItemType.RISK_PERCENTAGE, percentString)
}

fun createRiskDaysItem(riskDays: Int?): ListItem<DetailItemType> {
    // Uses the same 0 to 90 bounds and null default of 0 as createSlaDaysItem.
    return createInfoItem(infoType = DetailItemType.RISK_DAYS, title = localizedString(R.string.generic_days_label), min = 0, max = 90, minResource = null, value = riskDays ?: 0, maxResource = null, isTypeEdit = true)
}

fun createRiskHoursItem(riskHours: Int?, riskUnit: String?): ListItem<DetailItemType> {
    // Matches createSlaHoursItem: a range of 0 to 23, null becomes 1, and the unit is passed
    // through to text.
    return createInfoItem(infoType = DetailItemType.RISK_HOURS, title = localizedString(R.string.generic_hours_label), min = 0, max = 23, minResource = null, value = riskHours ?: 1, maxResource = riskUnit, isTypeEdit = true)
}

fun createConnectedMachineButton(selectedConnectedMachine: String?): ListItem<DetailItemType> {
    // Null or empty falls back to the connected-machine prompt, and the button's enabled state
    // comes from isNotNullOrEmpty on the raw value.
    val machineName = if (selectedConnectedMachine.isNullOrEmpty()) localizedString(R.string.trigger_connected_machine_selected_model) else selectedConnectedMachine
    return ListItem.ActionItem(type = DetailItemType.CONNECTED_MACHINE_BUTTON, title = machineName, isEnabled = isNotNullOrEmpty(selectedConnectedMachine))
}

fun createMachineButton(selectedMachine: String?): ListItem<DetailItemType> {
    // Follows the same fallback and enabled rule as the connected-machine button, using the
    // machine prompt.
    val machineName = if (selectedMachine.isNullOrEmpty()) localizedString(R.string.trigger_machine_selected_model) else selectedMachine
    return ListItem.ActionItem(type = DetailItemType.MACHINE_BUTTON, title = machineName, isEnabled = isNotNullOrEmpty(selectedMachine))
}

fun createClearConnectedMachineButton(connectedMachine: String?, triggerType: Int): ListItem<DetailItemType> {
    // With no connected machine, triggerType is a string resource id formatted into the
    // clear-selected-machine text, and no action label is given. Otherwise the row uses a fixed
    // text plus the generic clear label.
    return if (connectedMachine.isNullOrEmpty()) {
        ListItem.ActionButtonItem(DetailItemType.CLEAR_CONNECTED_MACHINE, localizedString(R.string.trigger_clear_selected_machine, localizedString(triggerType)))
    }
    else {
        ListItem.ActionButtonItem(DetailItemType.CLEAR_CONNECTED_MACHINE, localizedString(R.string.trigger_clear_connected_machine), localizedString(R.string.generic_clear))
    }
}

fun createClearUserButton(): ListItem<DetailItemType> {
    // Uses fixed texts with the generic clear label as the second argument;
    // createClearMachineButton below has the same shape.
    return ListItem.ActionButtonItem(DetailItemType.CLEAR_USER, localizedString(R.string.trigger_clear_selected_user), localizedString(R.string.generic_clear))
}

fun createClearMachineButton(): ListItem<DetailItemType> {
    return ListItem.ActionButtonItem(DetailItemType.CLEAR_MACHINE, localizedString(R.string.trigger_clear_machine), localizedString(R.string.generic_clear))
}

fun createNameField(name: String?, @StringRes placeholder: Int, maxLength: Int = 255, isTypeEdit: Boolean = true): ListItem<DetailItemType> {
    // A name field for trigger screens. maxLength defaults to 255, and no extraData or
    // errorMessage is attached, unlike createNameItem.
    return createNamedItemWithExtras(type = DetailItemType.NAME, text = name, overline = R.string.trigger_name_overline, placeholder = placeholder, maxLength = maxLength, isEnabled = isTypeEdit, extraData = null)
}

fun createJobTypeItem(jobType: RobotType, isOverridable: Boolean, isEnabled: Boolean = false): ListItem<DetailItemType> {
    // isOverridable changes which job type string is chosen, and isEnabled, false by default, is
    // forwarded as isMultiline.
    return ListItem.HintItem(type = DetailItemType.JOB_TYPE, title = localizedString(R.string.add_schedule_job_type), hint = localizedString(jobType.determineStringResForJobType(isOverridable)), isMultiline = isEnabled)
}

fun createIsUniqueToggle(isOverridable: Boolean, isUnique: Boolean?): ListItem.ToggleItem<DetailItemType> {
    // The toggle is editable only when isOverridable is true, and a null isUnique shows as
    // unchecked.
    return createToggleItem(type = DetailItemType.IS_UNIQUE, title = localizedString(R.string.add_schedule_enable_unique), isChecked = isUnique == true, isEnabled = isOverridable)
}

fun createAutoRetryToggle(isOverridable: Boolean, isAutoRetry: Boolean?): ListItem.ToggleItem<DetailItemType> {
    // Applies the same rule as createIsUniqueToggle to the auto-retry flag.
    return createToggleItem(type = DetailItemType.SHOULD_AUTO_RETRY, title = localizedString(R.string.add_schedule_enable_auto_retry), isChecked = isAutoRetry == true, isEnabled = isOverridable)
}

fun createProcessButtonForMode(mode: JobOperation, processName: String?, isTypeFavorite: Boolean?, isTypeEdit: Boolean): ListItem<DetailItemType> {
    // Only the five listed operations mark the button checked, which locks it in ButtonViewHolder.
    // Every other JobOperation leaves it unlocked.
    val isEnabled = when (mode) {
        JobOperation.RESTART_JOB,
        JobOperation.START_JOB_WITH_PROCESS,
        JobOperation.START_JOB_WITH_FAV_PROCESS,
        JobOperation.ADD_FAVORITE_JOB,
        JobOperation.EDIT_FAVORITE_JOB -> true
        else -> false
    }
    return ListItem.ActionItem(type = DetailItemType.PROCESS_BUTTON, title = resolveProcessName(processName), isEnabled = !processName.isNullOrEmpty(), isChecked = isEnabled, drawableResource = resolveProcessTypeIcon(isTypeEdit, isTypeFavorite))
}

// For a queue trigger whose queue has an attached process, show that process and lock the button
fun createProcessButtonForTrigger(triggerType: TriggerType, selectedQueue: SelectableQueueModel?, processName: String?, isTypeFavorite: Boolean?, isTypeEdit: Boolean): ListItem<DetailItemType> {
    val isQueueTriggerWithProcess = triggerType == TriggerType.QUEUE && selectedQueue?.hasAttachedProcess == true
    // The title prefers the queue's process name, but isEnabled still follows the processName
    // argument. For example, QUEUE with an attached process and a null processName gives that
    // process name as the title, with isChecked true and isEnabled false.
    return ListItem.ActionItem(type = DetailItemType.PROCESS_BUTTON, title = resolveProcessName(if (isQueueTriggerWithProcess) selectedQueue?.process?.name else processName), isEnabled = !processName.isNullOrEmpty(), isChecked = isQueueTriggerWithProcess, drawableResource = resolveProcessTypeIcon(isTypeEdit, isTypeFavorite))
}

fun createShortDescriptionField(description: String?): ListItem<DetailItemType> {
    // Matches createDescriptionField but is capped at 250 characters instead of 500.
    return createDetailItem(type = DetailItemType.DESCRIPTION, itemText = description, overline = R.string.add_schedule_description_overline, placeholder = R.string.add_schedule_description_placeholder, maxLength = 250, isEnabled = true)
}

/**
 * Returns the label for the given [TriggerType].
 * @param [selectedMode]. Mode to base on to display the right string
 */
private fun resolveTriggerTypeLabel(selectedMode: TriggerType) =
    when (selectedMode) {
        // This when is an expression body over both TriggerType values, so adding an enum value
        // without a branch stops compilation.
        TriggerType.TIME -> localizedString(R.string.trigger_name_item_time)
        TriggerType.QUEUE -> localizedString(R.string.trigger_name_item_queue)
    }

private fun createDetailItem(type: DetailItemType, itemText: String?, @StringRes placeholder: Int, @StringRes overline: Int, maxLength: Int = 255, isEnabled: Boolean = true, extraData: Int? = null): ListItem<DetailItemType> {
    // When the text is null or empty, the placeholder string goes in the error slot; otherwise
    // that slot gets an empty string. Null text itself is stored as an empty string.
    val editTextError = if (itemText.isNullOrEmpty()) localizedString(placeholder) else ""
    return ListItem.HintedTextItem(type, itemText.orEmpty(), editTextError, overline, maxLength, isEnabled, extraData)
}

private fun createNamedItemWithExtras(type: DetailItemType, text: String?, @StringRes placeholder: Int, @StringRes overline: Int, maxLength: Int = 255, isEnabled: Boolean = true, extraData: Int? = null, @StringRes errorMessage: Int? = null): ListItem<DetailItemType> {
    val editTextError = if (text.isNullOrEmpty()) localizedString(placeholder) else ""
    // Applies the same empty-text rule as createDetailItem, but builds a HintedInputItem that also
    // carries the optional errorMessage resource.
    return ListItem.HintedInputItem(type, text.orEmpty(), editTextError, overline, maxLength, isEnabled, extraData, errorMessage)
}

private fun createToggleItem(type: DetailItemType, title: String, isChecked: Boolean, isEnabled: Boolean = true): ListItem.ToggleItem<DetailItemType> {
    // A thin wrapper over ToggleItem that keeps the argument order in one place; isEnabled
    // defaults to true.
    return ListItem.ToggleItem(type, title, isChecked, isEnabled)
}

fun createInfoItem(infoType: DetailItemType, title: String, min: Int, max: Int, minResource: String?, value: Int, maxResource: String? = null, isTypeEdit: Boolean = true)
    : ListItem<DetailItemType> {
    // The parameters map onto StringInputItem fields as follows: min to minLength, max to
    // maxLength, minResource to placeholder, value to inputType, maxResource to text and
    // isTypeEdit to isRequired.
    return ListItem.StringInputItem(type = infoType, title = title, minLength = min, maxLength = max, placeholder = minResource, inputType = value, text = maxResource, isRequired = isTypeEdit)
}

/**
 * Null or empty names fall back to the select-process prompt, so the process button always has a
 * title.
 */
private fun resolveProcessName(processName: String?): String =
    if (processName.isNullOrEmpty()) {
        localizedString(R.string.trigger_select_process)
    } else {
        processName
    }

private fun resolveProcessTypeIcon(isTypeEdit: Boolean, processType: Boolean?): Int? {
    val iconRes = determineProcessTypeIcon(isTypeEdit, processType)
    // A 0 result from determineProcessTypeIcon becomes null, so ButtonViewHolder clears the
    // drawable instead of setting resource 0.
    return if (iconRes == 0) {
        null
    } else {
        iconRes
    }
}
