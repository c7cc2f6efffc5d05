/*
 * Runs the Realm-backed user and favourite-job stores and the schema migration under Robolectric
 * against one file named test.realm. setUp initialises Realm, deletes that file and makes a
 * version-14 configuration with AppRealmMigration the default, so each test starts from an empty
 * database. The store tests first upsert the fixture user, then check the per-user enabled flag
 * and the favourite-job round trip. The migration test instead writes a version-12 file through
 * DynamicRealm and reopens it at version 14 so the migration runs.
 */
package com.talsavio.realm

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talsavio.realm.favorite.FavoriteJobStore
import com.talsavio.realm.favorite.RealmUserStore
import com.talsavio.realm.migrations.AppRealmMigration
import com.talsavio.realm.models.FavoriteJobModel
import com.talsavio.realm.models.ProcessModel
import com.talsavio.realm.models.RobotModel
import com.talsavio.realm.models.UnitModel
import com.talsavio.realm.models.UserIdentifier
import io.realm.DynamicRealm
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The user and favourite-job stores and the schema migration, through the in-memory Realm. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RealmStoresTest {
    /**
     * All configurations name the same file, so versions 12 and 14 differ only in the schema
     * version the migration is run up to.
     */
    private fun config(version: Long) =
        RealmConfiguration.Builder().name("test.realm").schemaVersion(version).migration(AppRealmMigration()).build()

    private val user = UserIdentifier("https://orch.example.com/", 5, "tenant-a", 7)

    @Before
    fun setUp() {
        Realm.init(ApplicationProvider.getApplicationContext())
        // Deleting before any instance is opened clears whatever a previous test left; Realm
        // refuses to delete a file that still has open instances.
        Realm.deleteRealm(config(14))
        Realm.setDefaultConfiguration(config(14))
    }

    /**
     * Writes a user whose uniqueId and tenantId are those of the user fixture, so calls made with
     * user refer to this row.
     */
    private fun storeUser() = RealmUserStore().upsertUser(
        "23.4", 2, user.uniqueId, user.tenantId, "Tenant A", "jane", "jane@example.com", 5, UnitModel(7, "Unit 7")
    )

    @Test
    fun userStoreKeepsTheEnabledFlagOfEachUser() {
        storeUser()
        val store = RealmUserStore()
        // A freshly upserted user reads as disabled until setEnabled is called.
        assertFalse(store.isEnabled(user))
        store.setEnabled(user, true)
        assertTrue(store.isEnabled(user))
        // A copy differing only in userId still reads as disabled, so the flag is kept per user
        // and not shared across the tenant.
        assertFalse(store.isEnabled(user.copy(userId = 6)))
    }

    @Test
    fun favoriteJobIsStoredOnceReadBackAndRemoved() {
        storeUser()
        val store = FavoriteJobStore()
        val process = ProcessModel(11, "Invoices", "Reads invoices", true, "{}", listOf("a"), false)
        val job = FavoriteJobModel(
            null, "Nightly", process, "1.0", emptyList(), "High", "Unattended", 1, 1,
            listOf(RobotModel(3, "bot")), emptyList(), null, null, "{\"x\":1}"
        )

        assertEquals(1, store.countItems(job, user))
        // The test expects countItems to store the job when absent and return how many entries
        // match; inputArguments that differ only in JSON whitespace match the stored job, so the
        // count stays 1 and no second row is written.
        assertEquals(1, store.countItems(job.copy(inputArguments = " {\"x\": 1} "), user))
        // The stored copy comes back with favoriteJobId 1, the only field that differs from what
        // was passed in.
        assertEquals(listOf(job.copy(favoriteJobId = 1)), store.listItems(user))
        assertTrue(store.hasItems(user))

        // getIdsFor returns the ids of matching jobs and, as the next assertion shows, removes
        // them.
        assertEquals(listOf(1), store.getIdsFor(job, user))
        assertTrue(store.listItems(user).isEmpty())
    }

    @Test
    fun migrationToTheCurrentVersionMergesDuplicateTenantsAndAddsMachines() {
        // Both configurations name the same file, so this ensures the version-12 schema is written
        // into an empty file.
        Realm.deleteRealm(config(12))
        DynamicRealm.getInstance(config(12)).apply {
            beginTransaction()
            // Builds the version-12 classes this data needs: two tenants sharing tenantId t whose
            // uniqueId differ in case, scheme and trailing slash, with one process linked to the
            // second.
            val tenant = schema.create("TenantRealmObject")
                .addField("uniqueId", String::class.java)
                .addField("tenantId", String::class.java)
            val unit = schema.create("UnitRealmObject")
            schema.create("FavoriteJobRealmObject")
            schema.create("ProcessRealmObject").addRealmObjectField("tenant", tenant)
            schema.create("RobotRealmObject").addRealmObjectField("tenant", tenant)
            schema.create("UserRealmObject").addRealmObjectField("tenant", tenant).addRealmListField("units", unit)
            createObject("TenantRealmObject").apply { setString("uniqueId", "Orch.Example.com"); setString("tenantId", "t") }
            val kept = createObject("TenantRealmObject").apply { setString("uniqueId", "https://orch.example.com"); setString("tenantId", "t") }
            createObject("ProcessRealmObject").setObject("tenant", kept)
            commitTransaction()
        }

        // Opening the typed Realm at version 14 runs AppRealmMigration from 12; the instance is
        // needed only for that.
        Realm.getInstance(config(14)).close()

        DynamicRealm.getInstance(config(14)).apply {
            assertEquals(14L, version)
            val tenants = where("TenantRealmObject").findAll()
            // Both tenants collapse into one whose uniqueId becomes lower case with the https
            // scheme and a trailing slash.
            assertEquals(listOf("https://orch.example.com/"), tenants.map { it.getString("uniqueId") })
            // The process linked before the merge still links to the surviving tenant.
            assertEquals(1, tenants.single().linkingObjects("ProcessRealmObject", "tenant").size)
            // The migration also records that URL once as an on-premise URL and adds the
            // MachineRealmObject class.
            assertEquals(listOf("https://orch.example.com/"), where("OnPremiseUrlRealmObject").findAll().map { it.getString("url") })
            assertNotNull(schema.get("MachineRealmObject"))
        }
    }
}
