/*
 * Describes a process by name and label plus a version stored as machineId, linked to a JobGroup
 * and a Queue under the columns tenant and unit. FavoriteJobEntity.matchesFavorite compares
 * getVersion with the model's machine id; each update method only calls its setter.
 */
package com.talsavio.realm.model

import io.realm.RealmModel
import io.realm.annotations.RealmField
import io.realm.annotations.RealmClass

@RealmClass
open class ProcessInfo : RealmModel {
    fun getVersion() = version
    fun getName() = name
    fun getLabel() = label
    fun setVersion(version: Int?) { this.version = version }
    fun setName(name: String?) { this.name = name }
    fun setLabel(label: String?) { this.label = label }
    fun setGroup(group: JobGroup?) { this.group = group }
    fun setQueue(queue: Queue?) { this.queue = queue }
    fun updateVersion(version: Int?) = setVersion(version)
    fun updateName(name: String?) = setName(name)
    fun updateLabel(label: String?) = setLabel(label)
    fun updateGroup(group: JobGroup?) = setGroup(group)
    fun updateQueue(queue: Queue?) = setQueue(queue)

    @RealmField("machineId") @JvmField var version: Int? = null
    @JvmField var name: String? = null
    @JvmField var label: String? = null
    @RealmField("tenant") @JvmField var group: JobGroup? = null
    @RealmField("unit") @JvmField var queue: Queue? = null
}
