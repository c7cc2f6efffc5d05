/*
 * Keeps each user's list of favorite jobs in Realm behind the QueueItemStore interface. Each
 * public method opens a block through RealmTransactions and reads or changes the unit's favorites
 * list, or entities found by id. runOnUnit passes the realm, the job-session user and that user's
 * unit; runTransaction passes only the realm. Results are written to a local variable inside the
 * block and returned after it, so a block that writes nothing yields null, an empty list or false.
 * Entities are matched to a FavoriteJobModel through matchesFavorite, and robotIdList on each
 * entity is the integer list that error codes and robot ids are added to and removed from.
 */
package com.talsavio.realm.favorite

import com.talsavio.core.Logger2
import com.talsavio.realm.model.FavoriteJobEntity
import com.talsavio.realm.model.ProcessItem
import com.talsavio.realm.model.Queue
import com.talsavio.realm.models.FavoriteJobModel
import com.talsavio.realm.models.MachineModel
import com.talsavio.realm.models.MachineSessionModel
import com.talsavio.realm.models.RobotModel
import com.talsavio.realm.models.UserIdentifier
import com.talsavio.realm.query.createFavoriteJob
import com.talsavio.realm.query.createOrUpdateMachine
import com.talsavio.realm.query.deleteUnusedProcesses
import com.talsavio.realm.query.deleteUnusedRobots
import com.talsavio.realm.query.findFavoriteJob
import com.talsavio.realm.query.findOrCreateProcess
import com.talsavio.realm.query.findUnit
import com.talsavio.realm.query.findUser
import com.talsavio.realm.query.toFavoriteJobModel
import com.talsavio.realm.query.updateFavoriteJobAndRemoveErrors
import io.realm.RealmList

/**
 * Most methods that change entries report them by sortOrder, but flattenIds reports favorite ids
 * and moveItem, removeItem, assignItem and applyFilter return nothing.
 */
internal class FavoriteJobStore : QueueItemStore {
    /**
     * Despite the parameter name, index is compared with favoriteJobId rather than used as a
     * position; first throws NoSuchElementException when no favorite has that id.
     */
    override fun getItemAt(index: Int, userIdentifier: UserIdentifier): FavoriteJobModel {
        return listItems(userIdentifier).first { it.favoriteJobId == index }
    }

    override fun listItems(userIdentifier: UserIdentifier): List<FavoriteJobModel> {
        val result = mutableListOf<FavoriteJobModel>()
        RealmTransactions.runOnUnit(userIdentifier) { _, _, unit ->
            result += unit.favorites.toJobModels()
        }
        return result
    }

    /**
     * An existing match is reused; otherwise a new entity is created only when the user has a
     * jobGroup and the model has a process, and the process is found or created first. When
     * neither works, null is returned and an error is logged.
     */
    override fun countItems(favoriteJobModel: FavoriteJobModel, userIdentifier: UserIdentifier): Int? {
        var result: Int? = null
        RealmTransactions.runOnUnit(userIdentifier) { realm, jobSessionUser, unit ->
            val resolved = findFavorite(unit, favoriteJobModel)
                ?: jobSessionUser.jobGroup?.let { group ->
                    favoriteJobModel.process?.let { process ->
                        realm.createFavoriteJob(group, unit, favoriteJobModel, realm.findOrCreateProcess(group, unit, process))
                    }
                }

            if (resolved != null) {
                result = resolved.sortOrder
                // A reused entity is already in the list, so addIfAbsent only appends a newly
                // created one, at the end.
                addIfAbsent(favoriteJobModel, unit, resolved)
                // Marks the user enabled, which hasItems later reads through isEnabled.
                jobSessionUser.updateEnabled(true)
            } else {
                Logger2.error(javaClass.simpleName, "Favorite job not created")
            }
        }
        return result
    }

    /**
     * For each id, every code in errorCodes is removed from robotIdList. The sortOrder is added
     * only when removeAll changed the list, so a repeated id adds nothing the second time.
     * Example: robotIdList [4, 9] and errorCodes [9] leave [4] and report that entry's sortOrder.
     */
    override fun mergeIds(errorCodes: List<Int>, favoriteJobIds: List<Int>): List<Int> {
        val result = ArrayList<Int>()
        RealmTransactions.runTransaction { realm ->
            favoriteJobIds.forEach { favoriteJobId ->
                val jobSession = realm.findFavoriteJob(favoriteJobId)
                if (jobSession != null && jobSession.robotIdList.removeAll(errorCodes)) {
                    result += jobSession.sortOrder
                }
            }
        }
        return result
    }

