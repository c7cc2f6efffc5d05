/*
 * Keeps one observable yes/no flag per dashboard section (alerts, jobs, robots and transactions)
 * and refreshes those flags from permission changes. Alerts, jobs and robots each follow a single
 * permission key. The transactions flag is built from the two keys in TRANSACTION_PERMISSION_NAMES
 * together. Callers observe the flags through the getters, and updatePermissions writes into those
 * same instances, so existing observers see the new values.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.createPermissionKeysLiveData
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent
import com.talsavio.orchestrator.misc.updateLiveDataWithPermissions

class DashboardPermissions {

    companion object {
        /**
         * Both keys feed the single transactions flag, both when it is created and on every
         * update.
         */
        private val TRANSACTION_PERMISSION_NAMES = listOf(
            "Transactions.View",
            "Queues.View"
        )
    }

    private val alertsPermission = createPermissionLiveData("Alerts.View")
    private val jobsPermission = createPermissionLiveData("Jobs.View")
    private val robotsPermission = createPermissionLiveData("Robots.View")
    private val transactionsPermission = createPermissionKeysLiveData(TRANSACTION_PERMISSION_NAMES)

    /**
     * Returned as plain LiveData so observers can read the flags but cannot set them.
     */
    fun getTransactionsPermission(): LiveData<Boolean> = transactionsPermission
    fun getAlertsPermission(): LiveData<Boolean> = alertsPermission
    fun getJobsPermission(): LiveData<Boolean> = jobsPermission
    fun getRobotsPermission(): LiveData<Boolean> = robotsPermission

    fun updatePermissions(changedPermissions: List<PermissionValue>) {
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Alerts.View", alertsPermission)
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Jobs.View", jobsPermission)
        changedPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent("Robots.View", robotsPermission)
        // This call takes the key list rather than changedPermissions, so the transactions flag is
        // refreshed on every call, whatever changed.
        updateLiveDataWithPermissions(TRANSACTION_PERMISSION_NAMES, permissionLiveData = transactionsPermission)
    }
}
