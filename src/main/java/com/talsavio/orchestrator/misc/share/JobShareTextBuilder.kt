/*
 * Builds the plain-text body shared for a job. A primary-formatted process line comes first, then
 * secondary-formatted lines, each followed by a line separator except the last. FeatureSet2 flags
 * decide how names are resolved, whether the environment line appears, and how the source label is
 * built.
 */
package com.talsavio.orchestrator.misc.share

import android.content.Context
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.ext.determineEnvironmentName
import com.talsavio.orchestrator.data.model.ext.determineProcessName
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.extensions.appendWithLineSeparator
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.extensions.withPrimaryShareValueFormatting
import com.talsavio.orchestrator.misc.extensions.withSecondaryShareValueFormatting
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.resolveJobLabel

/**
 * The appends run in display order, so reordering them reorders the shared text. The state line
 * always ends the text.
 */
fun JobsValue.createShareJobTextContent(context: Context, orchestratorSupportFeatureManager: FeatureSet2) =
        StringBuilder().let {
            it.appendWithLineSeparator(processLine(context, determineProcessName(orchestratorSupportFeatureManager.isNameResolutionSupported)))

            // The environment line is dropped when the feature set hides environments or when the
            // current folder is the personal workspace.
            if (!orchestratorSupportFeatureManager.isEnvironmentHidden && !UserManager.instance.isCurrentFolderPersonalWorkspace()) {
                it.appendWithLineSeparator(environmentLine(context, determineEnvironmentName(orchestratorSupportFeatureManager.isNameResolutionSupported)))
            }

            // The robot line is always present; robotLine substitutes a placeholder string for a
            // null or empty robot name.
            it.appendWithLineSeparator(robotLine(context, robot?.name))

            // The machine line is written only when the host machine name is non-null and
            // non-empty.
            if (hostMachineName.isNotNullOrEmpty()) {
                it.appendWithLineSeparator(machineLine(context, hostMachineName))
            }

            it.appendWithLineSeparator(sourceLine(context, sourceType, source, orchestratorSupportFeatureManager.shouldDisplayProvisionedSlot))
            it.appendWithLineSeparator(startTimeLine(context, startTime))
            it.appendWithLineSeparator(endTimeLine(context, endTime))
            // The last line uses plain append, so the shared text does not end with a line
            // separator.
            it.append(stateLine(context, state))
            it.toString()
        }

private fun processLine(context: Context, processName: String?) =
        context.getString(R.string.job_detail_process).withPrimaryShareValueFormatting(processName)

private fun environmentLine(context: Context, environmentName: String?) =
        context.getString(R.string.job_detail_environment).withSecondaryShareValueFormatting(environmentName)

/**
 * Both null and "" fall back to the job_details_empty_robot string.
 */
private fun robotLine(context: Context, robotName: String?) =
        context.getString(R.string.job_detail_robot)
                .withSecondaryShareValueFormatting(if (robotName.isNullOrEmpty()) context.getString(R.string.job_details_empty_robot) else robotName)

private fun machineLine(context: Context, machineName: String?) =
        context.getString(R.string.job_detail_machine)
                .withSecondaryShareValueFormatting(machineName)

private fun sourceLine(context: Context, sourceType: String?, source: String?, shouldDisplayProvisionedSlot: Boolean) =
        context.getString(R.string.job_detail_source)
                .withSecondaryShareValueFormatting(resolveJobLabel(sourceType, source, shouldDisplayProvisionedSlot))

/**
 * A null start time stays null and skips the date formatter; otherwise the time is formatted
 * without a timezone offset.
 */
private fun startTimeLine(context: Context, startTime: String?) =
        context.getString(R.string.job_detail_start_time)
                .withSecondaryShareValueFormatting(startTime?.let(DateTimeUtils.instance::formatDateWithoutTimezoneOffset))

private fun endTimeLine(context: Context, endTime: String?) =
        context.getString(R.string.job_detail_end_time)
                .withSecondaryShareValueFormatting(endTime?.let(DateTimeUtils.instance::formatDateWithoutTimezoneOffset))

private fun stateLine(context: Context, state: String?) =
        context.getString(R.string.jobs_header_state)
                .withSecondaryShareValueFormatting(state)
