package com.talsavio.orchestrator.data.model.ext

import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.misc.extensions.contentEquals
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.realm.models.FavoriteJobModel
import com.talsavio.realm.query.areInputArgsEqual

fun FavoriteJobModel.didFavoriteJobChange(
    editedFavoriteJob: FavoriteJobModel,
    cloudRuntime: Boolean
): Boolean {
    // Any differing field counts as a change. runtimeType is compared only on cloud runtime, and
    // input arguments are compared through FavoriteJobCompareHelper rather than plain equality.
    return customName != editedFavoriteJob.customName ||
            process?.processId != editedFavoriteJob.process?.processId ||
            jobPriority != editedFavoriteJob.jobPriority ||
            (cloudRuntime && runtimeType != editedFavoriteJob.runtimeType) ||
            didRobotSelectionChange(
                this,
                editedFavoriteJob,
                cloudRuntime
            ) ||
            machine != editedFavoriteJob.machine ||
            machineSession != editedFavoriteJob.machineSession ||
            !areInputArgsEqual(
                inputArguments,
                editedFavoriteJob.inputArguments
            )
}

/**
 * Keeps the receiver's order. A job without a process has a null id, which never matches the
 * non-null ids.
 */
fun List<FavoriteJobModel>.findJobsWithProcesses(processIds: List<Int>): List<FavoriteJobModel> {
    val foundFavoriteJobs = mutableListOf<FavoriteJobModel>()

    forEach {
        if (processIds.contains(it.process?.processId)) {
            foundFavoriteJobs.add(it)
        }
    }

    return foundFavoriteJobs
}

/**
 * Finds the jobs whose process versions that are different than the process versions of
 * the given [List] of [ReleaseValue]
 */
fun List<FavoriteJobModel>.findJobsWithChangedProcesses(releaseValues: List<ReleaseValue>): List<FavoriteJobModel> {
    // Jobs carrying error 1 are skipped here and are picked up by findJobsWithResetProcesses once
    // the versions match again. Both versions must be non-empty, so a missing version never counts
    // as a change.
    val foundFavoriteJobs = mutableListOf<FavoriteJobModel>()

    // Compare the job process versions with the release (package) versions
    forEach { job ->
        val foundRelease = releaseValues.firstOrNull { releaseValue ->
            releaseValue.id == job.process?.processId &&
                    releaseValue.processVersion != job.processVersion &&
                    !job.errors.contains(1) &&
                    isNotNullOrEmpty(job.processVersion) && isNotNullOrEmpty(releaseValue.processVersion)
        }

        if (foundRelease != null) {
            foundFavoriteJobs.add(job)
        }
    }

    return foundFavoriteJobs
}


/**
 * Finds the jobs whose process versions that are the same as the process versions of the given [List]
 * of [ReleaseValue] but have an error previously
 */
fun List<FavoriteJobModel>.findJobsWithResetProcesses(releaseValues: List<ReleaseValue>): List<FavoriteJobModel> {
    val foundFavoriteJobs = mutableListOf<FavoriteJobModel>()

    // The job must carry error 1 and its version must equal the release's. The job's own version
    // is non-empty only through that equality with a non-empty release version.
    forEach { job ->
        val foundRelease = releaseValues.firstOrNull { releaseValue ->
            releaseValue.id == job.process?.processId &&
                    releaseValue.processVersion == job.processVersion &&
                    job.errors.contains(1) &&
                    isNotNullOrEmpty(releaseValue.processVersion)
        }

        if (foundRelease != null) {
            foundFavoriteJobs.add(job)
        }
    }

    return foundFavoriteJobs
}

private fun didRobotSelectionChange(
    favoriteJob: FavoriteJobModel,
    editedFavoriteJob: FavoriteJobModel,
    cloudRuntime: Boolean
): Boolean {
    // On cloud runtime, a change of the robots or of the execution time is a change
    if (cloudRuntime)
        return !(favoriteJob.robots.contentEquals(editedFavoriteJob.robots) &&
                favoriteJob.processExecutionTime == editedFavoriteJob.processExecutionTime)

    // Otherwise, a change of the selection type is a change
    if (favoriteJob.robotSelectionType != editedFavoriteJob.robotSelectionType)
        return true

    // The two selection types are equal here, so the edited type also describes the original. With
    // specific robots only the robot list matters; otherwise only the execution time matters.
    return when (RobotSelectionType.fromCode(editedFavoriteJob.robotSelectionType)) {
        RobotSelectionType.SPECIFIC_TYPE -> !favoriteJob.robots.contentEquals(editedFavoriteJob.robots)
        else -> favoriteJob.processExecutionTime != editedFavoriteJob.processExecutionTime
    }
}
