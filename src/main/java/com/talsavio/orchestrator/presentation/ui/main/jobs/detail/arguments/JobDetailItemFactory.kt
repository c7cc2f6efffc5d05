/*
 * Builds the ordered rows of a job detail screen from a JobsValue and a set of screen flags.
 * createItems is the only public entry point: it calls the private builders in a fixed sequence,
 * adds some rows only when a flag or the job data allows, and separates groups with spacer rows.
 * Each builder turns one field into an Info, Button, SubtextButton, SubtextButtonWithArgumentList
 * or EmptySpace item tagged with a JobDetailKey. Titles and fixed texts come from string resources
 * through localizedString.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.ext.determineEnvironmentName
import com.talsavio.orchestrator.data.model.ext.determineProcessName
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.DimensionResources
import com.talsavio.orchestrator.misc.getJobStateLabel
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.extensions.toArgumentList
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.resolveJobLabel
import com.talsavio.orchestrator.presentation.ui.main.jobs2.JobStateViewModel

/**
 * The subtitle comes from resolveJobLabel with the source type, the source and the localization
 * flag. This row shares the MACHINE key with the host machine row.
 */
private fun machineSourceItem(
  sourceType: String?,
  source: String?,
  useLocalizedSource: Boolean
): DetailItem<JobDetailKey> = DetailItem.Info(
  infoType = JobDetailKey.MACHINE,
  title = localizedString(R.string.job_detail_source),
  subTitle = resolveJobLabel(sourceType, source, useLocalizedSource)
)

/**
 * Added only when the name is neither null nor empty; see createItems.
 */
private fun hostMachineItem(hostMachineName: String?): DetailItem<JobDetailKey> {
  return DetailItem.Info(
    infoType = JobDetailKey.MACHINE,
    title = localizedString(R.string.job_detail_item_host_machine_name),
    subTitle = hostMachineName
  )
}

private fun processItem(process: String?): DetailItem<JobDetailKey> {
  return DetailItem.Info(
    infoType = JobDetailKey.PROCESS,
    title = localizedString(R.string.job_detail_item_process),
    subTitle = process
  )
}

private fun environmentItem(environment: String?): DetailItem<JobDetailKey> {
  return DetailItem.Info(
    infoType = JobDetailKey.ENVIRONMENT,
    title = localizedString(R.string.job_detail_item_environment),
    subTitle = environment
  )
}

/**
 * A null start time gives a null subtitle; any other string is formatted by
 * formatDateWithoutTimezoneOffset.
 */
private fun startTimeItem(startTime: String?): DetailItem<JobDetailKey> {
  val startTimeLocal = startTime?.let {
    DateTimeUtils.instance.formatDateWithoutTimezoneOffset(it)
  }
  return DetailItem.Info(
    infoType = JobDetailKey.START_TIME,
    title = localizedString(R.string.job_detail_item_start_time),
    subTitle = startTimeLocal
  )
}

/**
 * Handles the end time the same way startTimeItem handles the start time.
 */
private fun endTimeItem(endTime: String?): DetailItem<JobDetailKey> {
  val endTimeLocal = endTime?.let {
    DateTimeUtils.instance.formatDateWithoutTimezoneOffset(it)
  }
  return DetailItem.Info(
    infoType = JobDetailKey.END_TIME,
    title = localizedString(R.string.job_detail_item_end_time),
    subTitle = endTimeLocal
  )
}

/**
 * The count is a format argument of view_triggered_by; createItems calls this only when the count
 * is above zero.
 */
private fun triggerItem(triggerCount: Int): DetailItem<JobDetailKey> =
  DetailItem.Button(
    infoType = JobDetailKey.VIEW_TRIGGER,
    title = localizedString(R.string.view_triggered_by, triggerCount)
  )

private fun logsItem(): DetailItem<JobDetailKey> =
  DetailItem.Button(
    infoType = JobDetailKey.VIEW_LOGS,
    title = localizedString(R.string.job_detail_item_view_logs)
  )

private fun screenshotsItem(): DetailItem<JobDetailKey> =
  DetailItem.Button(
    infoType = JobDetailKey.VIEW_SCREENSHOTS,
    title = localizedString(R.string.job_detail_item_view_screenshots)
  )

/**
 * Spacer row whose height is read from the dimen_16dp resource.
 */
private fun emptySpaceItem(): DetailItem<JobDetailKey> =
  DetailItem.EmptySpace(
    infoType = JobDetailKey.EMPTY_SPACE,
    layoutHeight = DimensionResources.getDimension(R.dimen.dimen_16dp)
  )

private fun infoItem(info: String?): DetailItem<JobDetailKey> =
  DetailItem.Info(
    infoType = JobDetailKey.INFO,
    title = localizedString(R.string.job_detail_item_info),
    subTitle = info
  )

