/*
 * Keeps a user's ordered list of favorite process records in Realm. Each public method runs its
 * own write transaction through RealmTransactions on the queue that matches the identifier.
 * Records are matched by the rank of their jobRecord, and the private helpers find, add, insert or
 * remove records by that rank, so insert and replaceAt never add a rank twice. Results are written
 * to local variables inside the transaction lambdas and returned after the transaction ends. A
 * missing user or queue therefore gives false, an empty list or no change, plus a log entry.
 */
package com.talsavio.realm.favorite

import com.talsavio.core.Logger
import com.talsavio.realm.models.FavoriteProcessModel
import com.talsavio.realm.models.ProcessModel
import com.talsavio.realm.models.UserIdentifier
import com.talsavio.realm.model.JobRecordWrapper
import com.talsavio.realm.model.Queue
import com.talsavio.realm.query.toProcessModel
import com.talsavio.realm.query.createFavoriteProcess
import com.talsavio.realm.query.deleteUnusedProcesses
import com.talsavio.realm.query.findOrCreateProcess
import com.talsavio.realm.query.findUser
import io.realm.RealmList
import io.realm.kotlin.deleteFromRealm
import java.util.Collections

class FavoriteProcessService : JobQueueStore {
    // Reports the stored connected flag of the user
    override fun isQueueEmpty(userIdentifier: UserIdentifier): Boolean {
        // Stays false when the user is not found.
        var isConnected = false
        RealmTransactions.runTransaction { realm ->
            val user = realm.findUser(userIdentifier)
            isConnected = user?.isConnected() ?: false
        }
        return isConnected
    }

    override fun containsId(processId: Int, userIdentifier: UserIdentifier) =
        run {
            // Stays false if the user or queue is missing, because runOnUnit then only logs.
            var contains = false
            RealmTransactions.runOnUnit(userIdentifier) { _, _, unit ->
                contains = unit.records.any { it.jobRecord?.rank == processId }
            }
            contains
        }

    /**
     * Removes from the queue every record whose rank appears in processIds, deletes those records
     * from Realm, then calls deleteUnusedProcesses.
     */
    override fun addAll(
        processIds: List<Int>,
        userIdentifier: UserIdentifier,
    ) = RealmTransactions.runOnUnit(userIdentifier) { realm, _, unit ->
        val recordsToRemove = mutableListOf<JobRecordWrapper>()
        // The selector runs once per record only to collect matching records, and the distinctBy
        // result is discarded.
        unit.records.distinctBy {
            val id = it.jobRecord?.rank
            if (processIds.contains(id)) {
                recordsToRemove.add(it)
            }
            true
        }
        // Matching records are first unlinked from the list and only then deleted as objects.
        unit.records.removeAll(recordsToRemove)
        recordsToRemove.forEach { record ->
            record.deleteFromRealm()
        }
        realm.deleteUnusedProcesses()
    }

    private fun removeWithId(
        processId: Int,
        unit: Queue,
    ) {
        // Removes every record with that rank, not just the first, and does not call
        // deleteFromRealm on them.
        unit.records.removeAll {
            it.jobRecord?.rank == processId
        }
    }

    private fun addIfAbsent(
        unit: Queue,
        process: JobRecordWrapper,
    ) {
        if (!unit.records.containsProcess(process.jobRecord?.rank)) {
            unit.records.add(process)
        }
    }

    private fun insertIfAbsent(
        index: Int,
        unit: Queue,
        process: JobRecordWrapper,
    ) {
        if (!unit.records.containsProcess(process.jobRecord?.rank)) {
            // An index from 0 to size - 1 inserts before the element at that index; any other
            // value, such as -1 or 3 for a list of size 3, appends at the end.
            if (index > -1 && index < unit.records.size) {
                unit.records.add(index, process)
            } else {
                unit.records.add(process)
            }
        }
    }

    /**
     * A null rank matches records whose jobRecord is null.
     */
    private fun RealmList<JobRecordWrapper>.containsProcess(rank: Int?) = any { it.jobRecord?.rank == rank }

