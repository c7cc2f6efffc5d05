/*
 * Holds the single-version schema steps that AppRealmMigration calls. Most steps look up an
 * existing class by name and add, remove or transform fields on it. A safe call turns a missing
 * class into a silent no-op, and only addDeletedRobots logs such a case. addDeviceActionCounts and
 * addMachineSessionSchema build new classes with create instead of looking one up.
 */
package com.talsavio.realm.migrations

import com.talsavio.core.Logger2
import io.realm.DynamicRealmObject
import io.realm.FieldAttribute
import io.realm.RealmObjectSchema
import io.realm.RealmSchema
import java.util.Date

/**
 * Boolean::class.javaObjectType is the boxed type, which Realm stores as a nullable field. If get
 * returns null, the safe call skips the step and nothing is logged.
 */
fun addNotificationEnabled(schema: RealmSchema) {
    schema.get("UserRealmObject")?.addField("isNotificationEnabled", Boolean::class.javaObjectType)
}

fun addProcessVersionAndErrors(schema: RealmSchema) {
    // addField returns the same object schema, so the safe-call chain adds processErrors, a list
    // of boxed Int, only when FavoriteJobRealmObject was found.
    schema
        .get("FavoriteJobRealmObject")
        ?.addField("processVersion", String::class.java)
        ?.addRealmListField("processErrors", Int::class.javaObjectType)
}

fun addDeletedRobots(schema: RealmSchema) {
    val robotSchema = schema.get("RobotRealmObject")
    // The error is logged in two cases: the robot class is absent, or FavoriteJobRealmObject is
    // absent so the safe call yields null. When both exist, the list is added and the condition is
    // false.
    if (
        robotSchema == null ||
            schema.get("FavoriteJobRealmObject")?.addRealmListField("deletedRobots", robotSchema) == null
    ) {
        Logger2.instance.error("migrateToVersion5", "Robot schema was null when migrating to v5")
    }
}

fun addJobPriority(schema: RealmSchema) {
    schema.get("FavoriteJobRealmObject")?.addField("jobPriority", String::class.java)
}

fun removeFavoriteProcessLinks(schema: RealmSchema) {
    // The new list on ProcessRealmObject is added whether or not UserRealmObject exists. Its two
    // fields are dropped only when it does.
    schema.get("ProcessRealmObject")?.addRealmListField("defaultPackageArguments", String::class.java)
    schema.get("UserRealmObject")
        ?.removeField("favoriteProcesses")
        ?.removeField("favoriteJobs")
}

fun addDeviceActionCounts(schema: RealmSchema) {
    // REQUIRED on the boxed Int type makes each count a non-null integer, while lastShownDate has
    // no attribute and stays nullable.
    schema
        .create("DeviceActionCountsRealmObject")
        .addField("lastShownDate", Date::class.java)
        .addField("appLaunchCount", Int::class.javaObjectType, FieldAttribute.REQUIRED)
        .addField("appLaunchPopUpCount", Int::class.javaObjectType, FieldAttribute.REQUIRED)
        .addField("startJobCount", Int::class.javaObjectType, FieldAttribute.REQUIRED)
        .addField("startJobPopUpCount", Int::class.javaObjectType, FieldAttribute.REQUIRED)
        .addField("completedTaskCount", Int::class.javaObjectType, FieldAttribute.REQUIRED)
        .addField("completedTaskPopUpCount", Int::class.javaObjectType, FieldAttribute.REQUIRED)
}

fun addMachineSessionSchema(schema: RealmSchema) {
    // The created class is kept in a local value so that FavoriteJobRealmObject can link to it
    // below.
    val machineSessionSchema = schema
        .create("MachineSessionRealmObject")
        .addField("sessionId", Int::class.javaObjectType)
        .addField("machineSessionName", String::class.java)
        .also {
            // Each link here is added only when the matching get lookup is non-null. Otherwise the
            // session schema is built without that entry.
            schema.get("UnitRealmObject")?.let { unit -> it.addRealmObjectField("unit", unit) }
            schema.get("TenantRealmObject")?.let { tenant -> it.addRealmObjectField("tenant", tenant) }
        }
    // The session class exists from here on either way. Only the link from favorite jobs depends
    // on that class being present.
    schema.get("FavoriteJobRealmObject")?.addRealmObjectField("machineSession", machineSessionSchema)
}

fun addProcessExecutionTime(schema: RealmSchema) {
    // transform calls ProcessTimeInitializer.apply once for each stored FavoriteJobRealmObject.
    schema.get("FavoriteJobRealmObject")?.transform(ProcessTimeInitializer)
}

// Replaces a zero execution time with 1 on every stored favorite job.
private object ProcessTimeInitializer : RealmObjectSchema.Function {
    override fun apply(realmObject: DynamicRealmObject) {
        // For example, a stored 0 becomes 1, while a stored 5 is left as is.
        if (realmObject.getInt("processExecutionTime") == 0) {
            realmObject.setInt("processExecutionTime", 1)
        }
    }
}
