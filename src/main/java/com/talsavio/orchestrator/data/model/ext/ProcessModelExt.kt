/*
 * Collects, in original order, each process whose processId matches no release id, scanning all
 * releases per process.
 */
package com.talsavio.orchestrator.data.model.ext

import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.realm.models.ProcessModel

/*
 * Processes whose id is not found among the given releases.
 */
fun List<ProcessModel>.findDeletedProcesses(releaseValues: List<ReleaseValue>): List<ProcessModel> {
    val deletedProcesses = mutableListOf<ProcessModel>()
    this.forEach { process ->
        if (!releaseValues.any { it.id == process.processId }) {
            deletedProcesses.add(process)
        }
    }
    return deletedProcesses
}
