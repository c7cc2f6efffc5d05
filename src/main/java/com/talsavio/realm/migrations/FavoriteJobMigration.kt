/*
 * Upgrades the schema to support favorite jobs. It creates process, robot and favorite-job
 * classes, turns each FavoriteProcessRealmObject's flat process fields into a link, and gives
 * users and units a list of favorite jobs. migrate runs the steps in a fixed order, because each
 * later step links to a schema built earlier. The favorite-process conversion also needs the
 * process class before it can add its link field. All work goes through the DynamicRealm and
 * RealmSchema passed in by the caller.
 */
package com.talsavio.realm.migrations

import com.talsavio.realm.query.findProcess
import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.FieldAttribute
import io.realm.RealmObjectSchema
import io.realm.RealmSchema

object FavoriteJobMigration {

    /**
     * Builds ProcessRealmObject with nullable fields except hasParameters. The tenant link is
     * added only when TenantRealmObject is already in the schema.
     */
    private fun createProcessSchema(schema: RealmSchema): RealmObjectSchema {
        val processRealmObjectSchema = schema
            .create("ProcessRealmObject")
            .addField("processId", Int::class.javaObjectType)
            .addField("processName", String::class.java)
            .addField("hasParameters", Boolean::class.javaObjectType, FieldAttribute.REQUIRED)
            .addField("processDescription", String::class.java)
            .addField("defaultArguments", String::class.java)
        schema.get("TenantRealmObject")
            ?.let {
                processRealmObjectSchema.addRealmObjectField("tenant", it)
            }
        return processRealmObjectSchema
    }

    /**
     * Follows the same pattern as the process schema: the tenant link is added only if
     * TenantRealmObject is present.
     */
    private fun createRobotSchema(schema: RealmSchema): RealmObjectSchema {
        val robotRealmObjectSchema = schema
            .create("RobotRealmObject")
            .addField("robotId", Int::class.javaObjectType)
            .addField("robotName", String::class.java)
        schema.get("TenantRealmObject")
            ?.let {
                robotRealmObjectSchema.addRealmObjectField("tenant", it)
            }
        return robotRealmObjectSchema
    }

    private fun createFavoriteJobSchema(
        schema: RealmSchema,
        processRealmObjectSchema: RealmObjectSchema,
        robotRealmObjectSchema: RealmObjectSchema
    ): RealmObjectSchema {
        return schema
            .create("FavoriteJobRealmObject").apply {
                // Primary key and required, so each favorite job needs a distinct, non-null id.
                addField("favoriteJobId", Int::class.javaObjectType, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                addField("customName", String::class.java)
                addRealmObjectField("process", processRealmObjectSchema)
                addField("robotSelectionType", Int::class.javaObjectType)
                addField("processExecutionTime", Int::class.javaObjectType)
                // A favorite job links to one process but can point to many robots.
                addRealmListField("robots", robotRealmObjectSchema)
                addField("inputArguments", String::class.java)
            }
    }

    /**
     * transform fills the process link before the old flat fields are removed, because
     * setProcessReference reads those fields; reversing the order would lose their data. If
     * FavoriteProcessRealmObject is absent, the whole chain is skipped.
     */
    private fun migrateFavoriteProcesses(
        realm: DynamicRealm,
        schema: RealmSchema,
        processRealmObjectSchema: RealmObjectSchema
    ) {
        schema.get("FavoriteProcessRealmObject")
            ?.addRealmObjectField("process", processRealmObjectSchema)
            ?.transform {
                setProcessReference(realm, it)
            }?.removeField("processId")
            ?.removeField("processName")
            ?.removeField("processDescription")
    }

    fun migrate(
        realm: DynamicRealm,
        schema: RealmSchema
    ) {
        val processSchema = createProcessSchema(schema)
        // Runs right after the process class exists, so favorite processes can link to it and may
        // create ProcessRealmObject rows.
        migrateFavoriteProcesses(realm, schema, processSchema)
        val robotSchema = createRobotSchema(schema)
        val favoriteJobSchema = createFavoriteJobSchema(schema, processSchema, robotSchema)
        schema.get("UserRealmObject")
            ?.addRealmListField("favoriteJobs", favoriteJobSchema)
            ?.addField("hasFavoritedJob", Boolean::class.javaObjectType)
            ?.renameField("organizationUnits", "units")
        // The renamed unit class also gets a favoriteJobs list, matching the one added to users
        // above.
        schema.rename("OrganizationUnitRealmObject", "UnitRealmObject")
            .addRealmListField("favoriteJobs", favoriteJobSchema)
    }

    // Replaces the flat process fields with a link to an existing or newly created process.
    private fun setProcessReference(realm: DynamicRealm, favoriteJob: DynamicRealmObject) {
        val processId = favoriteJob.getInt("processId")
        val processName = favoriteJob.getString("processName")
        val processDescription = favoriteJob.getString("processDescription")
        // A favorite with processId 5 reuses the process findProcess returns for 5. When that is
        // null, a new ProcessRealmObject is created and filled from the favorite's own id, name
        // and description.
        val process = realm.findProcess(processId) ?: realm.createObject("ProcessRealmObject").also {
            it.setInt("processId", processId)
            it.setString("processName", processName)
            it.setString("processDescription", processDescription)
        }
        favoriteJob.setObject("process", process)
    }
}
