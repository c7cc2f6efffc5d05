/*
 * Checks that DashboardPermissions, fed by a PermissionRegistry listener, turns each permission
 * update into visibility flags for the alerts, jobs and transactions cards. The test only drives
 * the registry; the listener object passes each changed list on to updatePermissions. The listener
 * must be added before the first update. Afterwards it is removed and the registry emptied,
 * because the registry is a shared object that outlives this test instance.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard

import android.app.Application
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.PermissionValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Which dashboard cards the user may see, as permissions arrive from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DashboardPermissionsTest {

    private val cards = DashboardPermissions()
    /**
     * Without this bridge, the registry's updates would never reach cards, and every flag would
     * keep its initial value.
     */
    private val changes = object : PermissionRegistry.PermissionListener {
        override fun onPermissionsChanged(changedPermissions: List<PermissionValue>) = cards.updatePermissions(changedPermissions)
    }

    @After
    fun clearPermissions() {
        PermissionRegistry.removeListener(changes)
        // Setting an empty list stops this test's permissions from leaking into later tests that
        // read the same registry.
        PermissionRegistry.updateAvailablePermissions(emptyList())
    }

    @Test
    fun `each card follows its permission and transactions need both queue rights`() {
        PermissionRegistry.addListener(changes)

        // Queues.View alone leaves the transactions card hidden. The second update shows it also
        // needs Transactions.View.
        PermissionRegistry.updateAvailablePermissions(listOf("Alerts.View", "Queues.View"))
        assertEquals(true, cards.getAlertsPermission().value)
        assertEquals(false, cards.getJobsPermission().value)
        assertEquals(false, cards.getTransactionsPermission().value)

        // Each update replaces the whole set rather than adding to it, so dropping Alerts.View
        // turns the alerts card off again.
        PermissionRegistry.updateAvailablePermissions(listOf("Jobs.View", "Queues.View", "Transactions.View"))
        assertEquals(false, cards.getAlertsPermission().value)
        assertEquals(true, cards.getJobsPermission().value)
        assertEquals(true, cards.getTransactionsPermission().value)
    }
}
