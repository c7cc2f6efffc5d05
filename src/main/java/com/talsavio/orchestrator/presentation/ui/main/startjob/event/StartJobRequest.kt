/*
 * Builds a StartJobRequestInfo either from live form values (createStartJobRequest) or from a
 * saved FavoriteJobModel (fromFavoriteJob). Both routes feed the same private helpers, which
 * choose the strategy string, job count, robot ids, machine session ids and an optional
 * machine-robot pair from the isModern, isMultiRobot and isSingleMachine flags. Form parameters
 * are serialized by toParameterJson, while a favorite supplies its stored input arguments as they
 * are.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.event

import com.talsavio.orchestrator.data.model.BaseMachineValue
import com.talsavio.orchestrator.data.model.MachineRobot
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.data.model.StartJobRequestInfo
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.BooleanInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel
import com.talsavio.realm.models.FavoriteJobModel
import org.json.JSONObject

/**
 * Parameters with a null value are skipped entirely, and a later parameter with the same name
 * overwrites an earlier one. Boolean inputs become a Boolean that is true only when the value's
 * text, after toLowerInvariant, equals "true".
 */
fun toParameterJson(parameterViewModels: List<ParameterViewModel>): String {
    val parameterMap = HashMap<String, Any?>()
    parameterViewModels.forEach { parameter ->
        parameter.parameterValue?.let {
            if (parameter.parameterInputType is BooleanInputType) {
                parameterMap[parameter.parameter.name] = it.toString().toLowerInvariant() == "true"
            } else {
                parameterMap[parameter.parameter.name] = it
            }
            // This runs after the type handling, so an empty text value becomes a null entry even
            // for a boolean input: "" is first mapped to false, then replaced by null.
            if (it.toString().isEmpty()) parameterMap[parameter.parameter.name] = null
        }
    }

    return JSONObject(parameterMap).toString()
}


/**
 * Unlike fromFavoriteJob, this serializes the parameters itself and takes the robot user and
 * connected machine from the form.
 */
fun createStartJobRequest(
    isModern: Boolean,
    isMultiRobot: Boolean,
    isSingleMachine: Boolean,
    process: ReleaseValue?,
    robotSelectionType: RobotSelectionType?,
    processExecutionTime: Int,
    robotSelections: List<SessionValue>?,
    currentParameterViewModelList: ArrayList<ParameterViewModel>,
    jobPriorityType: JobPriority?,
    jobType: RobotType?,
    robotUser: RobotsValue?,
    machine: BaseMachineValue?,
    connectedMachine: BaseMachineValue?,
): StartJobRequestInfo {
    val robotSelectionKey = getRobotSelectionKey(isModern, robotSelectionType)
    val jobCount = getJobCount(robotSelectionType, processExecutionTime)
    // Selections whose robot or robot id is null are dropped rather than failing the request.
    val robotIds = robotSelections?.mapNotNull { it.robot?.id?.toLong() }
    val robotIdsForRequest =
        getRobotIds(
            isModern,
            isSingleMachine,
            robotSelectionType,
            robotIds,
            robotUser?.id,
            machine?.id,
            connectedMachine?.id
        )
    val singleMachineIds = getSingleMachineIds(isMultiRobot, isSingleMachine, connectedMachine?.id)
    val machineRobot = createMachineRobot(isSingleMachine, robotUser?.id, machine?.id, connectedMachine?.id)

    val inputArguments = toParameterJson(currentParameterViewModelList)

    val releaseKeyForRequest = if (process != null) { process.key } else null

    // A runtime type is sent only for modern requests that have a job type; otherwise it is null.
    val runtimeTypeForRequest = if (isModern && jobType != null) {
        jobType.value
    } else null

    return StartJobRequestInfo(
        inputArguments = inputArguments,
        jobsCount = jobCount,
        releaseKey = releaseKeyForRequest,
        robotIds = robotIdsForRequest,
        machineSessionIds = singleMachineIds,
        machineRobots = machineRobot?.let { listOf(it) },
        strategy = robotSelectionKey,
        jobPriority = jobPriorityType?.value,
        runtimeType = runtimeTypeForRequest
    )
}

/**
 * The release key comes from the caller, not from the favorite. The first stored robot acts as the
 * robot user and the stored machine session as the connected machine, while the priority and input
 * arguments are copied unchanged.
 */
