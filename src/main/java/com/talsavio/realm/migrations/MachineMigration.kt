/*
 * Adds machine support: version and login type fields on tenants, a required favoriteJobVersion on
 * units, a machineId on machine sessions, and a new MachineRealmObject linked from favorite jobs.
 */
package com.talsavio.realm.migrations

import io.realm.FieldAttribute
import io.realm.RealmSchema

object MachineMigration {
    private fun addTenantVersion(schema: RealmSchema) {
        schema.get("TenantRealmObject")
            ?.addField("version", String::class.java)
            ?.addField("loginType", Int::class.javaObjectType)
    }

    private fun addUnitFavoriteJobVersion(schema: RealmSchema) {
        // Required, so existing units cannot hold null for this field.
        schema.get("UnitRealmObject")
            ?.addField("favoriteJobVersion", Int::class.javaObjectType, FieldAttribute.REQUIRED)
    }

    /**
     * Each link or field is added only when its target class is in the schema.
     * FavoriteJobRealmObject gets its machine link only after the machine class is fully built.
     */
    private fun createMachineSchema(schema: RealmSchema) {
        val machineRealmObjectSchema = schema.create("MachineRealmObject")
            .addField("machineId", Int::class.javaObjectType)
            .addField("machineName", String::class.java)
            .addField("machineType", String::class.java)
        schema.get("UnitRealmObject")
            ?.let {
                machineRealmObjectSchema.addRealmObjectField("unit", it)
            }
        schema.get("TenantRealmObject")
            ?.let {
                machineRealmObjectSchema.addRealmObjectField("tenant", it)
            }
        schema.get("MachineSessionRealmObject")
            ?.addField("machineId", Int::class.javaObjectType)
        schema.get("FavoriteJobRealmObject")
            ?.addRealmObjectField("machine", machineRealmObjectSchema)
    }

    fun migrate(
        schema: RealmSchema
    ) {
        addTenantVersion(schema)
        addUnitFavoriteJobVersion(schema)
        createMachineSchema(schema)
    }
}
