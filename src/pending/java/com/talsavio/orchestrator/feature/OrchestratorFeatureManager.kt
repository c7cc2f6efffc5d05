package com.talsavio.orchestrator.feature

import com.talsavio.orchestrator.domain.state.Environment
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.extensions.FeatureUtils

/**
 * Picks one FeatureFlags set on every call from the stored login type and, for cloud logins, the
 * stored environment. Several flags also depend on the current user's provisioning in UserManager,
 * so results can change between calls.
 */
class OrchestratorFeatureManager(loginTypeAndroidStorage: LoginTypeSource,
                                 environmentStorage: EnvironmentSource,
                                 orchestratorSettingsManager: WebSettingsProvider,
                                 platformAlphaFeatures: FeatureFlags,
                                 platformStagingFeatures: FeatureFlags,
                                 platformProductionFeatures: FeatureFlags,
                                 unSupportedEnvironmentFeatures: FeatureFlags,
                                 orchestratorOnPremisesFeatures: FeatureFlags): OrchestratorSupportFeatureManager {
    private val loginTypeStorage: LoginTypeSource = loginTypeAndroidStorage
    private val environmentStorage: EnvironmentSource = environmentStorage
    private val settingsManager: WebSettingsProvider = orchestratorSettingsManager

    private val alphaFeatures = platformAlphaFeatures
    private val stagingFeatures = platformStagingFeatures
    private val productionFeatures = platformProductionFeatures
    private val unsupportedFeatures = unSupportedEnvironmentFeatures

    private val onPremisesFeatures = orchestratorOnPremisesFeatures

    /**
     * DEVELOPMENT shares the staging flags. The when has no else branch, so adding an Environment
     * value will not compile until it is mapped here.
     */
    private fun currentEnvironmentFeatures(): FeatureFlags {
        return when (environmentStorage.getEnvironment()) {
            Environment.ALPHA -> alphaFeatures
            Environment.DEVELOPMENT -> stagingFeatures
            Environment.STAGING -> stagingFeatures
            Environment.PRODUCTION -> productionFeatures
        }
    }

    /**
     * Storage is re-read on each call, so a login type change applies without rebuilding the
     * manager. Any login type other than the three listed gets unsupportedFeatures.
     */
    private fun currentFeatures(): FeatureFlags {
        return when (loginTypeStorage.getLoginType()) {
            LoginType.OnPremiseBasic -> onPremisesFeatures
            LoginType.OnPremiseSso -> onPremisesFeatures
            LoginType.CloudRpa -> currentEnvironmentFeatures()
            else -> unsupportedFeatures
        }
    }

    override val isFoldersEnabled: Boolean get() = currentFeatures().isFoldersEnabled
    override val isFolderProvisioningEnabled: Boolean get() {
        // && binds tighter than ||, so this reads (folders and manual provisioning) or decoupling
        // available. It is the same expression as isFolderProvisioningAvailable.
        return isFoldersEnabled && UserManager.instance.isManualProvisioned || isUnattendedDecouplingAvailable
    }
    override val isExtendedCurrentUserEnabled: Boolean get() = currentFeatures().isExtendedCurrentUserEnabled
    override fun isSignalRCoreSupportEnabled(): Boolean = currentFeatures().isSignalRCoreSupportEnabled()
    override val isTaskFilesEnabled: Boolean get() = currentFeatures().isTaskFilesEnabled
    override val isUnattendedDecouplingAvailable: Boolean get() {
        // All three must hold: folders, automatic provisioning and the decoupling flag. The
        // machine-selection flags below are gated on this.
        return isFoldersEnabled && UserManager.instance.isAutomaticProvisioned && isUnattendedDecouplingEnabled()
    }
    override fun isUnattendedDecouplingEnabled(): Boolean = currentFeatures().isUnattendedDecouplingEnabled()
    override val isAllJobStatsEnabled: Boolean get() = currentFeatures().isAllJobStatsEnabled
    override val isJobPriorityEnabled: Boolean get() = currentFeatures().isJobPriorityEnabled
    override val isStartJobSelectMachineEnabled: Boolean get() = isUnattendedDecouplingAvailable && currentFeatures().isStartJobSelectMachineEnabled
    override val isNonWorkingCalendarEnabled: Boolean get() = currentFeatures().isNonWorkingCalendarEnabled
    /**
     * Three gates must all pass: signup enabled in the web settings, the tasks flag, and platform
     * access. isExternalTasksEnabled also requires this.
     */
    override val isTasksEnabled: Boolean get() {
        return settingsManager.isSignupEnabled && currentFeatures().isTasksEnabled && hasPlatformAccess()
    }
    override val isProcessTestingTypeEnabled: Boolean get() = currentFeatures().isProcessTestingTypeEnabled
    override val isUnitAccessAvailable: Boolean
        get() {
            // Without folders, access depends only on the user having a current unit id. Manual
            // provisioning grants access here even when folders are off, unlike
            // isStartJobAvailable.
            return isUnattendedDecouplingAvailable || UserManager.instance.isManualProvisioned
                    || !isFoldersEnabled && UserManager.instance.getCurrentUnitId(false) != null
        }
    override val isTaskForwardingEnabled: Boolean get() = currentFeatures().isTaskForwardingEnabled
    override val isAssetCredentialStoreEnabled: Boolean get() = currentFeatures().isAssetCredentialStoreEnabled
    override val isAlertsPersonalWorkspacesComponentEnabled: Boolean get() = currentFeatures().isAlertsPersonalWorkspacesComponentEnabled
    override val isScheduleEditEnabled: Boolean get() = currentFeatures().isScheduleEditEnabled
    override fun isAutoStartProcessEnabled(): Boolean = currentFeatures().isAutoStartProcessEnabled()
    override val isTimestampFilterUpdateEnabled: Boolean get() = currentFeatures().isTimestampFilterUpdateEnabled
    override val isPersonalWorkspaceEnabled: Boolean get() = currentFeatures().isPersonalWorkspaceEnabled
    override val isAlertsCloudRobotsComponentEnabled: Boolean get() = currentFeatures().isAlertsCloudRobotsComponentEnabled
    override val isAssetValuePerUserEnabled: Boolean get() {
        return isFoldersEnabled && UserManager.instance.isAutomaticProvisioned && currentFeatures().isAssetValuePerUserEnabled
    }
    override fun isExternalTasksEnabled(): Boolean = isTasksEnabled && currentFeatures().isExternalTasksEnabled()
    override fun isShowTriggerEmptyStopAfterValueEnabled(): Boolean = currentFeatures().isShowTriggerEmptyStopAfterValueEnabled()
    override fun isDocumentUnderstandingSupportEnabled(): Boolean = currentFeatures().isDocumentUnderstandingSupportEnabled()
    override fun isStudioProRobotsEnabled(): Boolean = currentFeatures().isStudioProRobotsEnabled()

    /**
     * Access comes either from the tasks-across-folders flag or from folders combined with manual
     * provisioning.
     */
    fun hasPlatformAccess(): Boolean {
        return isTasksAcrossFoldersEnabled() || (isFoldersEnabled && UserManager.instance.isManualProvisioned)
    }

    override val isActionsEnabled: Boolean get() = currentFeatures().isActionsEnabled
    override fun isAlertFilterQueueEnabled(): Boolean = currentFeatures().isAlertFilterQueueEnabled()
    override val isStartJobAvailable: Boolean
        get() {
            val manager = UserManager.instance
            // A personal workspace blocks starting jobs unless its own flag allows it. After that,
            // one of three conditions must hold: decoupling, folders with manual provisioning, or
            // no folders with a current unit id.
            return (!manager.isCurrentFolderPersonalWorkspace || isStartJobPersonalWorkspaceEnabled())
                    && (isUnattendedDecouplingAvailable || isFoldersEnabled && manager.isManualProvisioned
                    || !isFoldersEnabled && manager.getCurrentUnitId(false) != null)
        }
    override val isMediaRecordingEnabled: Boolean get() = settingsManager.isMaintenanceMode() && currentFeatures().isMediaRecordingEnabled
    override val isAssetsGlobalValueEnabled: Boolean
        get() {
            // Never available inside a personal workspace. Manual provisioning uses the
            // global-value flag; otherwise it falls back to automatic provisioning plus the
            // per-user flag.
            return isFoldersEnabled && !UserManager.instance.isCurrentFolderPersonalWorkspace
                    &&
                    (if (UserManager.instance.isManualProvisioned) currentFeatures().isAssetsGlobalValueEnabled
                    else UserManager.instance.isAutomaticProvisioned &&
                            currentFeatures().isAssetValuePerUserEnabled)
        }
    override val isLicensedFeatureEnabled: Boolean
        get() {
            // Requires the always-running flag. A cloud login is then enough, while other logins
            // depend on what FeatureUtils reports for the web settings.
            return isAlwaysRunningProcessEnabled && (loginTypeStorage.getLoginType().isCloud() ||
                    FeatureUtils.supportsLicensedFeatures(settingsManager))
        }
    override fun isAssetsDescriptionEnabled(): Boolean = currentFeatures().isAssetsDescriptionEnabled()
    override val isAssetValuePerUserMachineEnabled: Boolean
        get() {
            return isFoldersEnabled && UserManager.instance.isAutomaticProvisioned &&
                    currentFeatures().isAssetValuePerUserMachineEnabled
        }
    override val isAlwaysRunningProcessEnabled: Boolean get() = currentFeatures().isAlwaysRunningProcessEnabled
    override val isModernJobStudioRuntimesEnabled: Boolean get() = currentFeatures().isModernJobStudioRuntimesEnabled
    override val isLicenseNpmEnabled: Boolean get() = currentFeatures().isLicenseNpmEnabled
    override fun isJobSourceAssistantEnabled(): Boolean = currentFeatures().isJobSourceAssistantEnabled()
    override fun isStudioRobotsEnabled(): Boolean = currentFeatures().isStudioRobotsEnabled()
    override val isSaveActionsEnabled: Boolean get() = currentFeatures().isSaveActionsEnabled
    override val isTriggerJobSelectMachineEnabled: Boolean get() = isUnattendedDecouplingAvailable && currentFeatures().isTriggerJobSelectMachineEnabled
    override fun isSettableProcessNameEnabled(): Boolean = currentFeatures().isSettableProcessNameEnabled()
    override fun isFeatureAlwaysDisabled(): Boolean = currentFeatures().isFeatureAlwaysDisabled()
    override val isTaskDeleteEnabled: Boolean get() = currentFeatures().isTaskDeleteEnabled
    override fun isTasksAcrossFoldersEnabled(): Boolean = currentFeatures().isTasksAcrossFoldersEnabled()
    override val isAlertsFolderComponentEnabled: Boolean get() = currentFeatures().isAlertsFolderComponentEnabled
    override fun isQueueSlaEnabled(): Boolean = currentFeatures().isQueueSlaEnabled()
    override val isFolderProvisioningAvailable: Boolean
        get() {
            return isFoldersEnabled && UserManager.instance.isManualProvisioned || isUnattendedDecouplingAvailable
        }
    override val isStartJobSelectConnectedMachineEnabled: Boolean
        get() {
            return isUnattendedDecouplingAvailable && currentFeatures().isStartJobSelectConnectedMachineEnabled
        }
    override fun isStartJobPersonalWorkspaceEnabled(): Boolean =
        currentFeatures().isStartJobPersonalWorkspaceEnabled()
}
