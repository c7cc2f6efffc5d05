/*
 * Builds RobotDetailsViewModel for one robot under a chosen permission list and reads the rows it
 * publishes. One test checks that the logs row depends only on Logs.View; the other checks that
 * confirming a robot whose machine id is 0 raises the missing-machine event. PermissionRegistry is
 * global, so tearDown empties it after each test.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots

import android.app.Application
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.stub
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Robot details as the job details open them: rows for the robot, and what the user may open from them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RobotDetailsTest {
    /**
     * The login type stays on-premise basic for every test, and clear does nothing because no test
     * resets it.
     */
    private val loginType = object : LoginTypeSource {
        override var loginType = LoginType.OnPremiseBasic
        override fun clear() {}
    }

    @After
    fun tearDown() = PermissionRegistry.updateAvailablePermissions(emptyList())

    /**
     * Permissions are set, and detailItems gets an active observer, before setRobotDetails is
     * called, so the rows are built under that permission list.
     */
    private fun open(permissions: List<String>, machineId: Int) = RobotDetailsViewModel(
        stub(FeatureSet2::class.java), DefaultRobotsPermissionTracker(loginType, stub(WebSettingsProvider::class.java) { if (it == "getTenantName") "2023.10" else null })
    ).apply {
        PermissionRegistry.updateAvailablePermissions(permissions)
        detailItems.observeForever { }
        setRobotDetails("MACHINE-1", "Robot-One", "corp\\robot1", "Unattended", machineId, "Invoices", "Standard")
    }

    @Test
    fun theLogsRowIsOfferedOnlyWithLogsView() {
        val withLogs = open(listOf("Robots.View", "Machines.View", "Logs.View"), 1).detailItems.value!!.map { it.infoType }
        val withoutLogs = open(listOf("Robots.View", "Machines.View"), 1).detailItems.value!!.map { it.infoType }

        assertTrue(RobotInfoType.VIEW_LOGS in withLogs)
        // Taking VIEW_LOGS out of the full list must give exactly the list built without
        // Logs.View, so no other row and no row order depends on it.
        assertEquals(withLogs - RobotInfoType.VIEW_LOGS, withoutLogs)
    }

    @Test
    fun aRobotWithoutAKnownMachineSaysSoInsteadOfOpeningIt() {
        // A machine id of 0 is the case where no machine is known for the robot.
        val viewModel = open(listOf("Robots.View", "Machines.View"), 0)
        viewModel.missingMachineEvent.observeForever { }

        viewModel.onConfirmMachine()

        assertEquals(true, viewModel.missingMachineEvent.value)
    }
}
