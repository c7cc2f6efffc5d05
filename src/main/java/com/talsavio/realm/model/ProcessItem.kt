/*
 * Holds an item name and position and links to a JobGroup and a Queue under the columns tenant and
 * unit; every update method calls its set counterpart.
 */
package com.talsavio.realm.model

import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.RealmField
import io.realm.annotations.RealmClass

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
     * Stored as robotId; FavoriteJobEntity.matchesJobs gathers these positions into a set and
     * compares it with the model's robot ids.
     */
    @RealmField("robotId") @JvmField var position: Int? = null
    @JvmField var itemName: String? = null
    @RealmField("tenant") @JvmField var group: JobGroup? = null
    @RealmField("unit") @JvmField var queue: Queue? = null
    /**
     * Back-link through FavoriteJobEntity.items only; appearing in a favorite's excludedItems does
     * not show up here.
     */
    @LinkingObjects("items")
    @JvmField val favoriteJobs: RealmResults<FavoriteJobEntity>? = null
}