    /**
     * Renames only an existing match and never creates one; null means nothing matched.
     */
    override fun findIdByName(customName: String, favoriteJobModel: FavoriteJobModel, userIdentifier: UserIdentifier): Int? {
        var result: Int? = null
        RealmTransactions.runOnUnit(userIdentifier) { _, _, unit ->
            val resolved = findFavorite(unit, favoriteJobModel)

            if (resolved != null) {
                result = resolved.sortOrder
                resolved.updateDisplayName(customName)
            } else {
                Logger2.error(javaClass.simpleName, "Fav Job not found when updating name")
            }
        }
        return result
    }


    override fun assignItem(
        userIdentifier: UserIdentifier,
        index: Int,
        favoriteJobModel: FavoriteJobModel
    ) {
        // Any missing user, jobGroup or unit ends the transaction with no change.
        RealmTransactions.runTransaction {  realm ->
            val jobSessionUser = realm.findUser(userIdentifier) ?: return@runTransaction
            val group = jobSessionUser.jobGroup ?: return@runTransaction
            val unit = jobSessionUser.findUnit(userIdentifier.unitId) ?: return@runTransaction

            realm.updateFavoriteJobAndRemoveErrors(group, unit, index, favoriteJobModel)
            // The cleanup runs after the update, inside the same transaction.
            realm.deleteUnusedRobots()
        }

    }

    /**
     * Each favorite goes through updateRobotIds. availableRobots are treated as known robots and
     * deletedRobotIds as robots to exclude, and only the entries that changed are reported.
     */
    override fun filterItems(
        userIdentifier: UserIdentifier,
        robotId: Int,
        availableRobots: List<RobotModel>,
        deletedRobotIds: List<Int>
    ): List<Int> {
        val result = mutableListOf<Int>()
        RealmTransactions.runOnUnit(userIdentifier) { _, _, unit ->
            unit.favorites.forEach { j ->
                if (updateRobotIds(j, robotId, availableRobots, deletedRobotIds)) {
                    result += j.sortOrder
                }
            }
        }
        return result
    }

    /**
     * Each favorite goes through applyGroupFlag, which acts only on entries whose processSummary
     * totalCount equals sessionId.
     */
    override fun selectItems(
        userIdentifier: UserIdentifier,
        robotId: Int,
        sessionId: Int,
        session: MachineSessionModel?
    ): List<Int> {
        val result = mutableListOf<Int>()
        RealmTransactions.runOnUnit(userIdentifier) { _, _, unit ->
            unit.favorites.forEach { jobRow ->
                if (applyGroupFlag(jobRow, robotId, sessionId, session)) {
                    result += jobRow.sortOrder
                }
            }
        }
        return result
    }

    override fun moveItem(userIdentifier: UserIdentifier, i: Int, j: Int) {
        RealmTransactions.runOnUnit(userIdentifier) { _, _, unit ->
            try {
                // Rotating the inclusive range between the two positions moves the element at i to
                // j. Example: [A, B, C, D] with i = 1 and j = 3 rotates [B, C, D] by -1 to give
                // [A, C, D, B]. With i = 3 and j = 1, rotating by +1 moves D to position 1. When i
                // equals j, the one-element range does not change.
                java.util.Collections.rotate(unit.favorites.subList(minOf(i, j), maxOf(i, j) + 1), if (i < j) -1 else 1)
            } catch (ex: IndexOutOfBoundsException) {
                Logger2.error(javaClass.simpleName, ex.localizedMessage ?: "IndexOutOfBoundsException when reordering favorite jobs: $ex")

            }
        }
    }

    override fun removeItem(userIdentifier: UserIdentifier, robotId: Int) {
        RealmTransactions.runOnUnit(userIdentifier) { _, _, unit ->
            if (unit.capacity > 0) return@runOnUnit
            // Only favorites with a processSummary get robotId, and it is added without checking
            // whether it is already present.
            unit.favorites.forEach { jobSession ->
                if (jobSession.processSummary != null) {
                    jobSession.robotIdList.add(robotId)
                }
            }
            // Runs after the loop, so the capacity is set only when the block got past the check.
            unit.updateCapacity(1)
        }
    }

