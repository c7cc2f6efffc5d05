package com.talsavio.orchestrator.misc

import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.misc.extensions.RobotType
import com.talsavio.orchestrator.misc.extensions.getRobotType
import com.talsavio.orchestrator.presentation.ui.main.jobs2.JobStateViewModel
import com.talsavio.orchestrator.presentation.ui.main.jobs2.JobStateViewModel.JobState
import com.talsavio.orchestrator.R

/**
 * Checks whether the job state is one of [JobState.SUCCESSFUL], [JobState.FAULTED] or [JobState.STOPPED]
 */
private fun isJobStateInProgress(jobState: JobStateViewModel) = when (jobState.state) {
    // Only SUCCESSFUL, FAULTED and STOPPED return true; every other state returns false.
    JobState.SUCCESSFUL -> true
    JobState.FAULTED -> true
    JobState.STOPPED -> true
    else -> false
}

/**
 * Checks whether the job state is one of [JobState.SUCCESSFUL], [JobState.FAULTED] or [JobState.STOPPED]
 */
private fun isJobStateRunnable(jobState: JobStateViewModel) = when (jobState.state) {
    // Same set of states as isJobStateInProgress, so isFavoritable and isJobStateApplicable agree
    // on state.
    JobState.SUCCESSFUL -> true
    JobState.FAULTED -> true
    JobState.STOPPED -> true
    else -> false
}

/**
 * The robot type is only checked when a robot is given and [emulateConnectionFailure] is set;
 * otherwise the robot counts as usable.
 */
private fun isRobotUsable(robot: RobotsValue?, emulateConnectionFailure: Boolean): Boolean {
    return if (robot != null && emulateConnectionFailure) {
        // A robot whose type is neither Attended nor Unattended fails only while
        // emulateConnectionFailure is set.
        when (robot.getRobotType()) {
            RobotType.ATTENDED -> true
            RobotType.UNATTENDED -> true
            else -> false
        }
    } else {
        true
    }
}

/**
 * A job can be marked as favorite unless it comes from an agent, its robot is not usable,
 * its state does not allow it or its release forbids it.
 */
fun isFavoritable(
    jobState: JobStateViewModel,
    job: JobsValue?,
    emulateConnectionFailure: Boolean
) =
    job?.sourceType != "Agent" &&
            isRobotSelectable(robot = job?.robot, emulateConnectionFailure = emulateConnectionFailure) &&
            isJobStateInProgress(jobState) &&
            (job?.release?.canBeFavorite ?: true)


/**
 * Whether a job not started by an agent can be stopped in its current state.
 */
fun canStopJob(jobState: JobStateViewModel, robot: RobotsValue?, sourceType: String?, emulateConnectionFailure: Boolean) =
    sourceType != "Agent" && when (jobState.state) {
        // Stopping is limited to these states, each still needing a usable robot. Agent jobs are
        // excluded by the sourceType check, and a null sourceType passes it.
        JobState.PENDING -> isRobotUsable(robot, emulateConnectionFailure)
        JobState.RUNNING -> isRobotUsable(robot, emulateConnectionFailure)
        else -> false
    }

/**
 * @see[isJobStateRunnable]
 * @see[isRobotSelectable]
 */
fun isJobStateApplicable(jobState: JobStateViewModel, job: JobsValue?, emulateConnectionFailure: Boolean) =
    job?.sourceType != "Agent" &&
            isRobotSelectable(robot = job?.robot, emulateConnectionFailure = emulateConnectionFailure) &&
            isJobStateRunnable(jobState)

/**
 * @see[isRobotUsable]
 */
private fun isRobotSelectable(robot: RobotsValue?, emulateConnectionFailure: Boolean) =
    isRobotUsable(robot, emulateConnectionFailure)

/**
 * Returns an empty label for some states when [emulateConnectionFailure] is set, else the default label.
 */
fun getJobStateLabel(jobState: JobStateViewModel, emulateConnectionFailure: Boolean): String = if (emulateConnectionFailure) {
    // The empty label applies to the same three states accepted by isJobStateRunnable. Every other
    // state, and every state without emulation, gets the default label.
    when (jobState.state) {
        JobState.SUCCESSFUL -> ""
        JobState.FAULTED -> ""
        JobState.STOPPED -> ""
        else -> localizedString(R.string.job_state_default_label)
    }
} else localizedString(R.string.job_state_default_label)

/**
 * Whether a job not started by an agent is suspended.
 */
fun isSuspendedNonAgentJob(jobState: JobStateViewModel, job: JobsValue?) =
    job?.sourceType != "Agent" &&
            jobState.state == JobState.SUSPENDED

/**
 * Whether a job not started by an agent can be started again in its current state.
 */
fun canStartRobotJob(jobState: JobStateViewModel, robot: RobotsValue?, sourceType: String?, emulateConnectionFailure: Boolean) =
    sourceType != "Agent" && when (jobState.state) {
        // Starting again is limited to these four states, each still needing a usable robot.
        JobState.SUSPENDED -> isRobotUsable(robot, emulateConnectionFailure)
        JobState.FAULTED -> isRobotUsable(robot, emulateConnectionFailure)
        JobState.STOPPED -> isRobotUsable(robot, emulateConnectionFailure)
        else -> false
    }
