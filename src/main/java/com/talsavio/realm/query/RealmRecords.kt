/*
 * Reads and writes the Realm objects behind favorite jobs and their robots, machines and sessions,
 * along with users, tenants, processes, single-row counters and settings, and stored server URLs.
 * Records scoped to a tenant and unit are found through three links: the JobGroup's label against
 * tenant.uniqueId, its displayName against tenant.tenantId, and the Queue's weight against
 * unit.unitId. createTenant stores the tenant in the same way. Favorite job writes upsert robots,
 * the machine and the session through those lookups, so stored rows are reused rather than
 * duplicated. Objects that lose every favorite link stay stored until deleteUnusedRobots or
 * deleteUnusedProcesses runs. Every create and update call needs an open write transaction, as
 * Realm requires.
 */
package com.talsavio.realm.query

import com.talsavio.realm.model.FavoriteJobEntity
import com.talsavio.realm.model.FilterState
import com.talsavio.realm.model.JobGroup
import com.talsavio.realm.model.JobRecord
import com.talsavio.realm.model.JobRecordWrapper
import com.talsavio.realm.model.JobStats
import com.talsavio.realm.model.NameHolder
import com.talsavio.realm.model.ProcessInfo
import com.talsavio.realm.model.ProcessItem
import com.talsavio.realm.model.ProcessSummary
import com.talsavio.realm.model.Queue
import com.talsavio.realm.model.Robot
import com.talsavio.realm.models.FavoriteJobModel
import com.talsavio.realm.models.MachineModel
import com.talsavio.realm.models.MachineSessionModel
import com.talsavio.realm.models.ProcessModel
import com.talsavio.realm.models.RobotModel
import com.talsavio.realm.models.UserIdentifier
import io.realm.Realm
import io.realm.RealmResults
import io.realm.kotlin.deleteFromRealm

fun Realm.findFavoriteJob(favoriteJobId: Int?): FavoriteJobEntity? =
    where(FavoriteJobEntity::class.java).equalTo("favoriteJobId", favoriteJobId).findFirst()

fun Realm.createFavoriteJob(
    tenant: JobGroup,
    unit: Queue,
    favoriteJobModel: FavoriteJobModel,
    process: JobRecord
): FavoriteJobEntity {
    // The primary key comes from nextFavoriteJobId, which is one above the current maximum.
    val favoriteJobEntity = createObject(
        FavoriteJobEntity::class.java,
        nextFavoriteJobId()
    )
    val processName = favoriteJobModel.customName
    favoriteJobEntity.updateDisplayName(processName)
    favoriteJobEntity.updateJobRecord(process)
    favoriteJobEntity.updateFolderPath(favoriteJobModel.processVersion)
    favoriteJobEntity.updateJobName(favoriteJobModel.jobPriority)
    favoriteJobEntity.updateDescription(favoriteJobModel.runtimeType)
    favoriteJobEntity.updatePageSize(favoriteJobModel.robotSelectionType)
    favoriteJobEntity.updateRank(favoriteJobModel.processExecutionTime)

    // Robots
    favoriteJobEntity.items.addAll(upsertRobots(tenant, unit, favoriteJobModel.robots))
    // Robots, the machine and the session are each reused if already stored for this tenant and
    // unit, so several favorite jobs can share them.
    val machine = createOrUpdateMachine(tenant, unit, favoriteJobModel.machine)
    favoriteJobEntity.updateProcessInfo(machine)
    favoriteJobEntity.updateProcessSummary(upsertSession(tenant, unit, favoriteJobModel.machineSession))
    favoriteJobEntity.updateOwner(favoriteJobModel.inputArguments)
    return favoriteJobEntity
}

fun Realm.createOrUpdateMachine(
    tenant: JobGroup,
    unit: Queue,
    machine: MachineModel?
): ProcessInfo? {
    // A null machine yields null, which leaves the favorite job with no process info.
    if (machine != null) {
        // A found object and a new one get the same updates, so both paths end with this tenant,
        // this unit and the values from the model.
        val process = findMachine(tenant, unit, machine.id) ?: createObject(
            ProcessInfo::class.java
        )

        process.updateVersion(machine.id)
        process.updateName(machine.name)
        process.updateLabel(machine.type)
        process.updateGroup(tenant)
        process.updateQueue(unit)
        return process
    }
    return null
}

/**
 * Matches only when tenant, unit and machine id all agree; the same machine id under another
 * tenant or unit is a different row.
 */
private fun Realm.findMachine(
    groupData: JobGroup,
    queueData: Queue,
    machineId: Int?
): ProcessInfo? {
    return where(ProcessInfo::class.java)
        .equalTo("tenant.uniqueId", groupData.label)
        .equalTo("tenant.tenantId", groupData.displayName)
        .equalTo("unit.unitId", queueData.weight)
        .equalTo("machineId", machineId)
        .findFirst()
}