    override fun hasItems(userIdentifier: UserIdentifier): Boolean {
        // Despite its name, this holds the user's enabled flag. It is false when no user is found.
        var isEmpty = false
        RealmTransactions.runTransaction { realm ->
            val jobSessionUser = realm.findUser(userIdentifier)
            isEmpty = jobSessionUser?.isEnabled() ?: false
        }
        return isEmpty
    }

    override fun resolveItems(
        favoriteJobIds: List<Int>,
        userIdentifier: UserIdentifier
    ): List<FavoriteJobModel> {
        // The result keeps the order of the stored favorites, not the order of favoriteJobIds, and
        // ids with no favorite are skipped.
        return listItems(userIdentifier).filter { favoriteJobIds.contains(it.favoriteJobId) }
    }

    /**
     * Works like selectItems, but applyFilterFlag compares processInfo.version with sessionId and
     * takes a MachineModel in place of a session.
     */
    override fun selectByFilter(
        userIdentifier: UserIdentifier,
        robotId: Int,
        sessionId: Int,
        process: MachineModel?
    ): List<Int> {
        val result = mutableListOf<Int>()
        RealmTransactions.runOnUnit(userIdentifier) { _, _, unit ->
            unit.favorites.forEach { jobRecord ->
                if (applyFilterFlag(jobRecord, robotId, sessionId, process)) {
                    result += jobRecord.sortOrder
                }
            }
        }
        return result
    }

    /**
     * Resolves or creates the entity in the same way as countItems, but places a new one at index
     * and does not change the user's enabled flag.
     */
    override fun findIdAt(index: Int, favoriteJobModel: FavoriteJobModel, userIdentifier: UserIdentifier): Int? {
        var result: Int? = null
        RealmTransactions.runOnUnit(userIdentifier) { realm, jobSessionUser, unit ->
            val resolved = findFavorite(unit, favoriteJobModel)
                ?: jobSessionUser.jobGroup?.let { group ->
                    favoriteJobModel.process?.let { process ->
                        realm.createFavoriteJob(group, unit, favoriteJobModel, realm.findOrCreateProcess(group, unit, process))
                    }
                }

            if (resolved != null) {
                result = resolved.sortOrder
                insertFavoriteAt(unit, index, favoriteJobModel, resolved)
            } else {
                Logger2.error(javaClass.simpleName, "Favorite job not inserted")
            }
        }
        return result
    }

    /**
     * Adds each code not already in robotIdList and records the favorite id once per code added.
     * Example: key 5 with codes [1, 2], neither present, gives [5, 5]. A key whose favorite is not
     * found is logged and skipped.
     */
    override fun flattenIds(favoriteJobErrorCodes: Map<Int, List<Int>>): List<Int> {
        val result = mutableListOf<Int>()
        RealmTransactions.runTransaction { realm ->
            favoriteJobErrorCodes.keys.forEach { favoriteJobId ->
                val jobSession = realm.findFavoriteJob(favoriteJobId)
                if (jobSession != null && favoriteJobErrorCodes[favoriteJobId] != null) {
                    favoriteJobErrorCodes[favoriteJobId]!!.forEach {
                        if (!jobSession.robotIdList.contains(it)) {
                            jobSession.robotIdList.add(it)
                            result += favoriteJobId
                        }
                    }
                }
                else {
                    Logger2.error(javaClass.simpleName, "Fav job not found when adding errors")
                }
            }
        }
        return result
    }

    override fun getItem(favoriteJobModel: FavoriteJobModel, userIdentifier: UserIdentifier): FavoriteJobModel? {
        var item: FavoriteJobModel? = null
        RealmTransactions.runOnUnit(userIdentifier) { _, _, unit ->
            val existing = unit.favorites.firstOrNull { it.matchesFavorite(favoriteJobModel) }
            item = existing?.toFavoriteJobModel()
        }
        return item
    }

