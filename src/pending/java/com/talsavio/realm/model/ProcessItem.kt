package com.talsavio.realm.model

import io.realm.RealmModel
import io.realm.annotations.RealmClass

/**
 * Setting group makes this item appear in that JobGroup's getItems results.
 */
@RealmClass
open class ProcessItem : RealmModel {
    fun getPosition() = position
    fun getItemName() = itemName
    fun setPosition(position: Int?) { this.position = position }
    fun setItemName(itemName: String?) { this.itemName = itemName }
    fun setGroup(group: JobGroup?) { this.group = group }
    fun setQueue(queue: Queue?) { this.queue = queue }
    fun updatePosition(position: Int?) = setPosition(position)
    fun updateItemName(itemName: String?) = setItemName(itemName)
    fun updateGroup(group: JobGroup?) = setGroup(group)
    fun updateQueue(queue: Queue?) = setQueue(queue)

    /**
     * FavoriteJobEntity.matchesJobs matches the set of positions against the set of robot ids.
     */
    private var position: Int? = null
    private var itemName: String? = null
    private var group: JobGroup? = null
    private var queue: Queue? = null
}
