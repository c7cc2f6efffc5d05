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

/**
 * Names do not line up one to one: displayName becomes jobName, jobName becomes jobFriendlyName,
 * rank becomes priority and owner becomes machineSessionName. A null jobRecord, processInfo or
 * processSummary gives a null nested model.
 */
fun FavoriteJobEntity.toFavoriteJobModel(): FavoriteJobModel =
    FavoriteJobModel(
        sortOrder = this.sortOrder,
        jobName = this.displayName,
        process = this.jobRecord?.toProcessModel(),
        folderPath = this.folderPath,
        robotIds = ArrayList<Int>(this.robotIdList),
        jobFriendlyName = this.jobName,
        inputParameters = this.description,
        pageSize = this.pageSize,
        priority = this.rank,
        inputArguments = toJobArguments(this.items),
        excludedRobots = toJobArguments(this.excludedItems),
        unit = this.processInfo?.toUnitModel(),
        tenant = this.processSummary?.toTenantModel(),
        machineSessionName = this.owner,
    )

private fun ProcessInfo.toUnitModel(): MachineModel =
    MachineModel(
        id = this.version,
        name = this.name,
        type = this.label,
    )

private fun ProcessSummary.toTenantModel(): MachineSessionModel =
    MachineSessionModel(
        volume = this.totalCount,
        tenancy = this.status,
        resources = this.activeCount,
    )

fun JobRecord.toProcessModel(): ProcessModel =
    ProcessModel(
        key = this.rank,
        name = this.folderName,
        description = this.environment,
        isFavorite = this.isEnabled,
        publishedVersion = this.title,
        supportedLanguages = ArrayList<String>(this.tags),
        supportsCancelation = this.isActive,
    )

private fun toJobArguments(items: List<ProcessItem>): List<RobotModel> =
    items.map { RobotModel(id = it.position, folderPath = it.itemName) }