    /**
     * Every matching favorite is removed, not just the first. The set drops repeated sortOrder
     * values and keeps the order in which removeMatchingIndices found them, which is from the end
     * of the list back to the start.
     */
    override fun getIdsFor(favoriteJobModel: FavoriteJobModel, userIdentifier: UserIdentifier): List<Int> {
        val favoriteIds = mutableSetOf<Int>()
        RealmTransactions.runOnUnit(userIdentifier) { realm, _, unit ->
            favoriteIds.addAll(unit.favorites.removeMatchingIndices(favoriteJobModel))
            // The cleanup runs only after the matching favorites have been removed, inside the
            // same block.
            realm.deleteUnusedProcesses()
            realm.deleteUnusedRobots()
        }
        return favoriteIds.toList()
    }

    /**
     * The entry is found by id through the realm, not inside unit.favorites. Without a jobGroup or
     * a found entry, nothing changes.
     */
    override fun applyFilter(
        userIdentifier: UserIdentifier,
        entryId: Int,
        machineModel: MachineModel
    ) {
        RealmTransactions.runOnUnit(userIdentifier) { realm, jobSessionUser, unit ->
            val group = jobSessionUser.jobGroup ?: return@runOnUnit
            val entry = realm.findFavoriteJob(entryId)
            if (entry == null) return@runOnUnit

            val summary = entry.processSummary
            // The active count is updated before processInfo is replaced with the result of
            // createOrUpdateMachine.
            summary?.updateActiveCount(machineModel.id)
            val info = realm.createOrUpdateMachine(group, unit, machineModel)
            entry.updateProcessInfo(info)
        }
    }

    /**
     * Keys processVersions by each favorite's jobRecord rank, and a missing jobRecord gives a null
     * key. applyCustomName fills folderPath only when it is empty.
     */
    override fun mapIds(
        userIdentifier: UserIdentifier,
        processVersions: Map<Int, String>
    ): List<Int> {
        val result = mutableListOf<Int>()
        RealmTransactions.runOnUnit(userIdentifier) { _, _, unit ->
            unit.favorites.forEach { f ->
                val key = processVersions[f?.jobRecord?.rank]
                if (applyCustomName(f, key)) {
                    result += f.sortOrder
                }
            }
        }
        return result
    }

    // --- Helpers ---

    private fun RealmList<FavoriteJobEntity>.toJobModels(): List<FavoriteJobModel> =
        map { it.toFavoriteJobModel() }

    // Renames known robots, un-excludes available ones and excludes deleted ones; returns whether anything changed.
    private fun updateRobotIds(
        jobSession: FavoriteJobEntity,
        robotId: Int,
        robots: List<RobotModel>,
        canUpdate: List<Int>
    ): Boolean {
        // Set whenever an available robot matches an item position, even if the name it writes is
        // the same as before.
        var changed = false

        robots.forEach { r ->
            val match = jobSession.items.find { it.position == r.id }
            if (match != null) {
                match.updateItemName(r.name)
                changed = true
            }
        }

        var removedAdded = false
        // This removal runs before toReinsert is built, so an id found in both lists is first
        // un-excluded and then excluded again by the deleted-ids pass.
        if (
            jobSession.excludedItems.removeAll { e ->
                robots.any { it.id == e.position }
            }
        ) {
            removedAdded = true
        }

        // Collects items whose position is a deleted id not already in excludedItems. Example:
        // items at positions [1, 2], excluded [2], available [2] and deleted [1] leave excluded
        // [1], and robotId is added.
        val toReinsert = mutableListOf<ProcessItem>()
        jobSession.items.forEach { item ->
            val removed = canUpdate.any { id ->
                item.position == id &&
                        jobSession.excludedItems.none { it.position == id }
            }
            if (removed) toReinsert += item
        }

        if (!changed && !removedAdded && toReinsert.isEmpty()) {
            return false
        }

        // robotId is kept in robotIdList while any exclusions exist. It is removed only when no
        // new exclusions were made and excludedItems ended up empty.
        if (toReinsert.isNotEmpty()) {
            jobSession.excludedItems.addAll(toReinsert)
            if (!jobSession.robotIdList.contains(robotId)) {
                jobSession.robotIdList.add(robotId)
            }
        } else if (jobSession.excludedItems.isEmpty()) {
            jobSession.robotIdList.remove(robotId)
        }

        return true
    }