private fun Realm.upsertSession(
    groupData: JobGroup,
    queueData: Queue,
    machineSession: MachineSessionModel?
): ProcessSummary? {
    // Same pattern as createOrUpdateMachine: a null session gives null, and otherwise the found or
    // new object is overwritten from the model.
    if (machineSession != null) {
        val session = findSession(groupData, queueData, machineSession.id) ?: createObject(
            ProcessSummary::class.java
        )
        session.updateTotalCount(machineSession.id)
        session.updateStatus(machineSession.name)
        session.updateActiveCount(machineSession.machineId)
        session.updateGroup(groupData)
        session.updateQueue(queueData)

        return session
    }
    return null
}

private fun Realm.findSession(
    groupData: JobGroup,
    queueData: Queue,
    machineSessionId: Int?
): ProcessSummary? {
    return where(ProcessSummary::class.java)
        .equalTo("tenant.uniqueId", groupData.label)
        .equalTo("tenant.tenantId", groupData.displayName)
        .equalTo("unit.unitId", queueData.weight)
        .equalTo("sessionId", machineSessionId)
        .findFirst()
}

private fun Realm.upsertRobots(
    groupData: JobGroup,
    queueData: Queue,
    robots: List<RobotModel>
): List<ProcessItem> {
    // Keeps the order of robots; an empty list gives an empty result, so the favorite job ends up
    // with no items.
    return robots.map { robot ->
        val processItem = findRobot(groupData, queueData, robot.id) ?: createObject(ProcessItem::class.java)
        processItem.updatePosition(robot.id)
        processItem.updateItemName(robot.name)
        processItem.updateGroup(groupData)
        processItem.updateQueue(queueData)
        processItem
    }
}

private fun Realm.findRobot(tenant: JobGroup, queue: Queue, robotId: Int?): ProcessItem? {
    return where(ProcessItem::class.java)
        .equalTo("tenant.uniqueId", tenant.label)
        .equalTo("tenant.tenantId", tenant.displayName)
        .equalTo("unit.unitId", queue.weight)
        .equalTo("robotId", robotId)
        .findFirst()
}

/**
 * Removes every ProcessItem that no favorite job points to, such as robots dropped when
 * updateFavoriteJobAndRemoveErrors replaces a job's items.
 */
fun Realm.deleteUnusedRobots() {
    where(ProcessItem::class.java)
        .isEmpty("favoriteJobs")
        .findAll()
        .deleteAllFromRealm()
}

fun Realm.findProcess(
    tenant: JobGroup,
    unit: Queue,
    processId: Int?
): JobRecord? =
    where(JobRecord::class.java)
        .equalTo("tenant.uniqueId", tenant.label)
        .equalTo("tenant.tenantId", tenant.displayName)
        .equalTo("unit.unitId", unit.weight)
        .equalTo("processId", processId)
        .findFirst()

/**
 * A JobRecord is kept while either a favorite job or a favorite process still links to it.
 */
fun Realm.deleteUnusedProcesses() {
    where(JobRecord::class.java)
        .isEmpty("favoriteJobs")
        .and()
        .isEmpty("favoriteProcesses")
        .findAll()
        .deleteAllFromRealm()
}

/**
 * No lookup is done, so calling this twice for one record stores two wrappers.
 */
fun Realm.createFavoriteProcess(process: JobRecord): JobRecordWrapper =
    createObject(JobRecordWrapper::class.java).also {
        it.updateJobRecord(process)
    }

private fun Realm.nextFavoriteJobId(): Int {
    val currentId = this.where(FavoriteJobEntity::class.java)
        .max("favoriteJobId")
    // Example: with no entities max is null and the id is 1; with ids 3 and 7 stored the next id
    // is 8.
    return if (currentId == null) 1 else currentId.toInt() + 1
}

/**
 * The user must match the userId and both tenant keys taken from the identifier.
 */
fun Realm.findUser(userIdentifier: UserIdentifier): Robot? {
    return where(Robot::class.java)
        .equalTo("userId", userIdentifier.userId)
        .equalTo("tenant.uniqueId", userIdentifier.uniqueId)
        .equalTo("tenant.tenantId", userIdentifier.tenantId)
        .findFirst()
}

/**
 * Only the tenantId key is compared, against tenantName, and unitId matches if any of the user's
 * units has it.
 */
fun Realm.findUserByTenantName(userIdentifier: UserIdentifier, tenantName: String): Robot? {
    return where(Robot::class.java)
        .equalTo("userId", userIdentifier.userId)
        .equalTo("tenant.tenantId", tenantName)
        .equalTo("units.unitId", userIdentifier.unitId)
        .findFirst()
}

/**
 * Always creates a new Robot; nothing here checks whether one already exists.
 */
