/*
 * Maps a job's raw state string to a fixed set of states, and from that to a localized label and a
 * status icon for the row.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs2

import android.content.Context
import androidx.annotation.DrawableRes
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant

class JobStateViewModel(private val rawState: String?) {

    /**
     * Matching is done on the lower-cased string, so null or any value outside this list, for
     * example "archived", becomes UNKNOWN.
     */
    val state = when (rawState?.toLowerInvariant()) {
        "terminating" -> JobState.TERMINATING
        "stopped" -> JobState.STOPPED
        "suspended" -> JobState.SUSPENDED
        "faulted" -> JobState.FAULTED
        "successful" -> JobState.SUCCESSFUL
        "pending" -> JobState.PENDING
        "resumed" -> JobState.RESUMED
        "running" -> JobState.RUNNING
        "stopping" -> JobState.STOPPING
        else -> JobState.UNKNOWN
    }

    fun getStateLabel(context: Context): String? {
        return when (state) {
            JobState.SUCCESSFUL -> context.getString(R.string.successful)
            JobState.FAULTED -> context.getString(R.string.faulted)
            JobState.STOPPED -> context.getString(R.string.stopped)
            JobState.PENDING -> context.getString(R.string.pending)
            JobState.RUNNING -> context.getString(R.string.running)
            JobState.STOPPING -> context.getString(R.string.stopping)
            JobState.TERMINATING -> context.getString(R.string.terminating)
            JobState.SUSPENDED -> context.getString(R.string.suspended)
            JobState.RESUMED -> context.getString(R.string.resumed)
            // Unknown states show the raw text as it is rather than a localized word, and null
            // when there was none.
            JobState.UNKNOWN -> rawState
        }
    }

    @DrawableRes
    fun getIconRes(): Int {
        return when (state) {
            JobState.SUCCESSFUL -> R.drawable.ic_check_circle_accent
            JobState.FAULTED -> R.drawable.ic_error_circle
            JobState.STOPPED -> R.drawable.ic_stop_circle
            JobState.PENDING -> R.drawable.ic_pending_accent
            // Running and stopping share an icon; terminating, suspended, resumed and unknown all
            // fall through to the question icon.
            JobState.RUNNING, JobState.STOPPING -> R.drawable.ic_job_start
            else -> R.drawable.ic_question_circle
        }
    }

    /**
     * UNKNOWN is the catch-all for any raw state that matches none of the others.
     */
    enum class JobState {
        SUCCESSFUL,
        FAULTED,
        STOPPED,
        PENDING,
        RUNNING,
        STOPPING,
        TERMINATING,
        SUSPENDED,
        RESUMED,
        UNKNOWN
    }
}
