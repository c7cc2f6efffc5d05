/*
 * Picks a job's display label: Queue and Schedule jobs show the API label unchanged, and every
 * other job gets a localized string chosen by getResIdForSlingshot.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.detail

import androidx.annotation.StringRes
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.localizedString

fun resolveJobLabel(jobApiLabel: String?, apiLabel: String?, isModern: Boolean) = when (jobApiLabel) {
    "Queue", "Schedule" -> apiLabel
    else -> localizedString(getResIdForSlingshot(apiLabel, isModern))
}

/**
 * "Manual" takes precedence over isModern; any other or null apiLabel is decided by isModern.
 */
@StringRes
private fun getResIdForSlingshot(
        apiLabel: String?,
        isModern: Boolean): Int =
        if (apiLabel == "Manual") R.string.jobs_source_manual
        else if (isModern) R.string.jobs_modern_process_name
        else R.string.jobs_process_release_name
