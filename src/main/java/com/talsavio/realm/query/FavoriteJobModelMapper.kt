/*
 * Converts stored entity types into the model types. toFavoriteJobModel copies fields one to one
 * and hands nested parts to toProcessModel, toUnitModel, toTenantModel and toJobArguments. A null
 * nested entity becomes a null model field.
 */
package com.talsavio.realm.query

import com.talsavio.realm.models.FavoriteJobModel
import com.talsavio.realm.models.MachineModel
import com.talsavio.realm.models.MachineSessionModel
import com.talsavio.realm.models.ProcessModel
import com.talsavio.realm.models.RobotModel
import com.talsavio.realm.model.FavoriteJobEntity
import com.talsavio.realm.model.JobRecord
import com.talsavio.realm.model.ProcessInfo
import com.talsavio.realm.model.ProcessItem
import com.talsavio.realm.model.ProcessSummary

fun FavoriteJobEntity.toFavoriteJobModel(): FavoriteJobModel =
    FavoriteJobModel(
        favoriteJobId = this.sortOrder,
        customName = this.displayName,
        process = this.jobRecord?.toProcessModel(),
        processVersion = this.folderPath,
        errors = ArrayList<Int>(this.robotIdList),
        jobPriority = this.jobName,
        runtimeType = this.description,
        robotSelectionType = this.pageSize,
        processExecutionTime = this.rank,
        robots = toJobArguments(this.items),
        deletedRobots = toJobArguments(this.excludedItems),
        machine = this.processInfo?.toUnitModel(),
        machineSession = this.processSummary?.toTenantModel(),
        inputArguments = this.owner,
    )

private fun ProcessInfo.toUnitModel(): MachineModel =
    MachineModel(
        id = this.version,
        name = this.name,
        type = this.label,
    )

private fun ProcessSummary.toTenantModel(): MachineSessionModel =
    MachineSessionModel(
        id = this.totalCount,
        name = this.status,
        machineId = this.activeCount,
    )

fun JobRecord.toProcessModel(): ProcessModel =
    ProcessModel(
        processId = this.rank,
        processName = this.folderName,
        processDescription = this.environment,
        hasParameters = this.enabled,
        processDefaultArguments = this.title,
        packageDefaultArguments = ArrayList<String>(this.tags),
        requiresUserInteraction = this.active,
    )

private fun toJobArguments(items: List<ProcessItem>): List<RobotModel> =
    items.map { RobotModel(id = it.position, name = it.itemName) }
