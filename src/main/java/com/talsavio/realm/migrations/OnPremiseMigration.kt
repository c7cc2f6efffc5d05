/*
 * Moves tenant data to an on-premise layout. It creates a biometric settings class, records each
 * distinct valid tenant URL as an OnPremiseUrlRealmObject, and then collapses tenants that share a
 * formatted URL and tenant id into one. The URL table is filled from uniqueId values before the
 * merge rewrites them, and it formats each URL itself. The merge keeps one tenant per group and
 * rewrites its uniqueId into the saved format. It deletes the others together with their users,
 * units, favorites, processes and robots.
 */
package com.talsavio.realm.migrations

import com.talsavio.core.logging.Logger
import com.talsavio.core.util.toFormattedUrlForSaving
import com.talsavio.realm.query.isValidUrl
import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.FieldAttribute
import io.realm.RealmSchema

object OnPremiseMigration {

    private fun updateUniqueId(tenant: DynamicRealmObject) {
        tenant.setString("uniqueId", tenant.getString("uniqueId").toFormattedUrlForSaving())
    }

    private fun createBiometricSettings(schema: RealmSchema) {
        schema.create("DeviceBiometricSettingsRealmObject")
            .addField("isSsoBiometricsEnabled", Boolean::class.javaObjectType, FieldAttribute.REQUIRED)
            .addRealmListField("onPremiseBiometricsKeyNames", String::class.java)
            .addField("onPremiseBiometricMigrationNeeded", Boolean::class.javaObjectType, FieldAttribute.REQUIRED)
    }

    private fun addOnPremiseUrls(realm: DynamicRealm, schema: RealmSchema) {
        schema.create("OnPremiseUrlRealmObject")
            .addField("url", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
        // Null uniqueIds and those isValidUrl rejects are dropped; the rest are formatted before
        // being compared.
        realm.where("TenantRealmObject").findAll().mapNotNull {
            val url = it.getString("uniqueId")
            url?.takeIf { url.isValidUrl() }?.toFormattedUrlForSaving()
        }.distinct().forEach {
            realm.createObject(
                "OnPremiseUrlRealmObject",
                it
            )
        }
    }

    /**
     * Deletes from the leaves up: each unit's favorite lists before the unit, units before users,
     * then the processes and robots linking to the tenant, and the tenant last. A parent that is
     * already deleted can no longer be used to reach its children.
     */
    private fun deleteTenantData(duplicateTenants: List<DynamicRealmObject>) {
        duplicateTenants.forEach {
            val users = it.linkingObjects("UserRealmObject", "tenant")
            users.forEach {
                val unit = it.getList("units")
                unit.forEach {
                    it.getList("favoriteProcesses").deleteAllFromRealm()
                    it.getList("favoriteJobs").deleteAllFromRealm()
                }
                unit.deleteAllFromRealm()
            }
            users.deleteAllFromRealm()
            it.linkingObjects("ProcessRealmObject", "tenant").deleteAllFromRealm()
            it.linkingObjects("RobotRealmObject", "tenant").deleteAllFromRealm()
            it.deleteFromRealm()
        }
    }

    private fun mergeDuplicateTenants(realm: DynamicRealm) {
        realm.where("TenantRealmObject")
            .findAll()
            .filter {
                it.getString("uniqueId")?.isValidUrl() == true
            }
            .groupBy { "${it.getString("uniqueId").toFormattedUrlForSaving()}-${it.getString("tenantId")}" }
            .forEach { (_, tenantsWithSameUrl) ->
                when {
                    tenantsWithSameUrl.isEmpty() -> {
                        Logger.error("MigrationsVersion13", "something went wrong")
                    }

                    // A lone tenant is kept and only has its uniqueId reformatted.
                    tenantsWithSameUrl.size == 1 -> {
                        updateUniqueId(tenantsWithSameUrl.first())
                    }

                    else -> {
                        // The first tenant after sorting is kept; the data of the others is deleted.
                        val sortedTenants = (tenantsWithSameUrl)
                            .sortedWith(
                                compareByDescending<DynamicRealmObject?> {
                                    it?.linkingObjects("ProcessRealmObject", "tenant")?.size ?: 0
                                }.thenBy {
                                    it?.linkingObjects("RobotRealmObject", "tenant")?.size ?: 0
                                }.thenBy {
                                    it?.linkingObjects("UserRealmObject", "tenant")?.size ?: 0
                                }
                            )
                        updateUniqueId(sortedTenants.first())
                        // Every tenant after the first in sorted order is deleted along with its
                        // linked data.
                        deleteTenantData(sortedTenants.subList(1, sortedTenants.size))
                    }
                }
            }
    }

    fun migrate(
        realm: DynamicRealm,
        schema: RealmSchema
    ) {
        createBiometricSettings(schema)
        addOnPremiseUrls(realm, schema)
        mergeDuplicateTenants(realm)
    }
}
