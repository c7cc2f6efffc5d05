/*
 * Holds a capacity, name and weight and owns two lists: favorites of FavoriteJobEntity and records
 * of JobRecordWrapper. JobRecord objects that point here through their queue field appear in the
 * read-only jobRecords back-link.
 */
package com.talsavio.realm.model

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.RealmField
import io.realm.annotations.RealmClass

@RealmClass
open class Queue : RealmModel {
    fun getCapacity() = capacity
    fun getFavorites() = favorites
    fun getJobRecords() = jobRecords

    @JvmField var capacity: Int = 0
    @JvmField var favorites: RealmList<FavoriteJobEntity> = RealmList()
    @JvmField var records: RealmList<JobRecordWrapper> = RealmList()
    @JvmField var name: String? = null
    /**
     * weight is stored under the column unitId.
     */
    @RealmField("unitId") @JvmField var weight: Int? = null
    @LinkingObjects("queue")
    @JvmField val jobRecords: RealmResults<JobRecord>? = null
    fun getRecords() = records
    fun getWeight() = weight
    fun setCapacity(capacity: Int) { this.capacity = capacity }
    fun setFavorites(favorites: RealmList<FavoriteJobEntity>) { this.favorites = favorites }
    fun setRecords(records: RealmList<JobRecordWrapper>) { this.records = records }
    fun setName(name: String?) { this.name = name }
    fun setWeight(weight: Int?) { this.weight = weight }
    fun updateCapacity(capacity: Int) = setCapacity(capacity)
    fun updateName(name: String?) = setName(name)
    fun updateWeight(weight: Int?) = setWeight(weight)

    /**
     * Runs after the field initializers and puts new empty lists in both fields; setRecords and
     * setFavorites replace the list reference instead of copying elements.
     */
    init {
        setRecords(RealmList<JobRecordWrapper>())
        setFavorites(RealmList<FavoriteJobEntity>())
    }
}