    private fun findUnit(
        unit: Queue,
        processId: Int?,
    ): JobRecordWrapper? = unit.records.firstOrNull { it.jobRecord?.rank == processId }

    /**
     * Reuses a record already in the queue that has the same rank. Otherwise, only when the user
     * has a jobGroup, it finds or creates the process and wraps it in a new favorite record.
     */
    override fun insert(
        processModel: ProcessModel,
        userIdentifier: UserIdentifier,
    ) =
        RealmTransactions.runOnUnit(userIdentifier) { realm, user, unit ->
            val favoriteProcess =
                findUnit(unit, processModel.processId)
                    ?: user.jobGroup?.let {
                        realm.createFavoriteProcess(realm.findOrCreateProcess(it, unit, processModel))
                    }

            favoriteProcess?.let {
                // The user is marked connected whenever a record is found or created, even when
                // that record was already in the queue.
                user.updateConnected(connected = true)
                addIfAbsent(unit, it)
            } ?: Logger.error(
                javaClass.simpleName,
                "Favorite process not created",
            )
        }

    override fun listEntries(userIdentifier: UserIdentifier): List<FavoriteProcessModel> {
        val favoriteProcesses = mutableListOf<FavoriteProcessModel>()
        RealmTransactions.runOnUnit(userIdentifier) { _, _, unit ->
            favoriteProcesses.addAll(unit.records.mapToEntries())
        }
        // Empty when the user or queue is missing.
        return favoriteProcesses
    }

    override fun deleteAt(
        processId: Int,
        userIdentifier: UserIdentifier,
    ) = RealmTransactions.runOnUnit(userIdentifier) { realm, _, unit ->
        removeWithId(processId, unit)
        realm.deleteUnusedProcesses()
    }

    /**
     * Uses the same lookup as insert, but places a new record at index and leaves the connected
     * flag alone; a record already in the queue keeps its position.
     */
    override fun replaceAt(
        index: Int,
        processModel: ProcessModel,
        userIdentifier: UserIdentifier,
    ) = RealmTransactions.runOnUnit(userIdentifier) { realm, user, unit ->
        val favoriteProcess =
            findUnit(unit, processModel.processId)
                ?: user.jobGroup?.let {
                    realm.createFavoriteProcess(realm.findOrCreateProcess(it, unit, processModel))
                }

        favoriteProcess?.let {
            insertIfAbsent(index, unit, it)
        } ?: Logger.error(
            javaClass.simpleName,
            "Favorite process not inserted",
        )
    }

    override fun swapItems(
        userIdentifier: UserIdentifier,
        firstIndex: Int,
        secondIndex: Int,
    ) = RealmTransactions.runOnUnit(userIdentifier) { _, _, unit ->
        try {
            // Moves the item at firstIndex to secondIndex, shifting the items between by one. For
            // [A,B,C,D] with 1 and 3, the sublist [B,C,D] rotates by -1 to [C,D,B], giving
            // [A,C,D,B]. Equal indices leave the list as it is.
            Collections.rotate(
                unit.records.subList(minOf(firstIndex, secondIndex), maxOf(firstIndex, secondIndex) + 1),
                if (firstIndex < secondIndex) -1 else 1,
            )
        } catch (e: IndexOutOfBoundsException) {
            // A negative index or one past the end fails in subList before any rotation, so the
            // queue is left unchanged and only a log entry is written.
            Logger.error(
                javaClass.simpleName,
                e.localizedMessage
                    ?: "IndexOutOfBoundsException when reordering favorite processes: $e",
            )
        }
    }

    /**
     * Each entry carries its position in the queue, and a record without a jobRecord gives a null
     * process model.
     */
    private fun RealmList<JobRecordWrapper>.mapToEntries() =
        mapIndexed { index, process ->
            FavoriteProcessModel(process.jobRecord?.let { it.toProcessModel() }, index)
        }
}
