/*
 * Holds a group's size, code and two renamed string columns, and exposes read-only back-links to
 * the Robot, JobRecord and ProcessItem objects that point at it. Only the four scalar fields are
 * written, through set or the matching update method; Realm fills the three result lists from the
 * other side.
 */
package com.talsavio.realm.model

import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.RealmField
import io.realm.annotations.RealmClass

@RealmClass
open class JobGroup : RealmModel {
    /**
     * Each list getter here has a twin below (getJobRecords, getItems, getRobots) that returns the
     * same field.
     */
    fun getJobRecordList() = jobRecords
    fun getItemList() = items
    fun getDisplayName() = displayName
    fun getLabel() = label
    fun getRobotList() = robots
    fun setSize(size: Int?) { this.size = size }
    fun setDisplayName(displayName: String?) { this.displayName = displayName }
    fun setLabel(label: String?) { this.label = label }
    fun setCode(code: String?) { this.code = code }
    fun updateSize(size: Int?) = setSize(size)
    fun updateDisplayName(displayName: String?) = setDisplayName(displayName)
    fun updateLabel(label: String?) = setLabel(label)
    fun updateCode(code: String?) = setCode(code)

    @JvmField var size: Int? = null
    /**
     * displayName is stored as tenantId and label as uniqueId.
     */
    @RealmField("tenantId") @JvmField var displayName: String? = null
    @RealmField("uniqueId") @JvmField var label: String? = null
    @JvmField var code: String? = null
    /**
     * The null initializers are what an unmanaged object shows for these back-links.
     */
    @LinkingObjects("jobGroup")
    @JvmField val robots: RealmResults<Robot>? = null
    @LinkingObjects("group")
    @JvmField val jobRecords: RealmResults<JobRecord>? = null
    @LinkingObjects("group")
    @JvmField val items: RealmResults<ProcessItem>? = null

    fun getJobRecords() = jobRecords
    fun getItems() = items
    fun getRobots() = robots
}
