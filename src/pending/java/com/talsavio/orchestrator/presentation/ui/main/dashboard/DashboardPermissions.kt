package com.talsavio.orchestrator.presentation.ui.main.dashboard

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.createPermissionsListLiveData
import com.talsavio.orchestrator.misc.updatePermissionLiveData
import com.talsavio.orchestrator.misc.updatePermissionsListLiveData

class DashboardPermissions {

    companion object {
        private val TRANSACTION_PERMISSION_NAMES = listOf(
            "Transactions.View",
            "Queues.View"
        )
    }

    /**
     * Each name given here must match the one used for the same LiveData in updatePermissions, or
     * that LiveData is never refreshed.
     */
    private val alertsPermission = createPermissionLiveData("Alerts.View")
    private val jobsPermission = createPermissionLiveData("Jobs.View")
    private val robotsPermission = createPermissionLiveData("Robots.View")
    /**
     * One LiveData for both names in TRANSACTION_PERMISSION_NAMES, so the transactions card has a
     * single flag.
     */
    private val transactionsPermission = createPermissionsListLiveData(TRANSACTION_PERMISSION_NAMES)

    fun getTransactionsPermission(): LiveData<Boolean> = transactionsPermission
    fun getAlertsPermission(): LiveData<Boolean> = alertsPermission
    fun getJobsPermission(): LiveData<Boolean> = jobsPermission
    fun getRobotsPermission(): LiveData<Boolean> = robotsPermission

    /**
     * Refreshes all four flags from the changed values. The transactions flag is refreshed from
     * its names list alone.
     */
    fun updatePermissions(changedPermissions: List<PermissionValue>) {
        changedPermissions.updatePermissionLiveData("Alerts.View", alertsPermission)
        changedPermissions.updatePermissionLiveData("Jobs.View", jobsPermission)
        changedPermissions.updatePermissionLiveData("Robots.View", robotsPermission)
        updatePermissionsListLiveData(TRANSACTION_PERMISSION_NAMES, transactionsPermission)
    }
}