fun fromFavoriteJob(
    releaseKey: String?,
    favoriteJobModel: FavoriteJobModel,
    isModern: Boolean,
    isMultiRobot: Boolean,
    isSingleMachine: Boolean,
): StartJobRequestInfo {
    val robotSelectionType =
        RobotSelectionType.fromCode(favoriteJobModel.robotSelectionType)
    val robotSelectionKey = getRobotSelectionKey(isModern, robotSelectionType)
    // The fallback of 1 only matters for DYNAMIC_ALLOCATION, since getJobCount returns 0 for every
    // other type.
    val jobCount = getJobCount(robotSelectionType, favoriteJobModel.processExecutionTime ?: 1)

    val robotIds = favoriteJobModel.robots.mapNotNull {
        it.id?.toLong()
    }

    val robotIdsForRequest =
        getRobotIds(
            isModern,
            isSingleMachine,
            robotSelectionType,
            robotIds,
            favoriteJobModel.robots.firstOrNull()?.id,
            favoriteJobModel.machine?.id,
            favoriteJobModel.machineSession?.id
        )
    val singleMachineIds =
        getSingleMachineIds(isMultiRobot, isSingleMachine, favoriteJobModel.machineSession?.id)
    val machineRobot = createMachineRobot(
        isSingleMachine,
        favoriteJobModel.robots.firstOrNull()?.id,
        favoriteJobModel.machine?.id,
        favoriteJobModel.machineSession?.id
    )

    val inputArguments = favoriteJobModel.inputArguments

    val runtimeType = if (isModern) {
        favoriteJobModel.runtimeType
    } else null

    return StartJobRequestInfo(
        inputArguments = inputArguments,
        jobsCount = jobCount,
        releaseKey = releaseKey,
        robotIds = robotIdsForRequest,
        machineSessionIds = singleMachineIds,
        machineRobots = machineRobot?.let { listOf(it) },
        strategy = robotSelectionKey,
        jobPriority = favoriteJobModel.jobPriority,
        runtimeType = runtimeType
    )
}

/**
 * Modern requests always use "ModernJobsCount" whatever the selection type; otherwise a null or
 * unlisted type yields an empty string.
 */
private fun getRobotSelectionKey(
    isModern: Boolean,
    robotSelectionType: RobotSelectionType?
): String {
    return if (isModern) {
        "ModernJobsCount"
    } else {
        when(robotSelectionType) {
            RobotSelectionType.SPECIFIC_TYPE -> "Specific"
            RobotSelectionType.DYNAMIC_ALLOCATION -> "JobsCount"
            else -> ""
        }
    }
}

/**
 * For example, DYNAMIC_ALLOCATION with count 3 gives 3, while SPECIFIC_TYPE with count 3 gives 0.
 */
private fun getJobCount(
    robotSelectionType: RobotSelectionType?,
    count: Int
) = when(robotSelectionType) {
    RobotSelectionType.DYNAMIC_ALLOCATION -> count
    else -> 0
}

private fun createMachineRobot(
    isSingleMachine: Boolean,
    userId: Int?,
    machineId: Int?,
    machineSessionId: Int?
): MachineRobot? {
    // A pair is built only in single-machine mode when a machine is chosen but no session; robotId
    // may still be null.
    return if (isSingleMachine && machineId != null && machineSessionId == null) {
        MachineRobot(
            robotId = userId,
            machineId = machineId
        )
    } else null
}

private fun getSingleMachineIds(
    isMultiRobot: Boolean,
    isSingleMachine: Boolean,
    singleMachineId: Int?
): List<Long>? =
    if ((isSingleMachine || isMultiRobot) && singleMachineId != null) {
        listOf(singleMachineId.toLong())
    } else null

/**
 * Branches are tried in order, so single-machine mode overrides modern and selection type. In
 * single-machine mode the user id is sent here only when createMachineRobot would not build a
 * pair: with machine 5 and no session the robot goes into the pair instead and this returns null.
 */
private fun getRobotIds(
    isModern: Boolean,
    isSingleMachine: Boolean,
    robotSelectionType: RobotSelectionType?,
    robotIds: List<Long>?,
    userId: Int?,
    machineId: Int?,
    machineSessionId: Int?
): List<Long>? = when {
    isSingleMachine -> {
        if ((machineId == null || machineSessionId != null) && userId != null) {
            listOf(userId.toLong())
        } else null
    }
    isModern -> {
        if (userId != null) {
            listOf(userId.toLong())
        } else null
    }
    // Only the non-modern, multi-machine specific case sends the whole selection, which may be an
    // empty list.
    robotSelectionType == RobotSelectionType.SPECIFIC_TYPE -> {
        robotIds
    }
    else -> null
}