/**
 * The subtitle has three cases: a null from toArgumentList shows the unparsable message, an empty
 * list shows the empty message, and anything else shows the view prompt. The list, even when null,
 * is attached to the item in every case.
 */
private fun argumentsItem(
  arguments: String?,
  direction: ArgumentDirection
): DetailItem<JobDetailKey> {
  val argumentList = arguments.toArgumentList()
  // Only the header depends on direction; both directions use the INPUT_OUTPUT_VALUE key.
  val header = if (direction == ArgumentDirection.INPUT) {
    localizedString(R.string.job_detail_item_input_arguments)
  } else {
    localizedString(R.string.job_detail_item_output_arguments)
  }
  val subtext = if (argumentList == null) {
    localizedString(R.string.job_detail_item_arguments_unparsable_error)
  } else if (argumentList.isEmpty()) {
    localizedString(R.string.job_detail_item_arguments_empty)
  } else {
    localizedString(R.string.job_detail_item_view_arguments)
  }
  return DetailItem.SubtextButtonWithArgumentList(
    JobDetailKey.INPUT_OUTPUT_VALUE,
    header,
    subtext,
    argumentList
  )
}

/**
 * Agent jobs show the host machine name, or "" when it is null. Otherwise a null robot shows the
 * state label from getJobStateLabel, and a present robot becomes a SubtextButton with the robot's
 * name.
 */
private fun robotItem(
  job: JobsValue,
  isAgentJob: Boolean,
  showJobStateLabel: Boolean
): DetailItem<JobDetailKey> {
  val jobState = JobStateViewModel(job.state)
  val text = job.robot

  return if (isAgentJob) {
    DetailItem.Info(
      infoType = JobDetailKey.ROBOT,
      title = localizedString(R.string.job_detail_item_robot),
      subTitle = job.hostMachineName ?: ""
    )
  } else {
    if (text == null) {
      DetailItem.Info(
        infoType = JobDetailKey.ROBOT,
        title = localizedString(R.string.job_detail_item_robot),
        subTitle = getJobStateLabel(jobState, showJobStateLabel)
      )
    } else {
      DetailItem.SubtextButton(
        infoType = JobDetailKey.ROBOT,
        title = localizedString(R.string.job_detail_item_robot),
        subTitle = text.name
      )
    }
  }
}

/**
 * Rows always come in this order: optional trigger button, spacer, process, optional environment,
 * robot, optional host machine, source, info, start, end, input and output arguments, spacer,
 * optional logs and screenshots buttons, spacer. Example: triggerCount 0, attendedRobotHasLicence
 * true, no host name and both feature flags false gives 11 rows.
 */
fun createItems(
  jobsValue: JobsValue,
  robotLogsEnabled: Boolean,
  screenCaptureEnabled: Boolean,
  hasValidLicense: Boolean,
  attendedRobotHasLicence: Boolean,
  isAgent: Boolean,
  localizeTenancyName: Boolean,
  showJobStateLabel: Boolean,
  triggerCount: Int
): List<DetailItem<JobDetailKey>> {
  val items = mutableListOf<DetailItem<JobDetailKey>>()

  if (triggerCount > 0) {
    items += triggerItem(triggerCount)
  }

  items += emptySpaceItem()
  items += processItem(jobsValue.determineProcessName(hasValidLicense))
  // Environment is shown only when both are false; a licensed attended robot or an agent job drops
  // it.
  if (!attendedRobotHasLicence && !isAgent) {
    items += environmentItem(jobsValue.determineEnvironmentName(hasValidLicense))
  }
  items += robotItem(jobsValue, isAgent, showJobStateLabel)
  // Null and empty names are both filtered. For agent jobs the robot row already shows this name,
  // so it appears in two rows.
  if (jobsValue.hostMachineName.isNotNullOrEmpty()) {
    items += hostMachineItem(jobsValue.hostMachineName)
  }
  items += machineSourceItem(jobsValue.sourceType, jobsValue.source, localizeTenancyName)

  items += infoItem(jobsValue.info)
  items += startTimeItem(jobsValue.startTime)
  items += endTimeItem(jobsValue.endTime)
  items += argumentsItem(jobsValue.inputArguments, ArgumentDirection.INPUT)
  items += argumentsItem(jobsValue.outputArguments, ArgumentDirection.OUTPUT)

  items += emptySpaceItem()

  if (robotLogsEnabled) {
    items += logsItem()
  }

  // Screenshots need all three conditions: capture enabled, a FAULTED state, and hasMediaRecorded
  // exactly true. A null flag counts as false.
  if (screenCaptureEnabled && JobStateViewModel(jobsValue.state).state == JobStateViewModel.JobState.FAULTED &&
     jobsValue.hasMediaRecorded == true
  ) {
    items += screenshotsItem()
  }

  items += emptySpaceItem()

  return items
}