fun Realm.createUser(userName: String?, tenantName: String?, unitId: Int, tenant: JobGroup?): Robot {
    val user = createObject(Robot::class.java)
    user.updateMachineName(userName)
    user.updateName(tenantName)
    user.updateSlot(unitId)
    user.updateJobGroup(tenant)
    return user
}

fun Realm.createTenant(uniqueId: String, tenantId: String): JobGroup {
    val tenant = createObject(JobGroup::class.java)

    // uniqueId goes into label and tenantId into displayName, the two fields the tenant-scoped
    // lookups read back.
    tenant.updateLabel(uniqueId)
    tenant.updateDisplayName(tenantId)
    return tenant
}

fun Realm.findTenant(uniqueId: String, tenantId: String): JobGroup? {
    return where(JobGroup::class.java)
        .equalTo("uniqueId", uniqueId)
        .equalTo("tenantId", tenantId)
        .findFirst()
}

fun Realm.updateFavoriteJobAndRemoveErrors(
    tenant: JobGroup,
    unit: Queue,
    favoriteJobId: Int,
    favoriteJobModel: FavoriteJobModel
) {
    val favoriteJob = findFavoriteJob(favoriteJobId)
    // An unknown id makes the whole update do nothing.
    favoriteJob?.let { job ->
        job.updateDisplayName(favoriteJobModel.customName)
        // Keep the stored value when no new one is given
        if (!favoriteJobModel.processVersion.isNullOrEmpty()) {
            job.updateFolderPath(favoriteJobModel.processVersion)
        }
        // The robot id list and the excluded items are emptied and the items are rebuilt from the
        // model, so nothing from the old robot selection survives.
        job.robotIdList.clear()
        job.updateJobName(favoriteJobModel.jobPriority)
        job.updateDescription(favoriteJobModel.runtimeType)
        job.updatePageSize(favoriteJobModel.robotSelectionType)
        job.updateRank(favoriteJobModel.processExecutionTime)
        // Robots
        job.items.clear()
        job.items.addAll(upsertRobots(tenant, unit, favoriteJobModel.robots))
        job.excludedItems.clear()
        // A null machine or session in the model clears the stored link instead of keeping the old
        // one, unlike processVersion.
        job.updateProcessInfo(createOrUpdateMachine(tenant, unit, favoriteJobModel.machine))
        job.updateProcessSummary(upsertSession(tenant, unit, favoriteJobModel.machineSession))
        job.updateOwner(favoriteJobModel.inputArguments)
    }
}

/**
 * Treats JobStats as a single row: the first stored object is returned, and one is created only
 * when none exists.
 */
fun Realm.findOrCreateActionCounts(): JobStats {
    val actionCounts = this.where(JobStats::class.java)
        .findFirst()
    return if (actionCounts != null) {
        actionCounts
    } else {
        this.createObject(JobStats::class.java)
    }
}

/**
 * Same single-row pattern as findOrCreateActionCounts, applied to FilterState.
 */
fun Realm.findOrCreateBiometricSettings(): FilterState {
    val actionCounts = this.where(FilterState::class.java)
        .findFirst()
    return if (actionCounts != null) {
        actionCounts
    } else {
        this.createObject(FilterState::class.java)
    }
}

fun Realm.findOrCreateProcess(
    tenant: JobGroup,
    unit: Queue,
    processModel: ProcessModel
): JobRecord {
    val process = findProcess(tenant, unit, processModel.processId)
    // An existing record is returned unchanged; the model's values are applied only when a new
    // record is created.
    return if (process != null) {
        process
    } else {
        val newRecord = createObject(JobRecord::class.java)
        newRecord.updateRank(processModel.processId)
        newRecord.updateFolderName(processModel.processName)
        newRecord.updateEnvironment(processModel.processDescription)
        newRecord.updateEnabled(processModel.hasParameters)
        newRecord.updateTitle(processModel.processDefaultArguments)
        newRecord.tags.addAll(processModel.packageDefaultArguments)
        newRecord.updateActive(processModel.requiresUserInteraction)
        newRecord.updateGroup(tenant)
        newRecord.updateQueue(unit)
        newRecord
    }
}

/**
 * The url is the primary key, so storing one that already exists makes createObject throw.
 */
fun Realm.createOnPremiseUrl(url: String) {
    createObject(NameHolder::class.java, url)
}

fun Realm.findOnPremiseUrl(url: String) : NameHolder? {
    return where(NameHolder::class.java).equalTo("url", url).findFirst()
}

/**
 * The result set is live and reflects later writes.
 */
fun Realm.findOnPremiseUrls() : RealmResults<NameHolder> {
    return where(NameHolder::class.java).findAll()
}

fun Realm.deleteOnPremiseUrl(url: String) {
    val entity = where(NameHolder::class.java).equalTo("url", url).findFirst()
    // A url that is not stored is ignored.
    entity?.deleteFromRealm()
}
