/*
 * Builds display strings for a schedule's next run, stop limit, trigger and process name,
 * branching on whether ScheduleValueHelper treats it as time based.
 */
package com.talsavio.orchestrator.data.model.ext

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.formatDuration
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.schedule.ScheduleValueHelper

/**
 * An enabled schedule that is not time based, or one with a null enabled flag, falls through to
 * the not-available text.
 */
fun ScheduleValue.determineNextRuntimeText(): String =
    if (enabled == true && ScheduleValueHelper.isTimeBased(this)) {
        DateTimeUtils.getDateTimeDifference(startProcessNextOccurrence, timeZoneIana)
    } else if (enabled == false) {
        localizedString(R.string.OrchestratorMobileAndroid__ScheduleViewModel_Disabled_NextRuntime_Text)
    } else {
        localizedString(R.string.Element_NotAvailable)
    }

/**
 * A non-empty expression is read as seconds and formatted as days, hours and minutes; an empty one
 * gives "" when showMaxRuntime is set and the unlimited text otherwise; a null one gives "".
 */
fun ScheduleValue.determineStopAfterText(showMaxRuntime: Boolean): String =
    if (ScheduleValueHelper.isTimeBased(this)) {
        stopProcessExpression?.let {
            if (it != "") {
                formatDuration(DateTimeUtils.secondsToDaysHoursMinutes(stopProcessExpression))
            } else {
                if (showMaxRuntime) stopProcessExpression else localizedString(R.string.OrchestratorMobileAndroid__ScheduleViewModel_UnlimitedMaxRuntime_Text, 0)
            }
        }.orEmpty()
    } else {
        localizedString(R.string.Element_NotAvailable)
    }

/**
 * Time-based schedules show the cron summary, others the queue definition name.
 */
fun ScheduleValue.determineTriggerDetails(): String? =
    if (ScheduleValueHelper.isTimeBased(this)) startProcessCronSummary else queueDefinitionName

fun ScheduleValue.determineProcessName(supportsModernFolders: Boolean) = when (supportsModernFolders) {
    true -> releaseName
    false -> packageName
}
