package com.talsavio.orchestrator.misc.extensions

import com.talsavio.core.Logger
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.RobotId
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.JobDetailArgument
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel

/**
 * Determines if the supplied [List] contains elements of the same value as this [List]. May be out of order.
 *
 * @param list The [List] which will be compared with this [List].
 * @return Whether or not the supplied [List] has elements of the same value as this [List], ignoring ordering of elements.
 */
internal infix fun <T> List<T>.contentEquals(list: List<T>?): Boolean {
    // Checks size and containment only, not per-element counts: [a, a, b] and [a, b, b] compare
    // equal. A null list is never equal.
    return (list != null) && (size == list.size) && containsAll(list)
}

internal fun List<QueueDefinitionValue>.getSLAInMinutesIfAvailable(): Map<Int, Int?> {
    // Entries with a null id are dropped, while slaInMinutes may still be null. If two ids convert
    // to the same Int, toMap keeps the later one.
    return mapNotNull {
        it.id?.toInt()?.let { key ->
            key to it.slaInMinutes
        }
    }.toMap()
}

fun List<JobDetailArgument>.toFormattedArgumentsString(): String {
    // Entries are joined by newlines with no trailing one, and an empty list gives an empty
    // string. Example: keys a, b with values 1, 2 give "a: 1\nb: 2".
    return iterator().let { iterator ->
        StringBuilder().apply {
            while (iterator.hasNext()) {
                val next = iterator.next()
                append("${next.key}: ${next.value}")
                if (iterator.hasNext()) {
                    append("\n")
                }
            }
        }
    }.toString()
}

/**
 * True only for a non-null list with at least one element.
 */
internal fun <T> List<T>?.isNotNullOrEmpty() = !isNullOrEmpty()

/**
 * Determines if the supplied [List] of start job Parameters are equal to another list. Both [ParameterViewModel.parameterInputType] and
 * [ParameterViewModel.parameterValue] will be matched.
 *
 * @param startJobParamsCompared The [List] which will be compared with [startJobParams].
 * @param startJobParams The [List] which will be compared with [startJobParamsCompared].
 * @return Whether or not the supplied [List]s of start job parameters are equal.
 */
fun areStartJobParamsEqual(
    startJobParamsCompared: List<ParameterViewModel>?,
    startJobParams: List<ParameterViewModel>?
): Boolean {
    // Two null lists count as equal.
    if (startJobParams == null && startJobParamsCompared == null) return true

    if (startJobParams?.size != startJobParamsCompared?.size) return false

    // Compares entries by index after convert, so order matters. A null input type yields null, so
    // two entries both lacking a type match.
    startJobParams?.forEachIndexed { index, viewModel ->
        val viewModelIterated = viewModel.parameterValue
        val typeIterated = viewModel.parameterInputType?.convert(viewModelIterated)

        val viewModelCompared = startJobParamsCompared?.get(index)?.parameterValue
        val typeCompared = startJobParamsCompared?.get(index)?.parameterInputType?.convert(viewModelCompared)

        if (typeIterated != typeCompared) {
            return false
        }
    }

    return true
}

internal fun List<SessionValue>.mapRobotIds(): List<RobotId> {
    // Sessions without a robot or robot id are skipped. A NumberFormatException from RobotId is
    // logged and reported, and that entry is skipped too.
    return this.mapNotNull {
        it.robot?.id?.toLong()?.let { safeRobotId ->
            try {
                RobotId(safeRobotId)
            } catch (e: NumberFormatException) {
                Logger.logMessageAndReport("ListExt", "mapRobotIds", "Exception parsing $safeRobotId", e)
                null
            }
        }
    }
}

/**
 * Replaces the [TaskValue] in this with [updatedTaskValue], or adds it if it doesn't exist in the list.
 *
 * @param updatedTaskValue The [TaskValue] which will replace the matching [TaskValue] already existing in this list.
 */
internal fun MutableList<TaskValue>.replaceOrAdd(updatedTaskValue: TaskValue) {
    // Matches by id, and only the first match is replaced; indexOf finds its position by equality.
    // With no match the value is appended at the end.
    find { it.id == updatedTaskValue.id }.also {
        if (it == null) {
            add(updatedTaskValue)
        } else {
            set(indexOf(it), updatedTaskValue)
        }
    }
}
