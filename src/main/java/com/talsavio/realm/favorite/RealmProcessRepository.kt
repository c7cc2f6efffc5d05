/*
 * Reads and writes ProcessModel data against stored JobRecord objects inside
 * RealmTransactions.runOnUnit, which hands each callback the realm, user and unit for an
 * identifier. Reads convert every job record on the unit. Writes look each model up by process id
 * and copy its fields onto the matching record, so only existing records ever change.
 */
package com.talsavio.realm.favorite

import com.talsavio.core.Logger2
import com.talsavio.realm.model.JobRecord
import com.talsavio.realm.models.ProcessModel
import com.talsavio.realm.models.UserIdentifier
import com.talsavio.realm.query.toProcessModel
import com.talsavio.realm.query.findProcess

internal class RealmProcessRepository : ProcessRepository {

    /**
     * Overwrites each mapped record field from the model; tags are cleared before the package
     * arguments are added, so they replace the old list rather than append to it.
     */
    private fun copyProcessFields(processModel: ProcessModel, jobRecord: JobRecord) {
        jobRecord.updateFolderName(processModel.processName)
        jobRecord.updateEnvironment(processModel.processDescription)
        jobRecord.updateEnabled(processModel.hasParameters)
        jobRecord.updateTitle(processModel.processDefaultArguments)
        jobRecord.tags.clear()
        jobRecord.tags.addAll(processModel.packageDefaultArguments)
        jobRecord.updateActive(processModel.requiresUserInteraction)
    }

    override fun getProcesses(userIdentifier: UserIdentifier): List<ProcessModel> {
        val processes = mutableListOf<ProcessModel>()

        RealmTransactions.runOnUnit(userIdentifier) { _, _, unit ->
            unit.jobRecords?.forEach { jobRecord ->
                processes.add(jobRecord.toProcessModel())
            }
        }
        // Holds only what the callback added before runOnUnit returned; a null jobRecords list
        // leaves it empty.
        return processes
    }

    override fun updateProcesses(userIdentifier: UserIdentifier, processes: List<ProcessModel>) {
        RealmTransactions.runOnUnit(userIdentifier) { realm, user, unit ->
            user.jobGroup?.run {

                processes.forEach { processModel ->
                    val jobRecord = realm.findProcess(this, unit, processModel.processId)
                    // Models with no matching record are skipped and no record is created for
                    // them.
                    if (jobRecord != null) {
                        copyProcessFields(processModel, jobRecord)
                    }
                }
            } ?: Logger2.instance.error(
                javaClass.simpleName,
                "Tenant not found when updating processes"
            )
        }
    }

}
