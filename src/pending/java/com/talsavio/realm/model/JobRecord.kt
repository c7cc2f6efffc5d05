package com.talsavio.realm.model

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.RealmClass

/**
 * The group and queue links feed JobGroup.getJobRecords and Queue.getJobRecords. Realm fills those
 * from records that point back at them.
 */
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
    fun setTags(tags: RealmList<String>?) { this.tags = tags }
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
     * FavoriteJobEntity.matchesFavorite compares rank with the process id of a FavoriteJobModel.
     */
    private var rank: Int? = null
    private var folderName: String? = null
    private var environment: String? = null
    private var enabled: Boolean = false
    private var title: String? = null
    private var tags: RealmList<String>? = null
    private var active: Boolean = false
    private var group: JobGroup? = null
    private var queue: Queue? = null

    /**
     * Tags start as an empty list and active starts true, while enabled stays false. A new record
     * is therefore active but not enabled.
     */
    init {
        setTags(RealmList<String>())
        setActive(true)
    }
}
