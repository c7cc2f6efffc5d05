/*
 * For a unit, gathers the robots of all its favorite jobs, keeps the first robot for each robotId,
 * and links each one to the unit. For example, jobs with robots 1, 2 and 2, 3 give 1, 2, 3.
 */
package com.talsavio.realm.migrations

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

object UnitRobotLinker : RealmObjectSchema.Function {

    override fun apply(unit: DynamicRealmObject) {
        val fromFavJobs = unit
            .getList("favoriteJobs")
            .fold(mutableListOf<DynamicRealmObject?>()) { acc, favoriteJob ->
                acc.addAll(favoriteJob.getList("robots"))
                acc
            }.fold(mutableListOf<DynamicRealmObject?>()) { acc, robot ->
                val exists = acc.any { it?.getInt("robotId") == robot?.getInt("robotId") }
                if (!exists) {
                    acc.add(robot)
                }
                acc
            }
        // The safe call skips null entries.
        fromFavJobs.forEach {
             it?.setObject("unit", unit)
        }
    }
}
