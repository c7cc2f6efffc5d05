/*
 * Turns a JobsValue into a FavoriteJobModel and decides whether a job matches a saved favorite,
 * checking process id and name first, then input arguments, then robot selection. Input arguments
 * are stripped of any entry equal to the release default, by parsing both sides as JSON and
 * keeping the raw input if parsing fails. The supportsDynamicAllocation flag runs through every
 * step, so the lenient and exact robot checks see a selection type built from that same flag.
 */
package com.talsavio.orchestrator.data.model.ext

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.extensions.toRobotModel
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.realm.models.FavoriteJobModel
import com.talsavio.realm.query.doInputArgumentsMatchJobArguments
import org.json.JSONException
import org.json.JSONObject

/**
 * With fullName false, the release name loses its processKey prefix plus one separator character,
 * e.g. name "Invoice_Prod" and key "Invoice" give substring(8) = "Prod"; a null name or key, or a
 * name no longer than the key, gives "".
 */
fun JobsValue.determineEnvironmentName(fullName: Boolean): String {
    return if (fullName) {
        release?.environment?.name.orEmpty()
    } else
        release?.name?.let { fullName ->
            release?.processKey?.let { processKey ->
                if (fullName.length > processKey.length) {
                    fullName.substring(processKey.length + 1)
                } else ""
            }
        } ?: ("")
}

/**
 * Arguments come back unchanged when either side is null or empty, so default stripping runs only
 * when both JSON strings are present.
 */
fun determineJobInputArguments(jobsInputArguments: String?, releaseInputArguments: String?): String? {
    val arguments: String? = when {
        jobsInputArguments.isNullOrEmpty() || releaseInputArguments.isNullOrEmpty() -> jobsInputArguments
        else -> removeDefaultArgumentsFromInputArguments(
            jobsInputArguments,
            releaseInputArguments
        )
    }

    return arguments
}

fun JobsValue.determineProcessName(fullName: Boolean) = if (fullName) {
    release?.name
} else {
    release?.processKey
}

/**
 * Lenient match keyed on the favorite's selection type: dynamic allocation fails only when it is
 * supported, the folder is not a Personal Workspace, and both robot lists are non-empty but
 * differ; specific type needs at least one job robot in the favorite's list; any other code never
 * matches.
 */
private fun doesRobotSelectionMatch(
    favoriteJob: FavoriteJobModel,
    job: FavoriteJobModel,
    supportsDynamicAllocation: Boolean
): Boolean {
    return when (favoriteJob.robotSelectionType) {
        RobotSelectionType.DYNAMIC_ALLOCATION.code -> {
            if (supportsDynamicAllocation && !UserManager.isCurrentFolderPersonalWorkspace()) { // not in Personal Workspace
                if (favoriteJob.robots.isNotEmpty() && job.robots.isNotEmpty() && favoriteJob.robots != job.robots) {
                    return false
                }
            }
            true
        }

        RobotSelectionType.SPECIFIC_TYPE.code -> {
            if (job.robots.isEmpty()) {
                return false
            }
            for (robot in job.robots) {
                if (favoriteJob.robots.contains(robot)) {
                    return true
                }
            }
            false
        }

        else -> {
            return false
        }
    }
}

/**
 * Dynamic allocation compares selection types, and robot lists too only when dynamic allocation is
 * supported; specific type compares robot lists alone without checking the second model's type.
 */
private fun doesRobotSelectionMatchExactly(
    favoriteJob1: FavoriteJobModel,
    favoriteJob2: FavoriteJobModel,
    supportsDynamicAllocation: Boolean
): Boolean {
    return when (favoriteJob1.robotSelectionType) {
        RobotSelectionType.DYNAMIC_ALLOCATION.code -> {
            return if (supportsDynamicAllocation) {
                favoriteJob1.robotSelectionType == favoriteJob2.robotSelectionType &&
                        favoriteJob1.robots == favoriteJob2.robots
            } else {
                favoriteJob1.robotSelectionType == favoriteJob2.robotSelectionType
            }
        }

        RobotSelectionType.SPECIFIC_TYPE.code -> {
            return favoriteJob1.robots == favoriteJob2.robots
        }

        else -> {
            return false
        }
    }
}

