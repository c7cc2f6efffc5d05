/*
 * Answers FeatureFlags queries by checking the version of one FeatureVersion entry against the
 * current tenant through isVersionSupported. Every method except the last passes that entry's
 * getVersion() result and the provider's tenantName, read anew on each call, and returns the
 * check's result unchanged. Nothing is stored, so whatever tenant the provider reports at call
 * time is the one checked.
 */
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
    /**
     * Every flag below follows this shape, so a new flag needs a matching FeatureFlags member, a
     * FeatureVersion entry and an override in this form.
     */
    override fun isMediaRecordingEnabled()
            = isVersionSupported(FeatureVersion.MEDIA_RECORDING.getVersion(), orchestratorSettingsManager.tenantName)

    /**
     * This is a version check; the separate isFoldersSupported query in FeatureQueries is not
     * answered by this class.
     */
    override fun isFoldersEnabled()
            = isVersionSupported(FeatureVersion.FOLDERS.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isTriggersEnabled()
            = isVersionSupported(FeatureVersion.TRIGGERS.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isUnattendedDecouplingEnabled()
            = isVersionSupported(FeatureVersion.UNATTENDED_DECOUPLING.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isAutoStartProcessEnabled()
            = isVersionSupported(FeatureVersion.AUTO_START_PROCESS.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isJobPriorityEnabled()
            = isVersionSupported(FeatureVersion.JOB_PRIORITY.getVersion(), orchestratorSettingsManager.tenantName)

    /**
     * Studio and Studio Pro robots use separate FeatureVersion entries, so one result says nothing
     * about the other.
     */
    override fun isStudioRobotsEnabled()
            = isVersionSupported(FeatureVersion.STUDIO_ROBOTS.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isStudioProRobotsEnabled()
            = isVersionSupported(FeatureVersion.STUDIO_PRO_ROBOTS.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isNonWorkingCalendarEnabled()
            = isVersionSupported(FeatureVersion.NON_WORKING_CALENDAR.getVersion(), orchestratorSettingsManager.tenantName)

    /**
     * Tasks and tasks across folders are checked independently; neither check consults the other.
     */
    override fun isTasksEnabled()
            = isVersionSupported(FeatureVersion.TASKS.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isTasksAcrossFoldersEnabled()
            = isVersionSupported(FeatureVersion.TASKS_ACROSS_FOLDERS.getVersion(), orchestratorSettingsManager.tenantName)

    /**
     * The isExternalTasksSupported query declared in FeatureQueries is separate from this flag and
     * is not implemented here.
     */
    override fun isExternalTasksEnabled()
            = isVersionSupported(FeatureVersion.EXTERNAL_TASKS.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isDocumentUnderstandingSupportEnabled()
            = isVersionSupported(FeatureVersion.DOCUMENT_UNDERSTANDING_SUPPORT.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isQueueSlaEnabled()
            = isVersionSupported(FeatureVersion.QUEUE_SLA.getVersion(), orchestratorSettingsManager.tenantName)

    /**
     * Each asset flag checks its own entry; the per-user and per-user-machine flags below do not
     * depend on this one.
     */
    override fun isAssetsGlobalValueEnabled()
            = isVersionSupported(FeatureVersion.ASSETS_GLOBAL_VALUE.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isAssetValuePerUserEnabled()
            = isVersionSupported(FeatureVersion.ASSET_VALUE_PER_USER.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isAssetValuePerUserMachineEnabled()
            = isVersionSupported(FeatureVersion.ASSET_VALUE_PER_USER_MACHINE.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isAssetsDescriptionEnabled()
            = isVersionSupported(FeatureVersion.ASSETS_DESCRIPTION.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isAssetCredentialStoreEnabled()
            = isVersionSupported(FeatureVersion.ASSET_CREDENTIAL_STORE.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isActionsEnabled()
            = isVersionSupported(FeatureVersion.ACTIONS.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isJobSourceAssistantEnabled()
            = isVersionSupported(FeatureVersion.JOB_SOURCE_ASSISTANT.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isSettableProcessNameEnabled()
            = isVersionSupported(FeatureVersion.SETTABLE_PROCESS_NAME.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isTimestampFilterUpdateEnabled()
            = isVersionSupported(FeatureVersion.TIMESTAMP_FILTER_UPDATE.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isShowTriggerEmptyStopAfterValueEnabled()
            = isVersionSupported(FeatureVersion.SHOW_TRIGGER_EMPTY_STOP_AFTER_VALUE.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isSignalRCoreSupportEnabled()
            = isVersionSupported(FeatureVersion.SIGNAL_R_CORE_SUPPORT.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isSaveActionsEnabled()
            = isVersionSupported(FeatureVersion.SAVE_ACTIONS.getVersion(), orchestratorSettingsManager.tenantName)

    /**
     * The three alert component flags and the queue filter flag each check a separate entry.
     */
    override fun isAlertsFolderComponentEnabled()
            = isVersionSupported(FeatureVersion.ALERTS_FOLDER_COMPONENT.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isAlertsPersonalWorkspacesComponentEnabled()
            = isVersionSupported(FeatureVersion.ALERTS_PERSONAL_WORKSPACES_COMPONENT.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isAlertsCloudRobotsComponentEnabled()
            = isVersionSupported(FeatureVersion.ALERTS_CLOUD_ROBOTS_COMPONENT.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isAlertFilterQueueEnabled()
            = isVersionSupported(FeatureVersion.ALERT_FILTER_QUEUE.getVersion(), orchestratorSettingsManager.tenantName)

    /**
     * Selecting a machine when starting a job, from a trigger, and selecting a connected machine
     * are three separate entries.
     */
    override fun isStartJobSelectMachineEnabled()
            = isVersionSupported(FeatureVersion.START_JOB_SELECT_MACHINE.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isTriggerJobSelectMachineEnabled()
            = isVersionSupported(FeatureVersion.TRIGGER_JOB_SELECT_MACHINE.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isStartJobSelectConnectedMachineEnabled()
            = isVersionSupported(FeatureVersion.START_JOB_SELECT_CONNECTED_MACHINE.getVersion(), orchestratorSettingsManager.tenantName)

    /**
     * The method name drops the HAS_ prefix of its entry, HAS_ALL_JOB_STATS.
     */
    override fun isAllJobStatsEnabled()
            = isVersionSupported(FeatureVersion.HAS_ALL_JOB_STATS.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isProcessTestingTypeEnabled()
            = isVersionSupported(FeatureVersion.PROCESS_TESTING_TYPE.getVersion(), orchestratorSettingsManager.tenantName)

    /**
     * The personal workspace flag and the start-job variant below are checked independently.
     */
    override fun isPersonalWorkspaceEnabled()
            = isVersionSupported(FeatureVersion.PERSONAL_WORKSPACE.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isStartJobPersonalWorkspaceEnabled()
            = isVersionSupported(FeatureVersion.START_JOB_PERSONAL_WORKSPACE.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isExtendedCurrentUserEnabled()
            = isVersionSupported(FeatureVersion.EXTENDED_CURRENT_USER.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isTaskFilesEnabled()
            = isVersionSupported(FeatureVersion.TASK_FILES.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isModernJobStudioRuntimesEnabled()
            = isVersionSupported(FeatureVersion.MODERN_JOB_STUDIO_RUNTIMES.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isAlwaysRunningProcessEnabled()
            = isVersionSupported(FeatureVersion.ALWAYS_RUNNING_PROCESS.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isLicenseNpmEnabled()
            = isVersionSupported(FeatureVersion.LICENSE_NPM.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isTaskForwardingEnabled()
            = isVersionSupported(FeatureVersion.TASK_FORWARDING.getVersion(), orchestratorSettingsManager.tenantName)

    override fun isTaskDeleteEnabled()
            = isVersionSupported(FeatureVersion.TASK_DELETE.getVersion(), orchestratorSettingsManager.tenantName)

    /**
     * Returns false without reading the tenant or any FeatureVersion entry, unlike every other
     * member.
     */
    override fun isFeatureAlwaysDisabled() = false
}
