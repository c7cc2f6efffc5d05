/*
 * Turns queue definitions into selectable models and attaches to each the release whose id matches
 * the queue's releaseId.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.queueselect.adapter

import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.SelectableQueueModel

/**
 * A null list gives an empty list. When no release matches, the release is null; when several
 * match, find returns the first one.
 */
fun List<QueueDefinitionValue>?.toSelectableQueues(responseList: List<ReleaseValue>?): List<SelectableQueueModel> {
    return this?.map {
        SelectableQueueModel(
            it.name,
            it.id,
            it.slaInMinutes,
            findReleaseById(it.releaseId, responseList)
        )
    } ?: emptyList()
}

private fun findReleaseById(id: Int?, releases: List<ReleaseValue>?): ReleaseValue? {
    return releases?.find { it.id == id }
}
