/*
 * Describes a robot by name and machine name, a slot, three optional status flags, its JobGroup
 * and the queues it serves. JobGroup.robots is the reverse side of the jobGroup link, and each
 * update method forwards to its setter.
 */
package com.talsavio.realm.model

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.RealmField
import io.realm.annotations.RealmClass

@RealmClass
open class Robot : RealmModel {
    fun isEnabled() = enabled
    fun isConnected() = connected
    fun getJobGroup() = jobGroup
    fun getQueues() = queues
    fun isBusy() = busy
    fun setName(name: String?) { this.name = name }
    fun setEnabled(enabled: Boolean?) { this.enabled = enabled }
    fun setConnected(connected: Boolean?) { this.connected = connected }
    fun setBusy(busy: Boolean?) { this.busy = busy }
    fun setJobGroup(jobGroup: JobGroup?) { this.jobGroup = jobGroup }
    fun setQueues(queues: RealmList<Queue>) { this.queues = queues }
    fun setSlot(slot: Int?) { this.slot = slot }
    fun setMachineName(machineName: String?) { this.machineName = machineName }
    fun updateBusy(busy: Boolean?) = setBusy(busy)
    fun updateJobGroup(jobGroup: JobGroup?) = setJobGroup(jobGroup)
    fun updateSlot(slot: Int?) = setSlot(slot)
    fun updateMachineName(machineName: String?) = setMachineName(machineName)
    fun updateName(name: String?) = setName(name)
    fun updateEnabled(enabled: Boolean?) = setEnabled(enabled)
    fun updateConnected(connected: Boolean?) = setConnected(connected)

    @JvmField var name: String? = null
    @JvmField var machineName: String? = null
    @RealmField("tenant") @JvmField var jobGroup: JobGroup? = null

    /**
     * busy, enabled and connected are Boolean?, so each can be null as well as true or false, and
     * the constructor sets none of them.
     */
    @JvmField var busy: Boolean? = null
    /**
     * Stored as units; init gives each new robot a fresh empty list, and setQueues replaces the
     * list reference.
     */
    @RealmField("units") @JvmField var queues: RealmList<Queue> = RealmList()

    /**
     * slot is stored under the column userId.
     */
    @RealmField("userId") @JvmField var slot: Int? = null
    @JvmField var enabled: Boolean? = null
    @JvmField var connected: Boolean? = null

    init { setQueues(RealmList<Queue>()); }
}
