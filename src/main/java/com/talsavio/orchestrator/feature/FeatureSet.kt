/*
 * Gives a fixed answer to every FeatureFlags query, with no server check: each override is an
 * expression body that returns the single constructor value. The class and its overrides are open,
 * so a subclass can pass its own value, as UnsupportedFeatures does with false, or override single
 * flags. Calling FeatureSet() with no argument uses the default true.
 */
package com.talsavio.orchestrator.feature

/**
 * A fixed feature set: every flag answers [enabled], except isFeatureAlwaysDisabled, which is
 * always false. Cloud platforms keep everything on; UnsupportedFeatures turns everything off.
 */
open class FeatureSet(private val enabled: Boolean = true) : FeatureFlags {
    /**
     * For example, UnsupportedFeatures passes false, so this returns false, and so does every
     * override down to isTaskDeleteEnabled. In such a set no flag can be told apart from another.
     */
    override fun isMediaRecordingEnabled() = enabled
    override fun isFoldersEnabled() = enabled
    override fun isTriggersEnabled() = enabled
    override fun isUnattendedDecouplingEnabled() = enabled
    override fun isAutoStartProcessEnabled() = enabled
    override fun isJobPriorityEnabled() = enabled
    override fun isStudioRobotsEnabled() = enabled
    override fun isStudioProRobotsEnabled() = enabled
    override fun isNonWorkingCalendarEnabled() = enabled
    override fun isTasksEnabled() = enabled
    override fun isTasksAcrossFoldersEnabled() = enabled
    override fun isExternalTasksEnabled() = enabled
    override fun isDocumentUnderstandingSupportEnabled() = enabled
    override fun isQueueSlaEnabled() = enabled
    override fun isAssetsGlobalValueEnabled() = enabled
    override fun isAssetValuePerUserEnabled() = enabled
    override fun isAssetValuePerUserMachineEnabled() = enabled
    override fun isAssetsDescriptionEnabled() = enabled
    override fun isAssetCredentialStoreEnabled() = enabled
    override fun isActionsEnabled() = enabled
    override fun isJobSourceAssistantEnabled() = enabled
    override fun isSettableProcessNameEnabled() = enabled
    override fun isTimestampFilterUpdateEnabled() = enabled
    override fun isShowTriggerEmptyStopAfterValueEnabled() = enabled
    override fun isSignalRCoreSupportEnabled() = enabled
    override fun isSaveActionsEnabled() = enabled
    override fun isAlertsFolderComponentEnabled() = enabled
    override fun isAlertsPersonalWorkspacesComponentEnabled() = enabled
    override fun isAlertsCloudRobotsComponentEnabled() = enabled
    override fun isAlertFilterQueueEnabled() = enabled
    override fun isStartJobSelectMachineEnabled() = enabled
    override fun isTriggerJobSelectMachineEnabled() = enabled
    override fun isStartJobSelectConnectedMachineEnabled() = enabled
    override fun isAllJobStatsEnabled() = enabled
    override fun isProcessTestingTypeEnabled() = enabled
    override fun isPersonalWorkspaceEnabled() = enabled
    override fun isStartJobPersonalWorkspaceEnabled() = enabled
    override fun isExtendedCurrentUserEnabled() = enabled
    override fun isTaskFilesEnabled() = enabled
    override fun isModernJobStudioRuntimesEnabled() = enabled
    override fun isAlwaysRunningProcessEnabled() = enabled
    override fun isLicenseNpmEnabled() = enabled
    override fun isTaskForwardingEnabled() = enabled
    override fun isTaskDeleteEnabled() = enabled
    /**
     * This ignores enabled, so it is false in both FeatureSet() and UnsupportedFeatures. When an
     * implementation takes its answers from here, OrchestratorSupportFeatureManager's
     * isLogsEnabled stays true and isPrerelease stays false.
     */
    override fun isFeatureAlwaysDisabled() = false
}
