/*
 * Works out which of a user's favorite jobs are affected by process changes and pushes their ids
 * to the selection state. Ids are grouped in a map from each id to a list of 0 and 1 tags, where 0
 * marks the current side and 1 the new side, and the queue item store then flattens that map.
 * notifyFavoriteJobs tags every match with 0 and notifies only when something matched.
 * syncReleaseValues gathers ids from three sources, writes the processes, and then sets the
 * combined list even when it is empty.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.state.SelectionState
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.ext.findJobsWithChangedProcesses
import com.talsavio.orchestrator.data.model.ext.findJobsWithProcesses
import com.talsavio.orchestrator.data.model.ext.findJobsWithResetProcesses
import com.talsavio.orchestrator.data.model.ext.toProcessModel
import com.talsavio.realm.favorite.ProcessRepository
import com.talsavio.realm.favorite.QueueItemStore
import com.talsavio.realm.models.UserIdentifier

/**
 * Appends index to the list under each id, creating a one-element list the first time an id
 * appears. An id repeated in processIds gets the index repeated, so [5, 5] with index 0 yields {5:
 * [0, 0]}.
 */
private fun addIndexToProcessMap(
    processIds: List<Int>,
    processMap: HashMap<Int, MutableList<Int>>,
    index: Int,
) {
    processIds.forEach { processId ->
        if (processMap.containsKey(processId)) {
            processMap[processId]?.add(index)
        } else {
            processMap[processId] = mutableListOf(index)
        }
    }
}

/**
 * Tags current ids with 0 and new ids with 1, so current [3] and new [3, 4] give {3: [0, 1], 4:
 * [1]}. Two empty lists give an empty map.
 */
private fun buildProcessIndexMap(
    currentProcessIds: List<Int>,
    newProcessIds: List<Int>,
): Map<Int, List<Int>> {
    val processMap = HashMap<Int, MutableList<Int>>()
    addIndexToProcessMap(currentProcessIds, processMap, 0)
    addIndexToProcessMap(newProcessIds, processMap, 1)
    return processMap
}

internal fun notifyFavoriteJobs(
    favJobDao: QueueItemStore,
    favJobUpdateNotifier: SelectionState,
    processIds: List<Int>,
    userIdentifier: UserIdentifier,
) {
    val jobs = favJobDao.listItems(userIdentifier)

    val modifiedJobs = jobs.findJobsWithProcesses(processIds).mapNotNull { it.favoriteJobId }
    val processMap = buildProcessIndexMap(modifiedJobs, emptyList())

    if (processMap.isNotEmpty()) {

        favJobUpdateNotifier.setItems(favJobDao.flattenIds(processMap))
    }
}

internal fun syncReleaseValue(
    processDao: ProcessRepository,
    favJobDao: QueueItemStore,
    favJobUpdateNotifier: SelectionState,
    releaseValue: ReleaseValue,
    userIdentifier: UserIdentifier,
) {
    syncReleaseValues(
        processDao,
        favJobDao,
        favJobUpdateNotifier,
        listOf(releaseValue),
        userIdentifier,
    )
}

internal fun syncReleaseValues(
    processDao: ProcessRepository,
    favJobDao: QueueItemStore,
    favJobUpdateNotifier: SelectionState,
    releaseValues: List<ReleaseValue>,
    userIdentifier: UserIdentifier,
) {
    // Entries missing an id or a version are dropped, so the requireNotNull calls below cannot
    // throw. When two values share an id, associate keeps the version of the last one.
    val modifyProcessIds = releaseValues.filter { it.id != null && it.processVersion != null }
        .associate { requireNotNull(it.id) to requireNotNull(it.processVersion) }
    val modifiedProcessIds = favJobDao.mapIds(userIdentifier, modifyProcessIds)

    val jobs = favJobDao.listItems(userIdentifier)

    val removedProcessIds =
        jobs.findJobsWithResetProcesses(releaseValues).mapNotNull { it.favoriteJobId }

    val disabledProcessIds =
        jobs.findJobsWithChangedProcesses(releaseValues).mapNotNull { it.favoriteJobId }

    val removeFlatProcessMap = favJobDao.mergeIds(listOf(1), removedProcessIds)
    val disableFlatProcessMap = buildProcessIndexMap(emptyList(), disabledProcessIds)

    // Modified ids come first, then removed ones, then the flattened disabled ids, which are added
    // only when some job has a changed process.
    var flatProcessIds = modifiedProcessIds + removeFlatProcessMap
    if (disableFlatProcessMap.isNotEmpty()) {
        flatProcessIds = flatProcessIds + favJobDao.flattenIds(disableFlatProcessMap)
    }

    // Update process
    processDao.updateProcesses(userIdentifier, releaseValues.map { it.toProcessModel() })

    // Disable or remove deleted processes from favorite jobs
    favJobUpdateNotifier.setItems(flatProcessIds)
}
