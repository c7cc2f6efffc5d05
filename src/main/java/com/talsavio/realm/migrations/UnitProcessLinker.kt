/*
 * For a unit, sets the unit link on the processes behind its favorite processes and favorite jobs.
 * Job processes are deduplicated by processId, so 7, 7, 9 gives 7, 9. Null processes are skipped
 * when writing.
 */
package com.talsavio.realm.migrations

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

object UnitProcessLinker : RealmObjectSchema.Function {

    override fun apply(unit: DynamicRealmObject) {
        val fromFavProcess = unit.getList("favoriteProcesses")
            .map {
                it.getObject("process")
            }
        val fromJob = unit.getList("favoriteJobs").map {
            it.getObject("process")
        }.fold(mutableListOf<DynamicRealmObject?>()) { acc, process ->
            val exists = acc.any { it?.getInt("processId") == process?.getInt("processId") }
            if (!exists) {
                acc.add(process)
            }
            acc
        }

        (fromFavProcess + fromJob)
            .forEach {
                it?.setObject("unit", unit)
            }
    }
}
