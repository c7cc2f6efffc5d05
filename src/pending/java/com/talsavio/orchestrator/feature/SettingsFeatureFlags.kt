package com.talsavio.orchestrator.feature

import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.isVersionSupported

/**
 * The settings feature flags.
 *
 * @property orchestratorSettingsManager The settings provider.
 * @constructor Creates settings feature flags with a settings provider.
 */
@Suppress("TooManyFunctions")
class SettingsFeatureFlags(private val orchestratorSettingsManager: WebSettingsProvider) : FeatureFlags {
    override fun isMediaRecordingEnabled()
            = FeatureVersion.MEDIA_RECORDING.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isFoldersEnabled()
            = FeatureVersion.FOLDERS.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isTriggersEnabled()
            = FeatureVersion.TRIGGERS.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isUnattendedDecouplingEnabled()
            = FeatureVersion.UNATTENDED_DECOUPLING.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isAutoStartProcessEnabled()
            = FeatureVersion.AUTO_START_PROCESS.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isJobPriorityEnabled()
            = FeatureVersion.JOB_PRIORITY.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isStudioRobotsEnabled()
            = FeatureVersion.STUDIO_ROBOTS.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isStudioProRobotsEnabled()
            = FeatureVersion.STUDIO_PRO_ROBOTS.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isNonWorkingCalendarEnabled()
            = FeatureVersion.NON_WORKING_CALENDAR.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isTasksEnabled()
            = FeatureVersion.TASKS.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isTasksAcrossFoldersEnabled()
            = FeatureVersion.TASKS_ACROSS_FOLDERS.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isExternalTasksEnabled()
            = FeatureVersion.EXTERNAL_TASKS.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isDocumentUnderstandingSupportEnabled()
            = FeatureVersion.DOCUMENT_UNDERSTANDING_SUPPORT.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isQueueSlaEnabled()
            = FeatureVersion.QUEUE_SLA.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isAssetsGlobalValueEnabled()
            = FeatureVersion.ASSETS_GLOBAL_VALUE.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isAssetValuePerUserEnabled()
            = FeatureVersion.ASSET_VALUE_PER_USER.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isAssetValuePerUserMachineEnabled()
            = FeatureVersion.ASSET_VALUE_PER_USER_MACHINE.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isAssetsDescriptionEnabled()
            = FeatureVersion.ASSETS_DESCRIPTION.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isAssetCredentialStoreEnabled()
            = FeatureVersion.ASSET_CREDENTIAL_STORE.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isActionsEnabled()
            = FeatureVersion.ACTIONS.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isJobSourceAssistantEnabled()
            = FeatureVersion.JOB_SOURCE_ASSISTANT.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isSettableProcessNameEnabled()
            = FeatureVersion.SETTABLE_PROCESS_NAME.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isTimestampFilterUpdateEnabled()
            = FeatureVersion.TIMESTAMP_FILTER_UPDATE.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isShowTriggerEmptyStopAfterValueEnabled()
            = FeatureVersion.SHOW_TRIGGER_EMPTY_STOP_AFTER_VALUE.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isSignalRCoreSupportEnabled()
            = FeatureVersion.SIGNAL_R_CORE_SUPPORT.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isSaveActionsEnabled()
            = FeatureVersion.SAVE_ACTIONS.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isAlertsFolderComponentEnabled()
            = FeatureVersion.ALERTS_FOLDER_COMPONENT.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isAlertsPersonalWorkspacesComponentEnabled()
            = FeatureVersion.ALERTS_PERSONAL_WORKSPACES_COMPONENT.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isAlertsCloudRobotsComponentEnabled()
            = FeatureVersion.ALERTS_CLOUD_ROBOTS_COMPONENT.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isAlertFilterQueueEnabled()
            = FeatureVersion.ALERT_FILTER_QUEUE.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isStartJobSelectMachineEnabled()
            = FeatureVersion.START_JOB_SELECT_MACHINE.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isTriggerJobSelectMachineEnabled()
            = FeatureVersion.TRIGGER_JOB_SELECT_MACHINE.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isStartJobSelectConnectedMachineEnabled()
            = FeatureVersion.START_JOB_SELECT_CONNECTED_MACHINE.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isAllJobStatsEnabled()
            = FeatureVersion.HAS_ALL_JOB_STATS.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isProcessTestingTypeEnabled()
            = FeatureVersion.PROCESS_TESTING_TYPE.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isPersonalWorkspaceEnabled()
            = FeatureVersion.PERSONAL_WORKSPACE.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isStartJobPersonalWorkspaceEnabled()
            = FeatureVersion.START_JOB_PERSONAL_WORKSPACE.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isExtendedCurrentUserEnabled()
            = FeatureVersion.EXTENDED_CURRENT_USER.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isTaskFilesEnabled()
            = FeatureVersion.TASK_FILES.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isModernJobStudioRuntimesEnabled()
            = FeatureVersion.MODERN_JOB_STUDIO_RUNTIMES.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isAlwaysRunningProcessEnabled()
            = FeatureVersion.ALWAYS_RUNNING_PROCESS.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isLicenseNpmEnabled()
            = FeatureVersion.LICENSE_NPM.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isTaskForwardingEnabled()
            = FeatureVersion.TASK_FORWARDING.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isTaskDeleteEnabled()
            = FeatureVersion.TASK_DELETE.getVersion().isVersionSupported(orchestratorSettingsManager.tenantName)

    override fun isFeatureAlwaysDisabled() = false
}
