/*
 * Implements JobsPermissions by keeping five LiveData streams built from permission keys and
 * refreshing them whenever onPermissionsChanged receives a new list. Some can* queries read
 * PermissionRegistry directly. Others read a stream's current value, sometimes together with a
 * feature flag. The scheduling stream is built from a PermissionsList chosen by selectPermissions
 * from UserManager state, tenant settings and login type. That choice is made once at construction
 * and again on every change, so a later change in user state alters which keys decide scheduling.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.PermissionValue
import com.talsavio.orchestrator.misc.PermissionsList
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.createPermissionKeysLiveData
import com.talsavio.orchestrator.misc.createPermissionLiveData
import com.talsavio.orchestrator.misc.createPermissionsListLiveData
import com.talsavio.orchestrator.misc.extensions.hasRestrictedRobots
import com.talsavio.orchestrator.misc.extensions.isLegacyTenant
import com.talsavio.orchestrator.misc.findAndUpdateLiveDataWithPermissionValueIfDifferent
import com.talsavio.orchestrator.misc.updateLiveDataWithPermissions

class JobsPermissionsProvider(
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val orchestratorSettingsManager: WebSettingsProvider,
    private val loginTypeAndroidStorage: LoginTypeSource,
) : JobsPermissions {

    /**
     * These two keys drive the subfolders stream, both when it is created and on every update.
     */
    private val jobsPermissionKeys = listOf(
        "Jobs.View",
        "Jobs.Edit"
    )

    private val jobsViewLiveData =
        createPermissionLiveData("Jobs.View")

    private val subFoldersLiveData =
        createPermissionKeysLiveData(jobsPermissionKeys)

    /**
     * selectPermissions runs here during construction, so the initial scheduling stream reflects
     * the user state at that moment.
     */
    private val schedulingLiveData =
        createPermissionsListLiveData(selectPermissions())

    private val logsViewLiveData =
        createPermissionLiveData("Logs.View")

    private val executionMediaLiveData =
        createPermissionLiveData("ExecutionMedia.View")

    override val jobsViewPermission
        get() = jobsViewLiveData

    override val subFoldersPermission
        get() = subFoldersLiveData

    override val logsViewPermission: LiveData<Boolean>
        get() = logsViewLiveData

    override val executionMediaPermission: LiveData<Boolean>
        get() = executionMediaLiveData

    override val schedulingPermission
        get() = schedulingLiveData

    /**
     * The first three calls each look up one key in the new list for their own stream. The
     * scheduling and subfolders streams are recomputed from key lists.
     */
    override fun onPermissionsChanged(newPermissions: List<PermissionValue>) {
        newPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent(
            "Logs.View",
            logsViewLiveData
        )

        newPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent(
            "Jobs.View",
            jobsViewLiveData
        )

        newPermissions.findAndUpdateLiveDataWithPermissionValueIfDifferent(
            "ExecutionMedia.View",
            executionMediaLiveData
        )

        // selectPermissions is evaluated again here, so the required and optional lists follow the
        // current user and tenant state, not the state at construction; the scheduling feature
        // flag is handed in as a lambda.
        updateLiveDataWithPermissions(
            selectPermissions().allRequiredPermissions,
            selectPermissions().optionalRequiredPermissions,
            schedulingLiveData
        ) { orchestratorSupportFeatureManager.isSchedulingFeatureEnabled }

        // Only the required keys are given; the optional list keeps the helper's default.
        updateLiveDataWithPermissions(jobsPermissionKeys, permissionLiveData = subFoldersLiveData)
    }

    /**
     * These registry-based checks do not depend on the streams, so they answer even before
     * onPermissionsChanged has run.
     */
    override fun canViewJobs(): Boolean {
        return PermissionRegistry.isPermissionGranted("Jobs.View")
    }

    override fun canViewRobots(): Boolean {
        return PermissionRegistry.isPermissionGranted("Robots.View")
    }

    override fun canViewLogs(): Boolean {
        return PermissionRegistry.isPermissionGranted("Logs.View")
    }

    /**
     * Both parts must hold, and a stream with no value yet counts as false. Example: the flag is
     * on and the value is null, so the result is false.
     */
    override fun canViewExecutionMedia(): Boolean = orchestratorSupportFeatureManager.isExecutionMediaFeatureEnabled
            && executionMediaLiveData.value == true

    override fun canCreateJobs(): Boolean {
        return PermissionRegistry.isPermissionGranted("Jobs.Create")
    }

    /**
     * As with execution media, a null stream value gives false whatever the scheduling flag says.
     */
    override fun canUseScheduling(): Boolean =
        schedulingLiveData.value == true && orchestratorSupportFeatureManager.isSchedulingFeatureEnabled

    override fun canViewSubFolders(): Boolean {
        // A subfolders stream that has no value yet is treated as not granted.
        return subFoldersLiveData.value ?: false
    }

    /**
     * This default set has four required keys and no optional ones.
     */
    private fun buildDefaultPermissions() = PermissionsList(
        allRequiredPermissions = listOf(
            "Jobs.View",
            "Jobs.Create",
            "Robots.View",
            "Processes.View"
        )
    )

    /**
     * Legacy tenants and login type None get only three required keys and no optional ones; that
     * check comes before the restricted-robots check, so it wins when both apply.
     */
    private fun buildAdminPermissions() =
        if (isLegacyTenant(orchestratorSettingsManager)
            || loginTypeAndroidStorage.loginType == LoginType.None
        ) PermissionsList(
            allRequiredPermissions = listOf(
                "Jobs.View",
                "Jobs.Create",
                "Processes.View"
            )
        ) else if (hasRestrictedRobots(orchestratorSettingsManager))
        /**
         * With restricted robots, Robots.View is not required, but Units.View and SubFolders.View
         * are added as optional; the final branch adds Robots.View back to the required list.
         */
        PermissionsList(
            allRequiredPermissions = listOf(
                "Jobs.View",
                "Jobs.Create",
                "Processes.View"
            ),
            optionalRequiredPermissions = listOf(
                "Units.View",
                "SubFolders.View",
            )
        ) else PermissionsList(
            allRequiredPermissions = listOf(
                "Jobs.View",
                "Jobs.Create",
                "Processes.View",
                "Robots.View"
            ),
            optionalRequiredPermissions = listOf(
                "Units.View",
                "SubFolders.View",
            )
        )

    /**
     * This set holds the same three required keys as the first admin branch, with no optional
     * keys.
     */
    private fun buildRobotPermissions() =
        PermissionsList(
            allRequiredPermissions = listOf(
                "Jobs.View",
                "Jobs.Create",
                "Processes.View"
            )
        )

    /** Picks the permission set that applies to the current user. */
    private fun selectPermissions(): PermissionsList {
        // Automatic provisioning is checked first, so an automatically provisioned user in a
        // personal workspace still gets the admin set; only users who are not automatically
        // provisioned reach the workspace check.
        val userManager = UserManager
        return if (userManager.isAutomaticProvisioned) buildAdminPermissions()
        else if (userManager.isCurrentFolderPersonalWorkspace()) buildRobotPermissions()
        else buildDefaultPermissions()
    }
}
