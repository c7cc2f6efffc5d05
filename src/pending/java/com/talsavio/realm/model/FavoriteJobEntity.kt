package com.talsavio.realm.model

import com.talsavio.realm.models.FavoriteJobModel
import com.talsavio.realm.query.FavoriteJobCompareHelper
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.RealmClass

/**
 * A saved favourite job stored in Realm. matchesFavorite decides whether it corresponds to a given
 * FavoriteJobModel.
 */
@RealmClass
open class FavoriteJobEntity : RealmModel {
    private var processInfo: ProcessInfo? = null
    private var sortOrder: Int = 0
    private var jobName: String? = null
    private var owner: String? = null
    private var description: String? = null
    private var folderPath: String? = null
    private var rank: Int? = null
    private var pageSize: Int? = null
    private var displayName: String? = null
    private var processSummary: ProcessSummary? = null
    private lateinit var items: RealmList<ProcessItem>
    private var jobRecord: JobRecord? = null

    private var robotIds: RealmList<Int>? = null
    private var excludedItems: RealmList<ProcessItem>? = null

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
    fun setExcludedItems(excludedItems: RealmList<ProcessItem>?) { this.excludedItems = excludedItems }
    fun setOwner(owner: String?) { this.owner = owner }
    fun setJobName(jobName: String?) { this.jobName = jobName }
    fun setProcessInfo(processInfo: ProcessInfo?) { this.processInfo = processInfo }
    fun setProcessSummary(processSummary: ProcessSummary?) { this.processSummary = processSummary }
    fun setJobRecord(jobRecord: JobRecord?) { this.jobRecord = jobRecord }
    fun setRobotIds(robotIds: RealmList<Int>?) { this.robotIds = robotIds }
    fun setRank(rank: Int?) { this.rank = rank }
    fun setFolderPath(folderPath: String?) { this.folderPath = folderPath }
    fun setPageSize(pageSize: Int?) { this.pageSize = pageSize }
    fun setItems(items: RealmList<ProcessItem>) { this.items = items }
    fun setDescription(description: String?) { this.description = description }

    


    /**
     * items is lateinit, so it must be assigned here; otherwise getItems would throw before any
     * setItems call. robotIds and excludedItems also start as empty lists rather than null.
     */
    init { setRobotIds(RealmList<Int>()); setItems(RealmList<ProcessItem>()); setExcludedItems(RealmList<ProcessItem>()); }

    // Grouped: accessors
    fun getRobotIdList(): RealmList<Int>? = robotIds
    fun getRank(): Int? = rank
    fun getFolderPath(): String? = folderPath
    fun getPageSize(): Int? = pageSize
    fun getItems(): RealmList<ProcessItem> = items
    fun getDescription(): String? = description
    fun getDisplayName(): String? = displayName
    fun getExcludedItems(): RealmList<ProcessItem>? = excludedItems
    fun getSortOrder(): Int = sortOrder
    fun getOwner(): String? = owner
    fun getJobName(): String? = jobName
    fun getProcessInfo(): ProcessInfo? = processInfo
    fun getProcessSummary(): ProcessSummary? = processSummary
    fun getJobRecord(): JobRecord? = jobRecord

    // Grouped: matching
    fun matchesFavorite(favoriteJobModel: FavoriteJobModel): Boolean {
        // Every condition must hold, and evaluation stops at the first false one. With ?. a
        // missing object gives null, and null == null is true, so an entity with no jobRecord
        // matches a model with no process.
        return jobRecord?.getRank() == favoriteJobModel.process?.getProcessId() &&
            pageSize == favoriteJobModel.getRobotSelectionType() &&
            FavoriteJobCompareHelper.areInputArgsEqual(owner, favoriteJobModel.getInputArguments()) &&
            matchesJobs(favoriteJobModel) &&
            processInfo?.getVersion() == favoriteJobModel.machine?.getId() &&
            processSummary?.getTotalCount() == favoriteJobModel.machineSession?.getId()
    }

    /**
     * Items and robots are compared as sets of positions and ids, so order and repeats are
     * ignored. For example, positions [3, 1, 3] match robot ids [1, 3].
     */
    private fun matchesJobs(favoriteJobModel: FavoriteJobModel): Boolean {
        val itemPositions = items.map { it.getPosition() }.toSet()

        // The rank is only compared when the selection type is 1
        return (itemPositions == favoriteJobModel.getRobots().map { it.getId() }.toSet())
                && ((pageSize == favoriteJobModel.getRobotSelectionType())
                && (pageSize != 1 || rank == favoriteJobModel.getProcessExecutionTime()))
    }

}
