/*
 * Stores a job's folder, environment, title, tags and flags plus a value held in rank, and links
 * it to a JobGroup and a Queue. FavoriteJobEntity and JobRecordWrapper point at it through their
 * jobRecord fields, and Realm exposes those holders here as read-only back-links. Every update
 * method just calls its set counterpart.
 */
package com.talsavio.realm.model

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.RealmField
import io.realm.annotations.RealmClass

@RealmClass
open class JobRecord : RealmModel {
    fun getTitle() = title
    fun getTags() = tags
    fun isEnabled() = enabled
    fun getEnvironment() = environment
    fun getRank() = rank
    fun getFolderName() = folderName
    fun isActive() = active
    fun setTitle(title: String?) { this.title = title }
    fun setTags(tags: RealmList<String>) { this.tags = tags }
    fun setEnabled(enabled: Boolean) { this.enabled = enabled }
    fun setEnvironment(environment: String?) { this.environment = environment }
    fun setRank(rank: Int?) { this.rank = rank }
    fun setFolderName(folderName: String?) { this.folderName = folderName }
    fun setActive(active: Boolean) { this.active = active }
    fun setGroup(group: JobGroup?) { this.group = group }
    fun setQueue(queue: Queue?) { this.queue = queue }
    fun updateTitle(title: String?) = setTitle(title)
    fun updateEnabled(enabled: Boolean) = setEnabled(enabled)
    fun updateEnvironment(environment: String?) = setEnvironment(environment)
    fun updateRank(rank: Int?) = setRank(rank)
    fun updateFolderName(folderName: String?) = setFolderName(folderName)
    fun updateActive(active: Boolean) = setActive(active)
    fun updateGroup(group: JobGroup?) = setGroup(group)
    fun updateQueue(queue: Queue?) = setQueue(queue)

    /**
     * Kotlin name rank, stored column processId; FavoriteJobEntity.matchesFavorite compares it
     * with the model's process id.
     */
    @RealmField("processId") @JvmField var rank: Int? = null
    @JvmField var folderName: String? = null
    @JvmField var environment: String? = null
    @JvmField var enabled: Boolean = false
    @JvmField var title: String? = null
    @JvmField var tags: RealmList<String> = RealmList()
    @JvmField var active: Boolean = false
    /**
     * Stored as tenant and unit; JobGroup.jobRecords and Queue.jobRecords are the reverse side of
     * these two links.
     */
    @RealmField("tenant") @JvmField var group: JobGroup? = null
    @RealmField("unit") @JvmField var queue: Queue? = null
    @LinkingObjects("jobRecord")
    @JvmField val favoriteJobs: RealmResults<FavoriteJobEntity>? = null
    @LinkingObjects("jobRecord")
    @JvmField val favoriteProcesses: RealmResults<JobRecordWrapper>? = null

    /**
     * Runs after the initializers, so a new record has empty tags and is active even though the
     * field default is false; enabled stays false.
     */
    init {
        setTags(RealmList<String>())
        setActive(true)
    }
}
