/*
 * Replaces the tenant's account link with a uniqueId copied from the account's instance URL,
 * renames tenantName to tenantId, then drops the account and instance classes.
 */
package com.talsavio.realm.migrations

import io.realm.RealmSchema

object TenantMigration {
    fun migrate(schema: RealmSchema) {
        migrateTenantUniqueId(schema)
        removeAccountSchemas(schema)
    }

    /**
     * transform must run before account is removed, because UniqueIdMigrator reads the URL through
     * that link.
     */
    private fun migrateTenantUniqueId(schema: RealmSchema) {
        schema.get("TenantRealmObject")
            ?.renameField("tenantName", "tenantId")
            ?.addField("uniqueId", String::class.java)
            ?.transform(UniqueIdMigrator)
            ?.removeField("account")
    }

    private fun removeAccountSchemas(schema: RealmSchema) {
        schema.remove("AccountRealmObject")
        schema.remove("OrchestratorInstanceRealmObject")
    }
}
