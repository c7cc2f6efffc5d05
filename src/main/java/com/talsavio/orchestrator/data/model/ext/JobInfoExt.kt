/*
 * Builds a favorite-job model from a job's info and the values chosen for it, so that the job can
 * be saved under a custom name.
 */
package com.talsavio.orchestrator.data.model.ext

import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.repository.JobInfo
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.extensions.toMachineModel
import com.talsavio.orchestrator.misc.extensions.toMachineSessionModel
import com.talsavio.orchestrator.misc.extensions.toRobotModel
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.realm.models.FavoriteJobModel

fun JobInfo.toFavoriteJobModelWithName(
    customName: String,
    jobsValue: JobsValue,
    cloudRuntime: Boolean
): FavoriteJobModel {
    // INHERITED is stored instead of the chosen priority when it equals the process's own
    // priority; for example, both set to High gives INHERITED. A differing value is kept as it is.
    val priority =
        if (jobsValue.jobPriority == this.process?.jobPriority) JobPriority.INHERITED.value else jobsValue.jobPriority

    // Choose DYNAMIC_ALLOCATION for RobotSelectionType on cloud runtime
    // or if there is no Robot selected.
    val robotSelectionType = if (cloudRuntime || jobsValue.robot == null)
        RobotSelectionType.DYNAMIC_ALLOCATION else RobotSelectionType.SPECIFIC_TYPE

    // No robot is stored when none was chosen or when the current folder is a personal workspace,
    // even if the selection type is SPECIFIC_TYPE.
    val rbt = if (jobsValue.robot == null || UserManager.instance.isCurrentFolderPersonalWorkspace()) listOf() else
        listOf(jobsValue.robot.toRobotModel(cloudRuntime))

    // The input arguments are merged from the chosen values and the process's own arguments by
    // determineJobInputArguments.
    return FavoriteJobModel(
        null,
        customName = customName,
        process = process?.toProcessModel(),
        processVersion = process?.processVersion,
        listOf(),
        jobPriority = priority,
        runtimeType = jobsValue.runtimeType,
        robotSelectionType = robotSelectionType.code,
        1,
        robots = rbt,
        listOf(),
        machine = this.machine?.toMachineModel(),
        machineSession = this.machineSession?.toMachineSessionModel(),
        inputArguments =
        determineJobInputArguments(jobsValue.inputArguments, this.process?.inputArguments)
    )
}