/**
 * The raw inputArguments of the job are matched against the favorite's arguments and the
 * favorite's process and package defaults, with missing package defaults treated as an empty list;
 * robot selection is checked last and only if process and arguments agree.
 */
fun JobsValue.isSimilarToFavoriteJob(
    favoriteJobModel: FavoriteJobModel,
    exactComparison: Boolean = false,
    supportsDynamicAllocation: Boolean
): Boolean {

    val favoriteJob = toFavoriteJobModel(supportsDynamicAllocation)

    // Compare Process IDs and names
    if (favoriteJob.process?.processId != favoriteJobModel.process?.processId ||
        favoriteJob.process?.processName != favoriteJobModel.process?.processName
    ) {
        return false
    }

    val inputArguments = this.inputArguments
    val favoriteInputArguments = favoriteJobModel.inputArguments
    val defaultsProcess = favoriteJobModel.process?.processDefaultArguments
    val defaultsPackage = favoriteJobModel.process?.packageDefaultArguments ?: listOf()

    val argumentsMatch = doInputArgumentsMatchJobArguments(
        inputArgs = inputArguments,
        favoriteInputArgs = favoriteInputArguments,
        jobArgs = defaultsProcess,
        packageDefaultArgs = defaultsPackage
    )

    if (!argumentsMatch) {
        return false
    }

    return if (exactComparison) {
        doesRobotSelectionMatchExactly(favoriteJobModel, favoriteJob, supportsDynamicAllocation)
    } else {
        doesRobotSelectionMatch(favoriteJobModel, favoriteJob, supportsDynamicAllocation)
    }
}

/**
 * Deleting through the key iterator removes the entry from jsonObjectInput itself, e.g. input
 * {"a":1,"b":2} with defaults {"a":1,"b":3} yields {"b":2}; on a JSONException the error is logged
 * and the input string is returned as given.
 */
private fun removeDefaultArgumentsFromInputArguments(
    inputArguments: String,
    defaultArguments: String
): String {

    try {
        val jsonObjectInput = JSONObject(inputArguments)
        val jsonObjectDefault = JSONObject(defaultArguments)
        val keys = jsonObjectInput.keys()

        while (keys.hasNext()) {
            val key = keys.next()
            if (jsonObjectDefault.has(key) && jsonObjectInput[key] == jsonObjectDefault[key]) {
                keys.remove()
            }
        }

        return jsonObjectInput.toString()
    } catch (e: JSONException) {
        Logger2
            .error("JobsValueExt", e.localizedMessage ?: "JSONException while removing default args from input args: $e")
        return inputArguments
    }
}

/**
 * Selection type is dynamic allocation when there is no robot or dynamic allocation is supported,
 * and specific type otherwise; robots holds at most the single job robot.
 */
fun JobsValue.toFavoriteJobModel(supportsDynamicAllocation: Boolean) = FavoriteJobModel(
    null,
    null,
    process = release?.toProcessModel(),
    processVersion = release?.processVersion,
    emptyList(),
    jobPriority = jobPriority,
    runtimeType = runtimeType,
    robotSelectionType = if (this.robot == null) {
        RobotSelectionType.DYNAMIC_ALLOCATION.code
    } else if (supportsDynamicAllocation) {
        RobotSelectionType.DYNAMIC_ALLOCATION.code
    } else {
        RobotSelectionType.SPECIFIC_TYPE.code
    },
    1,
    robots = this.robot?.toRobotModel(supportsDynamicAllocation)?.let { listOf(it) } ?: emptyList(),
    emptyList(),
    null,
    null,
    inputArguments = determineJobInputArguments(this.inputArguments, this.release?.inputArguments)
)