    /**
     * Acts only when processSummary exists and its totalCount equals sessionId. A null session
     * adds robotId if absent and a non-null one removes it; either case counts as a change only
     * when the list actually changed.
     */
    private fun applyGroupFlag(
        jobRow: FavoriteJobEntity,
        robotId: Int,
        sessionId: Int,
        session: MachineSessionModel?
    ): Boolean {
        var modified = false
        val currentCount = jobRow.processSummary?.totalCount
        if (currentCount != null && currentCount == sessionId) {
            if (session == null) {
                modified = modified || jobRow.robotIdList.let {
                    if (!it.contains(robotId)) it.add(robotId) else false
                }
            } else {
                modified = modified || jobRow.robotIdList.remove(robotId)
            }

            // The status is set only from a non-empty session name that differs from it. A null
            // status always differs, so a named session then writes it.
            if (!session?.name.isNullOrEmpty() &&
                jobRow.processSummary?.status != session?.name
            ) {
                jobRow.processSummary?.updateStatus(session?.name)
                modified = true
            }
        }
        return modified
    }

    /**
     * Follows the same rules as applyGroupFlag, keyed on processInfo.version. The name comparison
     * treats null and empty as equal on both sides.
     */
    private fun applyFilterFlag(
        jobRecord: FavoriteJobEntity,
        robotId: Int,
        sessionId: Int,
        filter: MachineModel?
    ): Boolean {
        var modified = false
        val currentVersion = jobRecord.processInfo?.version
        if (currentVersion != null && currentVersion == sessionId) {
            modified = if (filter == null) {
                if (!jobRecord.robotIdList.contains(robotId)) {
                    modified || jobRecord.robotIdList.add(robotId)
                } else {
                    false
                }
            } else {
                modified || jobRecord.robotIdList.remove(robotId)
            }

            if (!filter?.name.isNullOrEmpty() &&
                filter?.name.orEmpty() != jobRecord.processInfo?.name.orEmpty()
            ) {
                jobRecord.processInfo?.updateName(filter?.name)
                modified = true
            }
        }
        return modified
    }

    /**
     * Reports a change whenever folderPath was null or empty, even when mappedName is null and the
     * path stays unset.
     */
    private fun applyCustomName(jobEntry: FavoriteJobEntity, mappedName: String?): Boolean {
        var modified = false
        if (jobEntry.folderPath.isNullOrEmpty()) {
            jobEntry.updateFolderPath(mappedName)
            modified = true
        }
        return modified
    }

    private fun containsFavorite(
        jobs: RealmList<FavoriteJobEntity>,
        target: FavoriteJobModel
    ): Boolean = jobs.any { it.matchesFavorite(target) }

    /**
     * Returns the first match in list order. Later duplicates are ignored here but are removed by
     * removeMatchingIndices.
     */
    private fun findFavorite(unit: Queue, job: FavoriteJobModel): FavoriteJobEntity? {
        val matcher: (FavoriteJobEntity) -> Boolean = { it.matchesFavorite(job) }
        return unit.favorites.firstOrNull(matcher)
    }

    private fun addIfAbsent(job: FavoriteJobModel, unit: Queue, created: FavoriteJobEntity) {
        if (!containsFavorite(unit.favorites, job)) {
            unit.favorites.add(created)
        }
    }

    /**
     * A position in [0, size) inserts there, and anything else, such as -1 or size, appends.
     * Example: with three favorites, index 3 appends at the end and index 1 inserts before the
     * current second entry.
     */
    private fun insertFavoriteAt(
        unit: Queue,
        index: Int,
        job: FavoriteJobModel,
        created: FavoriteJobEntity
    ) {
        // Adds nothing when the list already has a match, which is always so when the entity came
        // from findFavorite.
        if (!containsFavorite(unit.favorites, job)) {
            if (index > -1 && index < unit.favorites.size) {
                unit.favorites.add(index, created)
            } else {
                unit.favorites.add(created)
            }
        }
    }

    /**
     * Returns the sortOrder values of the removed entries, not their positions.
     */
    private fun RealmList<FavoriteJobEntity>.removeMatchingIndices(
        job: FavoriteJobModel
    ): List<Int> {
        val ids = mutableListOf<Int>()
        // Walking from the last position down means removeAt shifts only entries already visited,
        // so none is skipped. Null entries are left in place.
        for (i in size - 1 downTo 0) {
            val entry = get(i)
            if (entry != null && entry.matchesFavorite(job)) {
                ids += entry.sortOrder
                removeAt(i)
            }
        }
        return ids
    }
}
