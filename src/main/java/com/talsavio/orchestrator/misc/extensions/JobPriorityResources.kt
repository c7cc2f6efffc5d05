/*
 * Maps each JobPriority to the drawable and the string shown for it. Both when expressions have no
 * else branch, so a new constant will not compile until both are extended.
 */
package com.talsavio.orchestrator.misc.extensions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.jobs.JobPriority

@DrawableRes
fun JobPriority.determineIconDrawableResForJobPriorityType(): Int =
    when (this) {
        JobPriority.HIGH -> R.drawable.round_layer_job_priority_high
        // NORMAL is shown as medium priority.
        JobPriority.NORMAL -> R.drawable.round_layer_job_priority_medium
        JobPriority.LOW -> R.drawable.round_layer_job_priority_low
        // INHERITED shares the unknown-priority icon, and the label below does the same.
        JobPriority.INHERITED -> R.drawable.round_layer_job_priority_unknown
    }

@StringRes
fun JobPriority.determineStringResForJobPriorityType(): Int =
    when (this) {
        JobPriority.HIGH -> R.string.priority_high
        JobPriority.NORMAL -> R.string.priority_medium
        JobPriority.LOW -> R.string.priority_low
        JobPriority.INHERITED -> R.string.priority_unknown
    }
