/*
 * Answers feature-availability questions by first picking one FeatureFlags set from the current
 * login type and server environment, then delegating to it. Both storages are read on every call
 * and nothing is cached here, so a change of login or environment shows up on the next query. Many
 * answers also combine the flag with provisioning state from the shared UserManager singleton, or
 * with web settings. Several derived properties build on each other; for example,
 * isUnattendedDecouplingAvailable feeds the start-job, trigger, unit-access and provisioning
 * checks. The Supported methods and isEnabled are thin aliases over the matching checks.
 */
package com.talsavio.orchestrator.feature

import com.talsavio.orchestrator.state.ServerEnvironment as Environment
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.extensions.isBuildVersionTwentyOneFour

class OrchestratorFeatureManager(loginTypeAndroidStorage: LoginTypeSource,
                                 environmentStorage: EnvironmentSource,
                                 orchestratorSettingsManager: WebSettingsProvider,
                                 platformAlphaFeatures: FeatureFlags,
                                 platformStagingFeatures: FeatureFlags,
                                 platformProductionFeatures: FeatureFlags,
                                 unSupportedEnvironmentFeatures: FeatureFlags,
                                 orchestratorOnPremisesFeatures: FeatureFlags): FeatureSet2 {
    private val loginTypeStorage: LoginTypeSource = loginTypeAndroidStorage
    private val environmentStorage: EnvironmentSource = environmentStorage
    private val settingsManager: WebSettingsProvider = orchestratorSettingsManager

    private val alphaFeatures = platformAlphaFeatures
    private val stagingFeatures = platformStagingFeatures
    private val productionFeatures = platformProductionFeatures
    private val unsupportedFeatures = unSupportedEnvironmentFeatures

    private val onPremisesFeatures = orchestratorOnPremisesFeatures

    /**
     * A when used as an expression must cover every environment value, so a new environment needs
     * a branch here; DEVELOPMENT is served by the staging set.
     */
    private fun currentEnvironmentFeatures(): FeatureFlags {
        return when (environmentStorage.environment) {
            Environment.ALPHA -> alphaFeatures
            Environment.DEVELOPMENT -> stagingFeatures
            Environment.STAGING -> stagingFeatures
            Environment.PRODUCTION -> productionFeatures
        }
    }

    /**
     * Both on-premises login types use the on-premises set, CloudRpa defers to the environment
     * choice, and any other login type falls back to the unsupported-environment set.
     */
    private fun currentFeatures(): FeatureFlags {
        return when (loginTypeStorage.loginType) {
            LoginType.OnPremiseBasic -> onPremisesFeatures
            LoginType.OnPremiseSso -> onPremisesFeatures
            LoginType.CloudRpa -> currentEnvironmentFeatures()
            else -> unsupportedFeatures
        }
    }

    override fun isFoldersEnabled() = currentFeatures().isFoldersEnabled()
    /**
     * Parsed as (folders and manually provisioned) or decoupling available, so an automatically
     * provisioned user qualifies only through decoupling; isFolderProvisioningAvailable uses the
     * same expression.
     */
    override val isFolderProvisioningEnabled: Boolean get() {
        return isFoldersEnabled() && UserManager.instance.isManualProvisioned || isUnattendedDecouplingAvailable
    }
    override fun isExtendedCurrentUserEnabled() = currentFeatures().isExtendedCurrentUserEnabled()
    override fun isSignalRCoreSupportEnabled(): Boolean = currentFeatures().isSignalRCoreSupportEnabled()
    override fun isTaskFilesEnabled() = currentFeatures().isTaskFilesEnabled()
    /**
     * Needs folders, automatic provisioning and the decoupling flag all true, so a user who is
     * only manually provisioned gets false here.
     */
    override val isUnattendedDecouplingAvailable: Boolean get() {
        return isFoldersEnabled() && UserManager.instance.isAutomaticProvisioned && isUnattendedDecouplingEnabled()
    }
    override fun isUnattendedDecouplingEnabled(): Boolean = currentFeatures().isUnattendedDecouplingEnabled()
    override fun isAllJobStatsEnabled() = currentFeatures().isAllJobStatsEnabled()
    override fun isJobPriorityEnabled() = currentFeatures().isJobPriorityEnabled()
    /**
     * Machine selection when starting a job is offered only on top of unattended decoupling, even
     * if the flag itself is on.
     */
    override fun isStartJobSelectMachineEnabled() = isUnattendedDecouplingAvailable && currentFeatures().isStartJobSelectMachineEnabled()
    override fun isNonWorkingCalendarEnabled() = currentFeatures().isNonWorkingCalendarEnabled()
    /**
     * Three gates must all pass: signup enabled in the web settings, the tasks flag, and platform
     * access. isExternalTasksEnabled() also requires this.
     */
    override fun isTasksEnabled(): Boolean {
        return settingsManager.isSignupEnabled && currentFeatures().isTasksEnabled() && hasPlatformAccess()
    }
    override fun isProcessTestingTypeEnabled() = currentFeatures().isProcessTestingTypeEnabled()
    /**
     * True when decoupling is available, when the user is manually provisioned, or when folders
     * are off and a current unit id exists; for example, folders off with a unit id present gives
     * true without any provisioning.
     */
    override val isUnitAccessAvailable: Boolean
        get() {
            return isUnattendedDecouplingAvailable || UserManager.instance.isManualProvisioned
                    || !isFoldersEnabled() && UserManager.instance.getCurrentUnitId(false) != null
        }
    override fun isTaskForwardingEnabled() = currentFeatures().isTaskForwardingEnabled()
    override fun isAssetCredentialStoreEnabled() = currentFeatures().isAssetCredentialStoreEnabled()
    override fun isAlertsPersonalWorkspacesComponentEnabled() = currentFeatures().isAlertsPersonalWorkspacesComponentEnabled()
    override fun isTriggersEnabled() = currentFeatures().isTriggersEnabled()
    override fun isAutoStartProcessEnabled(): Boolean = currentFeatures().isAutoStartProcessEnabled()
    override fun isTimestampFilterUpdateEnabled() = currentFeatures().isTimestampFilterUpdateEnabled()
    override fun isPersonalWorkspaceEnabled() = currentFeatures().isPersonalWorkspaceEnabled()
    override fun isAlertsCloudRobotsComponentEnabled() = currentFeatures().isAlertsCloudRobotsComponentEnabled()
    /**
     * Per-user asset values apply only to automatically provisioned users in folders mode; other
     * users get false regardless of the flag.
     */
    override fun isAssetValuePerUserEnabled(): Boolean {
        return isFoldersEnabled() && UserManager.instance.isAutomaticProvisioned && currentFeatures().isAssetValuePerUserEnabled()
    }
    override fun isExternalTasksEnabled(): Boolean = isTasksEnabled() && currentFeatures().isExternalTasksEnabled()
    override fun isShowTriggerEmptyStopAfterValueEnabled(): Boolean = currentFeatures().isShowTriggerEmptyStopAfterValueEnabled()
    override fun isDocumentUnderstandingSupportEnabled(): Boolean = currentFeatures().isDocumentUnderstandingSupportEnabled()
    override fun isStudioProRobotsEnabled(): Boolean = currentFeatures().isStudioProRobotsEnabled()

    /**
     * Platform access comes from the tasks-across-folders flag alone, or from folders plus manual
     * provisioning; isTasksEnabled and so isExternalTasksEnabled depend on it.
     */
    fun hasPlatformAccess(): Boolean {
        return isTasksAcrossFoldersEnabled() || (isFoldersEnabled() && UserManager.instance.isManualProvisioned)
    }

    override fun isActionsEnabled() = currentFeatures().isActionsEnabled()
    override fun isAlertFilterQueueEnabled(): Boolean = currentFeatures().isAlertFilterQueueEnabled()
    /**
     * Two conditions must both hold. First, the user is outside a personal workspace, or
     * personal-workspace start is enabled. Second, the same unit-access rule as
     * isUnitAccessAvailable applies, except that manual provisioning counts only when folders are
     * enabled. Example: in a personal workspace with that flag off, the result is false whatever
     * the provisioning.
     */
    override val isStartJobAvailable: Boolean
        get() {
            val manager = UserManager.instance
            return (!manager.isCurrentFolderPersonalWorkspace() || isStartJobPersonalWorkspaceEnabled())
                    && (isUnattendedDecouplingAvailable || isFoldersEnabled() && manager.isManualProvisioned
                    || !isFoldersEnabled() && manager.getCurrentUnitId(false) != null)
        }
    /**
     * Media recording is gated on the maintenance-mode web setting as well as the flag.
     */
    override fun isMediaRecordingEnabled() = settingsManager.isMaintenanceMode && currentFeatures().isMediaRecordingEnabled()
    /**
     * Requires folders and a non-personal workspace. Manual provisioning then uses the
     * global-value flag, automatic provisioning uses the per-user asset flag instead, and a user
     * with neither gets false.
     */
    override fun isAssetsGlobalValueEnabled(): Boolean {
            return isFoldersEnabled() && !UserManager.instance.isCurrentFolderPersonalWorkspace()
                    &&
                    (if (UserManager.instance.isManualProvisioned) currentFeatures().isAssetsGlobalValueEnabled()
                    else UserManager.instance.isAutomaticProvisioned &&
                            currentFeatures().isAssetValuePerUserEnabled())
        }
    /**
     * Needs the always-running-process flag, plus either a cloud login type or the build-version
     * check on the web settings.
     */
    override val isLicensedFeatureEnabled: Boolean
        get() {
            return isAlwaysRunningProcessEnabled() && (loginTypeStorage.loginType.isCloud ||
                    settingsManager.isBuildVersionTwentyOneFour())
        }
    override fun isAssetsDescriptionEnabled(): Boolean = currentFeatures().isAssetsDescriptionEnabled()
    /**
     * Same gating as isAssetValuePerUserEnabled, applied to the per-machine flag.
     */
    override fun isAssetValuePerUserMachineEnabled(): Boolean {
            return isFoldersEnabled() && UserManager.instance.isAutomaticProvisioned &&
                    currentFeatures().isAssetValuePerUserMachineEnabled()
        }
    override fun isAlwaysRunningProcessEnabled() = currentFeatures().isAlwaysRunningProcessEnabled()
    override fun isModernJobStudioRuntimesEnabled() = currentFeatures().isModernJobStudioRuntimesEnabled()
    override fun isLicenseNpmEnabled() = currentFeatures().isLicenseNpmEnabled()
    override fun isJobSourceAssistantEnabled(): Boolean = currentFeatures().isJobSourceAssistantEnabled()
    override fun isStudioRobotsEnabled(): Boolean = currentFeatures().isStudioRobotsEnabled()
    override fun isSaveActionsEnabled() = currentFeatures().isSaveActionsEnabled()
    /**
     * Like start-job machine selection, trigger machine selection also requires unattended
     * decoupling.
     */
    override fun isTriggerJobSelectMachineEnabled() = isUnattendedDecouplingAvailable && currentFeatures().isTriggerJobSelectMachineEnabled()
    override fun isSettableProcessNameEnabled(): Boolean = currentFeatures().isSettableProcessNameEnabled()
    override fun isFeatureAlwaysDisabled(): Boolean = currentFeatures().isFeatureAlwaysDisabled()
    override fun isTaskDeleteEnabled() = currentFeatures().isTaskDeleteEnabled()
    override fun isTasksAcrossFoldersEnabled(): Boolean = currentFeatures().isTasksAcrossFoldersEnabled()
    override fun isAlertsFolderComponentEnabled() = currentFeatures().isAlertsFolderComponentEnabled()
    override fun isQueueSlaEnabled(): Boolean = currentFeatures().isQueueSlaEnabled()
    override val isFolderProvisioningAvailable: Boolean
        get() {
            return isFoldersEnabled() && UserManager.instance.isManualProvisioned || isUnattendedDecouplingAvailable
        }
    override fun isStartJobSelectConnectedMachineEnabled(): Boolean {
            return isUnattendedDecouplingAvailable && currentFeatures().isStartJobSelectConnectedMachineEnabled()
        }
    override fun isStartJobPersonalWorkspaceEnabled(): Boolean =
        currentFeatures().isStartJobPersonalWorkspaceEnabled()

    /**
     * These Supported variants return exactly the corresponding Enabled or Available results.
     */
    override fun isFoldersSupported(): Boolean = isFoldersEnabled()
    override fun isFolderProvisioningSupported(): Boolean = isFolderProvisioningAvailable
    override fun isNonWorkingCalendarSupported(): Boolean = isNonWorkingCalendarEnabled()
    override fun isExternalTasksSupported(): Boolean = isExternalTasksEnabled()
    override fun isStudioProRobotsSupported(): Boolean = isStudioProRobotsEnabled()
    /**
     * Reports enabled unless the active flag set marks the feature as always disabled.
     */
    override fun isEnabled(): Boolean = !isFeatureAlwaysDisabled()
}
