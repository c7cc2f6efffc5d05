/*
 * Describes a saved job with its process, robots, machine and arguments; process, version and
 * priority stay mutable.
 */
package com.talsavio.realm.models

data class FavoriteJobModel(
    val favoriteJobId: Int?,
    val customName: String?,
    var process: ProcessModel?,
    var processVersion: String?,
    val errors: List<Int>,
    var jobPriority: String?,
    val runtimeType: String?,
    val robotSelectionType: Int?,
    val processExecutionTime: Int?,
    val robots: List<RobotModel>,
    val deletedRobots: List<RobotModel>,
    val machine: MachineModel?,
    val machineSession: MachineSessionModel?,
    val inputArguments: String?
) {
    /**
     * True when errors holds any entry; an empty list gives false.
     */
    fun hasErrors(): Boolean {
        return errors.any()
    }
}
