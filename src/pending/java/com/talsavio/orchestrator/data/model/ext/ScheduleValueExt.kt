package com.talsavio.orchestrator.data.model.ext

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.DurationFormatter2
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.schedule.ScheduleUtils

fun ScheduleValue.determineNextRuntimeText(): String =
    if (enabled == true && ScheduleUtils.isTimeBased(this)) {
        DateTimeUtils.getDateTimeDifference(startProcessNextOccurrence, timeZoneIana)
    } else if (enabled == false) {
        R.string.OrchestratorMobileAndroid__ScheduleViewModel_Disabled_NextRuntime_Text.localizedString()
    } else {
        R.string.Element_NotAvailable.localizedString()
    }

fun ScheduleValue.determineStopAfterText(showMaxRuntime: Boolean): String =
    if (ScheduleUtils.isTimeBased(this)) {
        stopProcessExpression?.let {
            // A non-empty expression is read as seconds, and a null one gives an empty string.
            if (it != "") {
                DurationFormatter2.formatDuration(DateTimeUtils.secondsToDaysHoursMinutes(stopProcessExpression))
            } else {
                // With showMaxRuntime the empty expression itself is returned, so the result is
                // "".
                if (showMaxRuntime) stopProcessExpression else R.string.OrchestratorMobileAndroid__ScheduleViewModel_UnlimitedMaxRuntime_Text.localizedString(0)
            }
        }.orEmpty()
    } else {
        R.string.Element_NotAvailable.localizedString()
    }

fun ScheduleValue.determineTriggerDetails(): String? =
    if (ScheduleUtils.isTimeBased(this)) startProcessCronSummary else queueDefinitionName

fun ScheduleValue.determineProcessName(supportsModernFolders: Boolean) = when (supportsModernFolders) {
    true -> releaseName
    false -> packageName
}
