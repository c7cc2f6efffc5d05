/*
 * Records an active count, a status and a total count for a process, linked to a JobGroup and a
 * Queue through the columns tenant and unit; the update methods only forward to the setters.
 */
package com.talsavio.realm.model

import io.realm.RealmModel
import io.realm.annotations.RealmField
import io.realm.annotations.RealmClass

@RealmClass
open class ProcessSummary : RealmModel {
    fun getActiveCount() = activeCount
    fun getStatus() = status
    fun getTotalCount() = totalCount
    fun setActiveCount(activeCount: Int?) { this.activeCount = activeCount }
    fun setStatus(status: String?) { this.status = status }
    fun setTotalCount(totalCount: Int?) { this.totalCount = totalCount }
    fun setGroup(group: JobGroup?) { this.group = group }
    fun setQueue(queue: Queue?) { this.queue = queue }
    fun updateActiveCount(activeCount: Int?) = setActiveCount(activeCount)
    fun updateStatus(status: String?) = setStatus(status)
    fun updateTotalCount(totalCount: Int?) = setTotalCount(totalCount)
    fun updateGroup(group: JobGroup?) = setGroup(group)
    fun updateQueue(queue: Queue?) = setQueue(queue)

    /**
     * Stored as sessionId; matchesFavorite compares getTotalCount with the model's machineSession
     * id, so a null total matches only a null or missing session id.
     */
    @RealmField("sessionId") @JvmField var totalCount: Int? = null
    @JvmField var activeCount: Int? = null
    @JvmField var status: String? = null
    @RealmField("tenant") @JvmField var group: JobGroup? = null
    @RealmField("unit") @JvmField var queue: Queue? = null
}
