/*
 * Maps each ProcessType to the string resource that labels a job's priority type.
 */
package com.talsavio.orchestrator.misc.extensions

import androidx.annotation.StringRes
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.process.ProcessType

@StringRes
fun ProcessType.determineStringResForJobPriorityType() = when (this) {
    ProcessType.PROCESS -> R.string.job_priority_execution
    ProcessType.TESTING -> R.string.job_priority_testing
    ProcessType.UNKNOWN -> R.string.job_priority_unknown
}
