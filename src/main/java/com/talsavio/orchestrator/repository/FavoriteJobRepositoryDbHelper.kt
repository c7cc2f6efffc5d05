/*
 * Wraps a QueueItemStore so the favorite jobs of one user can be read, changed and re-synced. Each
 * change follows one pattern. A missing id is logged and the call returns early. Otherwise the
 * store is called, and only a usable result (non-null, or a non-empty list) is pushed into
 * SelectionState before JobsListSource emits a snapshot. The refresh functions only call setItems
 * and emit no snapshot. Reads and reordering pass straight through to the store.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.core.logging.Logger
import com.talsavio.orchestrator.state.JobsListSource
import com.talsavio.orchestrator.state.SelectionState
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.realm.favorite.ProcessRepository
import com.talsavio.realm.favorite.QueueItemStore
import com.talsavio.realm.models.FavoriteJobModel
import com.talsavio.realm.models.MachineModel
import com.talsavio.realm.models.MachineSessionModel
import com.talsavio.realm.models.RobotModel
import com.talsavio.realm.models.UserIdentifier

private const val TAG = "FavoriteJobRepositoryDbHelper"

fun getFavoriteJobById(
    favJobDao: QueueItemStore,
    userIdentifier: UserIdentifier,
    id: Int
): FavoriteJobModel {
    return favJobDao.getItemAt(id, userIdentifier)
}

fun getFavoriteJob(
    favJobDao: QueueItemStore,
    userIdentifier: UserIdentifier,
    favoriteJobModel: FavoriteJobModel
): FavoriteJobModel? {
    return favJobDao.getItem(favoriteJobModel, userIdentifier)
}

fun getFavoriteJobs(
    favJobDao: QueueItemStore,
    userIdentifier: UserIdentifier
): List<FavoriteJobModel> {
    return favJobDao.listItems(userIdentifier)
}

fun hasFavoriteJobs(
    favJobDao: QueueItemStore,
    userIdentifier: UserIdentifier
): Boolean {
    return favJobDao.hasItems(userIdentifier)
}

fun getFavoriteJobsByIds(
    favJobDao: QueueItemStore,
    userIdentifier: UserIdentifier,
    favoriteJobIds: List<Int>
): List<FavoriteJobModel> {
    return favJobDao.resolveItems(favoriteJobIds, userIdentifier)
}

fun insertFavoriteJob(
    favJobDao: QueueItemStore,
    userIdentifier: UserIdentifier,
    favJobUpdateNotifier: SelectionState,
    jobsListStorage: JobsListSource,
    favoriteJobModel: FavoriteJobModel,
    index: Int
) {
    // Nothing reaches the store unless the job has a process id; a missing id only logs a warning.
    if (favoriteJobModel.process?.processId == null) {
        Logger.warn(TAG, "Id was null while adding job to favorites")
        return
    }
    // The store is asked for an id using both the requested index and the model.
    val id = favJobDao.findIdAt(index, favoriteJobModel, userIdentifier)
    // A null id logs an error, and then the notifier and snapshot are both skipped.
    if (id != null) {
        // The notifier is updated before the snapshot is emitted, and it receives both the
        // returned id and the caller's index.
        favJobUpdateNotifier.setRange(id.toInt(), index)
        jobsListStorage.emitJobsSnapshot()
    } else {
        Logger.error(TAG, "Favorite job not inserted")
    }
}

fun addFavoriteJob(
    favJobDao: QueueItemStore,
    favJobUpdateNotifier: SelectionState,
    jobsListStorage: JobsListSource,
    userIdentifier: UserIdentifier,
    favoriteJobModel: FavoriteJobModel
) {
    // This is the same guard as the insert path, so a job without a process id is never added.
    if (favoriteJobModel.process?.processId == null) {
        Logger.warn(TAG, "Id was null while adding job to favorites")
        return
    }
    val addedFavoriteJobId = favJobDao.countItems(favoriteJobModel, userIdentifier)
    // A null return logs an error, and then no notification is sent.
    if (addedFavoriteJobId != null) {
        favJobUpdateNotifier.setStart(addedFavoriteJobId.toInt())
        jobsListStorage.emitJobsSnapshot()
    } else {
        Logger.error(TAG, "Favorite job not added")
    }
}

fun removeFavoriteJob(
    favJobDao: QueueItemStore,
    userIdentifier: UserIdentifier,
    favJobUpdateNotifier: SelectionState,
    jobsListStorage: JobsListSource,
    favoriteJobModel: FavoriteJobModel
) {
    // Removal is guarded on favoriteJobId, not on the process id that the add paths check.
    if (favoriteJobModel.favoriteJobId == null) {
        Logger.warn(TAG, "Id was null while removing job from favorites")
        return
    }
    val deletedFavoriteJobIds = favJobDao.getIdsFor(favoriteJobModel, userIdentifier)
    // An empty id list sends nothing and logs nothing, unlike the add paths, which log an error on
    // null.
    if (deletedFavoriteJobIds.isNotEmpty()) {
        // Each returned id gets its own setEnd call, but the snapshot is emitted once after the
        // loop. For example, ids [4, 9] give setEnd(4), setEnd(9) and then one emit.
        for (id in deletedFavoriteJobIds) {
            favJobUpdateNotifier.setEnd(id)
        }
        jobsListStorage.emitJobsSnapshot()
    }
}

fun renameFavoriteJob(
    favJobDao: QueueItemStore,
    userIdentifier: UserIdentifier,
    favJobUpdateNotifier: SelectionState,
    jobsListStorage: JobsListSource,
    customName: String,
    favoriteJobModel: FavoriteJobModel
) {
    // The model is not checked for a null id here, so the store's null return is the only failure
    // signal.
    val updatedFavoriteJobId = favJobDao.findIdByName(customName, favoriteJobModel, userIdentifier)
    if (updatedFavoriteJobId != null) {
        favJobUpdateNotifier.removeItem(updatedFavoriteJobId.toInt())
        jobsListStorage.emitJobsSnapshot()
    } else {
        Logger.error(TAG, "Favorite job not updated")
    }
}

fun updateFavoriteJobsExecutionTarget(
    favJobDao: QueueItemStore,
    favoriteJobUpdateNotifier: SelectionState,
    processId: Int?
) {
    // The current user id is only used as a presence check and is not passed to the store.
    val currentUserId = UserManager.instance.getCurrentUserId()
    if (currentUserId != null && processId != null) {
        // The process id is wrapped in a single-entry map. For example, processId 12 becomes
        // mapOf(12 to listOf(3)).
        val result = favJobDao.flattenIds(mapOf(processId to listOf(3)))

        // An empty result leaves the notifier untouched, and this path never emits a snapshot.
        if (result.isNotEmpty()) {
            favoriteJobUpdateNotifier.setItems(result)
        }
    } else {
        Logger.error(TAG, "Ids were null when updating fav job execution target")
    }
}

fun refreshFavoriteJobsForProcess(
    favJobDao: QueueItemStore,
    favoriteJobUpdateNotifier: SelectionState,
    userIdentifier: UserIdentifier,
    processId: Int?
) {
    if (processId != null) {
        // The single process id is passed on as a one-element list.
        notifyFavoriteJobs(
            favJobDao,
            favoriteJobUpdateNotifier,
            listOf(processId),
            userIdentifier
        )
    } else {
        Logger.error(TAG, "Id was null when updating process")
    }
}

fun refreshFavoriteJobsForRelease(
    processDao: ProcessRepository,
    favJobDao: QueueItemStore,
    favJobUpdateNotifier: SelectionState,
    userIdentifier: UserIdentifier,
    releaseValue: ReleaseValue
) {
    // Only the release id is checked, and the whole ReleaseValue is handed on to syncReleaseValue.
    if (releaseValue.id != null) {
        syncReleaseValue(processDao, favJobDao, favJobUpdateNotifier, releaseValue, userIdentifier)
    } else {
        Logger.error(TAG, "Id was null when updating process")
    }
}

fun refreshFavoriteJobsForMachineSession(
    favJobDao: QueueItemStore,
    favoriteJobUpdateNotifier: SelectionState,
    userIdentifier: UserIdentifier,
    sessionId: Int?,
    machineSession: MachineSessionModel?
) {
    if (sessionId != null) {
        // The session id and the optional session model are passed with the constant 4. Only a
        // non-empty result is pushed to the notifier.
        val result = favJobDao.selectItems(userIdentifier, 4, sessionId, machineSession)
        if (result.isNotEmpty()) {
            favoriteJobUpdateNotifier.setItems(result)
        }
    } else {
        Logger.error(TAG, "Id was null when updating machine session")
    }
}

fun refreshFavoriteJobsForMachine(
    favJobDao: QueueItemStore,
    favoriteJobUpdateNotifier: SelectionState,
    userIdentifier: UserIdentifier,
    robotId: Int?,
    machine: MachineModel?
) {
    if (robotId != null) {
        // This mirrors the machine-session path, but uses selectByFilter with the constant 6 and
        // the robot id.
        val result = favJobDao.selectByFilter(userIdentifier, 6, robotId, machine)

        if (result.isNotEmpty()) {
            favoriteJobUpdateNotifier.setItems(result)
        }
    } else {
        Logger.error(TAG, "Id was null when updating machine")
    }
}

fun refreshFavoriteJobsForRobots(
    favJobDao: QueueItemStore,
    favoriteJobUpdateNotifier: SelectionState,
    userIdentifier: UserIdentifier,
    availableRobots: List<RobotModel>,
    deletedRobotIds: List<Int>
) {
    // There is no null guard here, so the store is always queried with both robot lists and the
    // constant 2.
    val result = favJobDao.filterItems(userIdentifier, 2, availableRobots, deletedRobotIds)

    if (result.isNotEmpty()) {
        favoriteJobUpdateNotifier.setItems(result)
    }
}

fun updateFavoriteJobPosition(
    favJobDao: QueueItemStore,
    userIdentifier: UserIdentifier,
    fromPosition: Int,
    toPosition: Int
) {
    // The positions are forwarded as given, without notifying or emitting a snapshot.
    favJobDao.moveItem(userIdentifier, fromPosition, toPosition)
}

fun updateFavoriteJobStatus(
    favJobDao: QueueItemStore,
    userIdentifier: UserIdentifier,
    favJobUpdateNotifier: SelectionState,
    id: Int,
    favoriteJobModel: FavoriteJobModel
) {
    // The store write runs before removeItem(id), so the notifier is only touched after assignItem
    // returns.
    favJobDao.assignItem(userIdentifier, id, favoriteJobModel)
    favJobUpdateNotifier.removeItem(id)
}
