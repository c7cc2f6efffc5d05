/*
 * Upgrades a stored Realm schema from the version on disk to the requested version. migrate keeps
 * its own counter and runs a fixed chain of checks: a block runs only when the counter equals its
 * version, calls one step from SchemaMigrations or a migration object, and then increments the
 * counter. Because of this, the next block in the chain runs next, and starting at oldVersion 5
 * runs the step for version 5 and every later one.
 */
package com.talsavio.realm.migrations

import io.realm.DynamicRealm

class AppRealmMigration : io.realm.RealmMigration {
    // Each step upgrades the schema by exactly one version until the target is reached.
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.getSchema()
        var version = oldVersion

        // Version 0 has no schema change of its own. Moving the counter to 1 lets the chain start
        // with the first real step.
        if (version == 0L) version++

        if (version == 1L) {
            addNotificationEnabled(schema)
            version++
        }

        if (version == 2L) {
            FavoriteJobMigration.migrate(realm, schema)
            version++
        }

        if (version == 3L) {
            addProcessVersionAndErrors(schema)
            version++
        }

        if (version == 4L) {
            addDeletedRobots(schema)
            version++
        }

        if (version == 5L) {
            addJobPriority(schema)
            version++
        }

        if (version == 6L) {
            TenantMigration.migrate(schema)
            version++
        }

        if (version == 7L) {
            removeFavoriteProcessLinks(schema)
            version++
        }

        if (version == 8L) {
            addDeviceActionCounts(schema)
            version++
        }

        if (version == 9L) {
            UnitLinkMigration.migrate(schema)
            version++
        }

        if (version == 10L) {
            addMachineSessionSchema(schema)
            version++
        }

        if (version == 11L) {
            addProcessExecutionTime(schema)
            version++
        }

        if (version == 12L) {
            OnPremiseMigration.migrate(realm, schema)
            version++
        }

        if (version == 13L) {
            MachineMigration.migrate(schema)
            version++
        }

        // After the block for version 13 the counter is 14. A newVersion of 15 or above has no
        // step, so the migration stops with an exception instead of finishing short of the target.
        if (version < newVersion) {
            throw IllegalStateException("Migration missing from v$version to v$newVersion")
        }
    }
}
