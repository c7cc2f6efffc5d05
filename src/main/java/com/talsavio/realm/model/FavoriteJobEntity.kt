/*
 * Persists a favorite job as a Realm object keyed by sortOrder, with links to a ProcessInfo, a
 * ProcessSummary and a JobRecord, two ProcessItem lists and a list of integer ids. Callers fill it
 * through the set or update methods and read it through the get methods, all of which touch the
 * fields directly. matchesFavorite checks a stored favorite against a FavoriteJobModel field by
 * field and hands the robot-set and rank test to matchesJobs.
 */
package com.talsavio.realm.model

import com.talsavio.realm.models.FavoriteJobModel
import com.talsavio.realm.query.areInputArgsEqual
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.RealmField
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class FavoriteJobEntity : RealmModel {
    @JvmField var processInfo: ProcessInfo? = null
    /**
     * Primary key, stored under the column favoriteJobId; each stored object needs a distinct
     * value, and every new object starts at 0.
     */
    @PrimaryKey @RealmField("favoriteJobId") @JvmField var sortOrder: Int = 0
    @JvmField var jobName: String? = null
    @JvmField var owner: String? = null
    @JvmField var description: String? = null
    @JvmField var folderPath: String? = null
    @JvmField var rank: Int? = null
    @JvmField var pageSize: Int? = null
    @JvmField var displayName: String? = null
    @JvmField var processSummary: ProcessSummary? = null
    /**
     * Only items feeds matchesJobs and the ProcessItem.favoriteJobs back-link; excludedItems holds
     * the same type but is used by neither.
     */
    @JvmField var items: RealmList<ProcessItem> = RealmList()
    @JvmField var jobRecord: JobRecord? = null

    @JvmField var robotIdList: RealmList<Int> = RealmList()
    @JvmField var excludedItems: RealmList<ProcessItem> = RealmList()

    /**
     * Each updateX method here is the same plain assignment as its setX counterpart.
     */
    fun updateJobRecord(jobRecord: JobRecord?) { this.jobRecord = jobRecord }

    /** Update convenience methods for simple fields */
    fun updateDisplayName(displayName: String?) { this.displayName = displayName }
    fun updateOwner(owner: String?) { this.owner = owner }
    fun updateJobName(jobName: String?) { this.jobName = jobName }
    fun updateProcessInfo(processInfo: ProcessInfo?) { this.processInfo = processInfo }
    fun updateProcessSummary(processSummary: ProcessSummary?) { this.processSummary = processSummary }
    fun updateRank(rank: Int?) { this.rank = rank }
    fun updateFolderPath(folderPath: String?) { this.folderPath = folderPath }
    fun updatePageSize(pageSize: Int?) { this.pageSize = pageSize }
    fun updateDescription(description: String?) { this.description = description }

    // Grouped: modifiers
    fun setDisplayName(displayName: String?) { this.displayName = displayName }
    /**
     * These list setters swap the list reference itself rather than copying elements into the
     * current list.
     */
    fun setExcludedItems(excludedItems: RealmList<ProcessItem>) { this.excludedItems = excludedItems }
    fun setOwner(owner: String?) { this.owner = owner }
    fun setJobName(jobName: String?) { this.jobName = jobName }
    fun setProcessInfo(processInfo: ProcessInfo?) { this.processInfo = processInfo }
    fun setProcessSummary(processSummary: ProcessSummary?) { this.processSummary = processSummary }
    fun setJobRecord(jobRecord: JobRecord?) { this.jobRecord = jobRecord }
    fun setRobotIds(robotIds: RealmList<Int>) { this.robotIdList = robotIds }
    fun setRank(rank: Int?) { this.rank = rank }
    fun setFolderPath(folderPath: String?) { this.folderPath = folderPath }
    fun setPageSize(pageSize: Int?) { this.pageSize = pageSize }
    fun setItems(items: RealmList<ProcessItem>) { this.items = items }
    fun setDescription(description: String?) { this.description = description }

    


    /**
     * Runs after the property initializers above, so each of the three lists starts as a fresh
     * empty RealmList.
     */
    init { setRobotIds(RealmList<Int>()); setItems(RealmList<ProcessItem>()); setExcludedItems(RealmList<ProcessItem>()); }

    // Grouped: accessors
    fun getRobotIdList(): RealmList<Int> = robotIdList
    fun getRank(): Int? = rank
    fun getFolderPath(): String? = folderPath
    fun getPageSize(): Int? = pageSize
    fun getItems(): RealmList<ProcessItem> = items
    fun getDescription(): String? = description
    fun getDisplayName(): String? = displayName
    fun getExcludedItems(): RealmList<ProcessItem> = excludedItems
    fun getSortOrder(): Int = sortOrder
    fun getOwner(): String? = owner
    fun getJobName(): String? = jobName
    fun getProcessInfo(): ProcessInfo? = processInfo
    fun getProcessSummary(): ProcessSummary? = processSummary
    fun getJobRecord(): JobRecord? = jobRecord

    // Grouped: matching
    fun matchesFavorite(favoriteJobModel: FavoriteJobModel): Boolean {
        // The clauses are checked left to right with short-circuiting, so matchesJobs runs only
        // after the earlier ones agree. The ?. chains turn a missing link into null: no jobRecord
        // matches a model whose process or processId is null, but not one with a non-null
        // processId. rank, version and totalCount are persisted as processId, machineId and
        // sessionId.
        return jobRecord?.getRank() == favoriteJobModel.process?.processId &&
            pageSize == favoriteJobModel.robotSelectionType &&
            areInputArgsEqual(owner, favoriteJobModel.inputArguments) &&
            matchesJobs(favoriteJobModel) &&
            processInfo?.getVersion() == favoriteJobModel.machine?.id &&
            processSummary?.getTotalCount() == favoriteJobModel.machineSession?.id
    }

    /**
     * True only when item positions and robot ids form the same set, pageSize equals the selection
     * type and, for pageSize 1, rank equals processExecutionTime. A null pageSize passes the != 1
     * guard, so rank is then ignored.
     */
    private fun matchesJobs(favoriteJobModel: FavoriteJobModel): Boolean {
        // Positions [3, 1, 3] collapse to {1, 3}, so order and repeats are ignored and the robots'
        // ids must yield exactly that set.
        val itemPositions = items.map { it.getPosition() }.toSet()

        // The rank is only compared when the selection type is 1
        return (itemPositions == favoriteJobModel.robots.map { it.id }.toSet())
                && ((pageSize == favoriteJobModel.robotSelectionType)
                && (pageSize != 1 || rank == favoriteJobModel.processExecutionTime))
    }

}
