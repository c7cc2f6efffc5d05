package com.talsavio.realm.model

import io.realm.RealmModel
import io.realm.annotations.RealmClass

/**
 * group and queue can be set here, but this class has no getter for them.
 */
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

    /**
     * FavoriteJobEntity.matchesFavorite compares this with the machine id of a FavoriteJobModel.
     * Null matches a missing machine.
     */
    private var version: Int? = null
    private var name: String? = null
    private var label: String? = null
    private var group: JobGroup? = null
    private var queue: Queue? = null
}
