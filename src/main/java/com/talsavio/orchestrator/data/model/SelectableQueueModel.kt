/*
 * Holds a queue's name and id, an optional SLA in minutes and a replaceable process, and reports
 * whether a process counts as attached.
 */
package com.talsavio.orchestrator.data.model

data class SelectableQueueModel(
    val queueName: String?,
    val queueId: Int?,
    val slaTimeInMinutes: Int? = null,
    var process: ReleaseValue? = null,
) {
    /**
     * True only when slaTimeInMinutes is positive and process is set. A null SLA counts as 0, so
     * SLA null with a process gives false, while SLA 30 with a process gives true. Because process
     * is a var, the result can change after construction.
     */
    val hasAttachedProcess: Boolean
        get() = (slaTimeInMinutes ?: 0) > 0 && process != null
}
