/*
 * Declares the boolean queries, none taking parameters, that an implementing feature set must
 * answer. FeatureSet answers them all from one constructor value.
 * OrchestratorSupportFeatureManager extends this interface and maps each of its derived names onto
 * one of these flags or one of its own six properties.
 */
package com.talsavio.orchestrator.feature

/**
 * The flags of one feature set: a cloud platform, an unsupported environment, or an on-premises
 * server judged by its version (SettingsFeatureFlags).
 */
interface FeatureFlags {
    fun isMediaRecordingEnabled(): Boolean
    /**
     * More than twenty derived names in OrchestratorSupportFeatureManager read this flag,
     * including the negated isClassicFeatureAvailable, so changing its answer changes all of them
     * at once.
     */
    fun isFoldersEnabled(): Boolean
    fun isTriggersEnabled(): Boolean
    /**
     * This flag is separate from the isUnattendedDecouplingAvailable property. Only
     * isGlobalSessionsSupported and supportsRobotUsernameSearch read this flag; the other
     * decoupling names read the property.
     */
    fun isUnattendedDecouplingEnabled(): Boolean
    fun isAutoStartProcessEnabled(): Boolean
    fun isJobPriorityEnabled(): Boolean
    fun isStudioRobotsEnabled(): Boolean
    fun isStudioProRobotsEnabled(): Boolean
    fun isNonWorkingCalendarEnabled(): Boolean
    fun isTasksEnabled(): Boolean
    fun isTasksAcrossFoldersEnabled(): Boolean
    fun isExternalTasksEnabled(): Boolean
    fun isDocumentUnderstandingSupportEnabled(): Boolean
    fun isQueueSlaEnabled(): Boolean
    fun isAssetsGlobalValueEnabled(): Boolean
    fun isAssetValuePerUserEnabled(): Boolean
    fun isAssetValuePerUserMachineEnabled(): Boolean
    fun isAssetsDescriptionEnabled(): Boolean
    fun isAssetCredentialStoreEnabled(): Boolean
    fun isActionsEnabled(): Boolean
    fun isJobSourceAssistantEnabled(): Boolean
    fun isSettableProcessNameEnabled(): Boolean
    fun isTimestampFilterUpdateEnabled(): Boolean
    fun isShowTriggerEmptyStopAfterValueEnabled(): Boolean
    fun isSignalRCoreSupportEnabled(): Boolean
    fun isSaveActionsEnabled(): Boolean
    fun isAlertsFolderComponentEnabled(): Boolean
    fun isAlertsPersonalWorkspacesComponentEnabled(): Boolean
    fun isAlertsCloudRobotsComponentEnabled(): Boolean
    fun isAlertFilterQueueEnabled(): Boolean
    fun isStartJobSelectMachineEnabled(): Boolean
    fun isTriggerJobSelectMachineEnabled(): Boolean
    fun isStartJobSelectConnectedMachineEnabled(): Boolean
    fun isAllJobStatsEnabled(): Boolean
    fun isProcessTestingTypeEnabled(): Boolean
    fun isPersonalWorkspaceEnabled(): Boolean
    fun isStartJobPersonalWorkspaceEnabled(): Boolean
    fun isExtendedCurrentUserEnabled(): Boolean
    fun isTaskFilesEnabled(): Boolean
    fun isModernJobStudioRuntimesEnabled(): Boolean
    fun isAlwaysRunningProcessEnabled(): Boolean
    fun isLicenseNpmEnabled(): Boolean
    fun isTaskForwardingEnabled(): Boolean
    fun isTaskDeleteEnabled(): Boolean
    /**
     * FeatureSet answers false here whatever its constructor value. isLogsEnabled is its negation,
     * and isAudienceTenant, shouldBypassFormsPortalTaskUrl and isPrerelease forward to it.
     */
    fun isFeatureAlwaysDisabled(): Boolean
}
