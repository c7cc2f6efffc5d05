/*
 * Adds six abstract boolean properties to the FeatureFlags queries and builds everything else from
 * them. Each default getter or function takes no arguments and forwards to exactly one flag or one
 * of those six properties, sometimes negated. An interface holds no state, so each access re-reads
 * the implementer's current answer, and no call order is needed. Many names share one source, so
 * changing a flag changes all of its names together; to change a single name, override that member
 * instead.
 */
package com.talsavio.orchestrator.feature

/**
 * What the server in use supports. OrchestratorFeatureManager fills the flags and the derived
 * availabilities; the names below are the ones the screens and repositories ask by, each answered
 * from those.
 */
@Suppress("TooManyFunctions")
interface OrchestratorSupportFeatureManager : FeatureFlags {
    /**
     * Only isManualProvisioningAllowed reads this. The separate isFolderProvisioningAvailable
     * drives the modern-job and environment names, so the two can disagree.
     */
    val isFolderProvisioningEnabled: Boolean
    /**
     * This is not the same value as the isUnattendedDecouplingEnabled() flag; the decoupling names
     * in the modern-folders group read this property unless noted.
     */
    val isUnattendedDecouplingAvailable: Boolean
    /**
     * Only hasUnitSupport reads this; the folder names do not, so unit support can differ from
     * isFoldersEnabled().
     */
    val isUnitAccessAvailable: Boolean
    val isStartJobAvailable: Boolean
    val isLicensedFeatureEnabled: Boolean
    /**
     * This drives the modern-job names directly and the environment names in reverse. When it is
     * true, isEnvironmentHidden is true and the six environment and robot-user names after it are
     * false.
     */
    val isFolderProvisioningAvailable: Boolean

    // Folders and units
    fun supportsFolders() = isFoldersEnabled()
    val isFolderSupported get() = isFoldersEnabled()
    val isFolderNavigationSupported get() = isFoldersEnabled()
    val isJobFoldersEnabled get() = isFoldersEnabled()
    fun isDisplayNameSupported() = isFoldersEnabled()
    val isNameResolutionSupported get() = isFoldersEnabled()
    val isProcessNameEnabled get() = isFoldersEnabled()
    fun isFavoriteEnabled() = isFoldersEnabled()
    fun isOmsEnabled() = isFoldersEnabled()
    fun isOrchestratorSupportAvailable() = isFoldersEnabled()
    fun isOrchestratorSupportEnabled() = isFoldersEnabled()
    fun unitIdSetting() = isFoldersEnabled()
    fun unitSettings() = isFoldersEnabled()
    fun unitSupport() = isFoldersEnabled()
    fun isTenantFeatureEnabled() = isFoldersEnabled()
    fun usesOrganizationUnits() = isFoldersEnabled()
    /**
     * This is the one negated folder name: it is true only when isFoldersEnabled() is false, the
     * opposite of every name in this group that reads that flag.
     */
    val isClassicFeatureAvailable get() = !isFoldersEnabled()
    val multiTenant get() = isFoldersEnabled()
    fun orchestratorSupport() = isFoldersEnabled()
    fun userRecordFeature() = isFoldersEnabled()
    fun supportsUserRecordScope() = isFoldersEnabled()
    fun hasUnitSupport() = isUnitAccessAvailable
    fun isManualProvisioningAllowed() = isFolderProvisioningEnabled
    fun isProvisioningSupported() = isFolderProvisioningAvailable
    fun supportsPersonalWorkspace() = isPersonalWorkspaceEnabled()
    fun hasExtendedCurrentUserSupport() = isExtendedCurrentUserEnabled()
    /**
     * supportsFeatureFlags reads the extended current user flag, not the folders flag.
     */
    fun supportsFeatureFlags() = isExtendedCurrentUserEnabled()
    fun isFolderFilterSupported() = isTasksAcrossFoldersEnabled()
    fun supportsTasksAcrossFolders() = isTasksAcrossFoldersEnabled()
    fun isFullWordingFeatureEnabled() = isTasksAcrossFoldersEnabled()

    // Modern folders: robots picked by the server, no environments
    fun hasModernJobSupport() = isFolderProvisioningAvailable
    fun hasUnattendedJobDecouplingSupport() = isUnattendedDecouplingAvailable
    fun hasStartJobSupport() = isStartJobAvailable
    fun hasStartJobConnectedMachineSupport() = isStartJobSelectConnectedMachineEnabled()
    fun isTriggerJobSelectMachineSupported() = isTriggerJobSelectMachineEnabled()
    fun isUnattendedDecouplingSupported() = isUnattendedDecouplingAvailable
    val isModernJobSupported get() = isFolderProvisioningAvailable
    fun isDynamicAllocationSupported() = isFolderProvisioningAvailable
    fun isNewJobUiEnabled() = isUnattendedDecouplingAvailable
    fun supportsUnattendedJobDecoupling() = isUnattendedDecouplingAvailable
    fun supportsJobDistributionV2() = isUnattendedDecouplingAvailable
    fun supportsExecutionTargets() = isUnattendedDecouplingAvailable
    fun usesAvailableSessions() = isUnattendedDecouplingAvailable
    fun usesUserRobots() = isUnattendedDecouplingAvailable
    fun isAvailableSessionFilterSupported() = isUnattendedDecouplingAvailable
    /**
     * Unlike its neighbours, this reads the isUnattendedDecouplingEnabled() flag rather than the
     * isUnattendedDecouplingAvailable property.
     */
    fun isGlobalSessionsSupported() = isUnattendedDecouplingEnabled()
    fun isRobotSessionSupported() = isUnattendedDecouplingAvailable
    fun isUnattendedFeatureEnabled() = isUnattendedDecouplingAvailable
    fun isMachineSelectionSupported() = isStartJobSelectMachineEnabled()
    fun isConnectedMachineEnabled() = isStartJobSelectConnectedMachineEnabled()
    val isConnectedMachinesSupported get() = isStartJobSelectConnectedMachineEnabled()
    val isNameFilterSupported get() = isStartJobSelectConnectedMachineEnabled()
    /**
     * isNewScheduleEnabled and isRobotSelectionEnabled read the trigger machine-selection flag,
     * not the start-job one.
     */
    fun isNewScheduleEnabled() = isTriggerJobSelectMachineEnabled()
    fun isRobotSelectionEnabled() = isTriggerJobSelectMachineEnabled()
    fun showMachineDetails() = isStartJobSelectMachineEnabled()
    /**
     * This is negated: robot details show only while isUnattendedDecouplingAvailable is false, the
     * opposite of usesUserRobots and isRobotSessionSupported.
     */
    fun showRobotDetails() = !isUnattendedDecouplingAvailable
    val isEnvironmentHidden get() = isFolderProvisioningAvailable
    val isEnvironmentAvailable get() = !isFolderProvisioningAvailable
    val isEnvironmentEnabled get() = !isFolderProvisioningAvailable
    fun isEnvironmentFeatureEnabled() = !isFolderProvisioningAvailable
    fun isEnvironmentFilterSupported() = !isFolderProvisioningAvailable
    fun supportsEnvironmentExpand() = !isFolderProvisioningAvailable
    fun isRobotUserFeatureEnabled() = !isFolderProvisioningAvailable
    /**
     * Both of these names read the studio robots flag, not isFolderProvisioningAvailable, even
     * though they sit among the environment names.
     */
    fun environmentFilterSetting() = isStudioRobotsEnabled()
    fun folderMode() = isStudioRobotsEnabled()

    // Robots and licences
    fun supportsDevelopmentRobotTypes() = isStudioRobotsEnabled()
    fun supportsUnifiedRobotTypes() = isStudioProRobotsEnabled()
    fun supportsExtendedRobotTypes() = isModernJobStudioRuntimesEnabled()
    fun supportsRobotUsernameSearch() = isUnattendedDecouplingEnabled()
    fun isStudioRobotsSupport() = isStudioRobotsEnabled()
    val isStudioRobotsSupported get() = isStudioRobotsEnabled()
    fun isAttendedFeatureEnabled() = isStudioRobotsEnabled()
    fun isStudioFeatureEnabled() = isStudioProRobotsEnabled()
    fun isStudio() = isStudioProRobotsEnabled()
    fun isModernRobotsSupported() = isModernJobStudioRuntimesEnabled()
    fun isStudioRuntimeSupported() = isModernJobStudioRuntimesEnabled()
    fun isRuntimeEnabled() = isModernJobStudioRuntimesEnabled()
    fun isLicenseNPMSupport() = isLicenseNpmEnabled()
    val isLicenseNPMSupported get() = isLicenseNpmEnabled()
    fun hasStandardLicense() = isLicensedFeatureEnabled
    val shouldDisplayProvisionedSlot get() = isLicensedFeatureEnabled

    // Jobs and processes
    fun isFeatureEnabled() = isStartJobAvailable
    fun isFeatureSupported() = isStartJobAvailable
    fun isStartJobFeatureEnabled() = isStartJobAvailable
    fun isStartJobSupported() = isStartJobAvailable
    fun isStartSupported() = isStartJobAvailable
    fun isFavoritesSupported() = isStartJobAvailable
    fun isFavoritesTabSupported() = isStartJobAvailable
    fun isProcessEnabled() = isStartJobAvailable
    fun isProcessStartEnabled() = isStartJobAvailable
    fun isProcessButtonEnabled() = isStartJobAvailable
    fun isRobotSelectionSupported() = isStartJobAvailable
    val isJobActionFeatureEnabled get() = isStartJobAvailable
    val isShowActionsEnabled get() = isStartJobAvailable
    val isJobsSupported get() = isStartJobAvailable
    fun supportsJobPriority() = isJobPriorityEnabled()
    fun isJobPrioritySupported() = isJobPriorityEnabled()
    /**
     * isSuspendResumeSupported reads the folders flag, but isSuspendResumeEnabled reads the
     * actions flag. With folders on and actions off, they answer true and false.
     */
    fun isSuspendResumeSupported() = isFoldersEnabled()
    val isSuspendResumeEnabled get() = isActionsEnabled()
    fun isAllJobStatusesEnabled() = isAllJobStatsEnabled()
    /**
     * This is negated: it is true only when isAllJobStatsEnabled() is false, the opposite of
     * isAllJobStatusesEnabled.
     */
    fun isCurrentJobsDisabled() = !isAllJobStatsEnabled()
    val isExecutionMediaFeatureEnabled get() = isMediaRecordingEnabled()
    val isUserModeEnabled get() = isPersonalWorkspaceEnabled()
    fun isDialogueCallErrorLogicEnabled() = isJobSourceAssistantEnabled()
    fun isTemplateSupported() = isJobSourceAssistantEnabled()
    fun supportsProcessTypes() = isProcessTestingTypeEnabled()
    fun isProcessTypeFilterSupported() = isProcessTestingTypeEnabled()
    fun isJobTypeEnabled() = isProcessTestingTypeEnabled()
    val isTypeEnabled get() = isProcessTestingTypeEnabled()
    fun isIconSupported() = isProcessTestingTypeEnabled()
    fun supportsRequiresUserInteraction() = isProcessTestingTypeEnabled()
    fun supportsSettableProcessName() = isSettableProcessNameEnabled()
    fun isMultiLanguageEnabledVersion() = isSettableProcessNameEnabled()
    fun isProcessLabelSupported() = isSettableProcessNameEnabled()
    fun isSortByNameEnabled() = isSettableProcessNameEnabled()
    /**
     * context here is a Boolean getter, answered by the settable process name flag like the three
     * names above it.
     */
    val context get() = isSettableProcessNameEnabled()
    fun supportsProcessSettings() = isAlwaysRunningProcessEnabled()
    fun isProcessRefreshSupported() = isAlwaysRunningProcessEnabled()
    val isSettingsEnabled get() = isAlwaysRunningProcessEnabled()
    fun isAutoStartSupported() = isAutoStartProcessEnabled()
    /**
     * The process description names read the assets description flag.
     */
    fun isProcessDescriptionSupported() = isAssetsDescriptionEnabled()
    val isDescriptionEnabled get() = isAssetsDescriptionEnabled()
    fun isDescriptionLimitEnabled() = isAssetsDescriptionEnabled()
    val isLogsEnabled get() = !isFeatureAlwaysDisabled()
    /**
     * supportsFavoriteJobCleanup answers from the folders flag, not from isStartJobAvailable like
     * the favourites names above.
     */
    fun supportsFavoriteJobCleanup() = isFoldersEnabled()

    // Schedules, triggers and queues
    fun supportsSchedules() = isTriggersEnabled()
    fun isSchedulesSupported() = isTriggersEnabled()
    fun isSchedulingSupported() = isTriggersEnabled()
    fun isSchedulingEnabled() = isTriggersEnabled()
    val isSchedulingFeatureEnabled get() = isTriggersEnabled()
    val isJobScheduleEnabled get() = isTriggersEnabled()
    fun hasTriggerSupport() = isTriggersEnabled()
    fun isTriggersSupported() = isTriggersEnabled()
    fun isTimeTriggerSupported() = isTriggersEnabled()
    fun isQueueTriggerSupported() = isTriggersEnabled()
    fun supportsQueueTriggers() = isTriggersEnabled()
    fun isSupported() = isTriggersEnabled()
    fun isSupportEnabled() = isTriggersEnabled()
    fun isEditEnabled() = isTriggersEnabled()
    fun isDisableScheduleSupported() = isTriggersEnabled()
    /**
     * getFeatureSet returns the triggers flag as a Boolean, not a feature set.
     */
    fun getFeatureSet() = isTriggersEnabled()
    fun isUnsupported() = !isTriggersEnabled()
    /**
     * The advanced options follow the non-working calendar flag.
     */
    fun isAdvancedEnabled() = isNonWorkingCalendarEnabled()
    val isStopAfterEnabled get() = isShowTriggerEmptyStopAfterValueEnabled()
    /**
     * Five names read the queue SLA flag, including isFilterFeatureEnabled and
     * isProcessReadOnlySupported.
     */
    fun isQueueSlaSupported() = isQueueSlaEnabled()
    fun isSlaAndRiskSupported() = isQueueSlaEnabled()
    fun isRiskSlaEditable() = isQueueSlaEnabled()
    fun isFilterFeatureEnabled() = isQueueSlaEnabled()
    fun isProcessReadOnlySupported() = isQueueSlaEnabled()
    fun isForwardRoutingEnabled() = isAlertFilterQueueEnabled()
    fun isTimestampGreaterOrEqualSupported() = isTimestampFilterUpdateEnabled()

    // Tasks and actions
    fun supportsTasks() = isTasksEnabled()
    fun isTasksSupported() = isTasksEnabled()
    val isTaskFeatureAvailable get() = isTasksEnabled()
    fun hasAssignmentSupport() = isTasksEnabled()
    fun isTaskAssignmentSupported() = isTasksEnabled()
    fun supportsTaskCount() = isTasksEnabled()
    fun isSupportedByOrchestrator() = isExternalTasksEnabled()
    fun isSupportFeatureEnabled() = isExternalTasksEnabled()
    fun supportsTaskTypes() = isExternalTasksEnabled()
    fun isAlternateTaskTextEnabled() = isExternalTasksEnabled()
    val isAnalyticsFeatureEnabled get() = isExternalTasksEnabled()
    fun hasActionsSupport() = isActionsEnabled()
    fun isActionsInboxSupported() = isActionsEnabled()
    fun supportsQuickActions() = isActionsEnabled()
    fun isQuickActionsEnabled() = isActionsEnabled()
    /**
     * isAppShortcutsSupported reads the folders flag, unlike the action names around it, which
     * read isActionsEnabled().
     */
    fun isAppShortcutsSupported() = isFoldersEnabled()
    fun isRowFeatureSupported() = isActionsEnabled()
    fun isExtendedRowFeatureSupported() = isSaveActionsEnabled()
    fun isTaskActivitiesEnabled() = isSaveActionsEnabled()
    fun isFileUploadSupported() = isTaskFilesEnabled()
    fun isTaskForwardingSupported() = isTaskForwardingEnabled()
    fun isExtendedTextEnabled() = isTaskForwardingEnabled()
    fun isSingleAuthExperience() = isTaskForwardingEnabled()
    /**
     * Both of these names read the task delete flag, so shouldHideUnassignedRole changes with
     * delete support.
     */
    fun isDeletedFilterSupported() = isTaskDeleteEnabled()
    fun shouldHideUnassignedRole() = isTaskDeleteEnabled()
    /**
     * Both of these names forward to isFeatureAlwaysDisabled(), so they are false wherever that is
     * false, as in FeatureSet.
     */
    fun isAudienceTenant() = isFeatureAlwaysDisabled()
    fun shouldBypassFormsPortalTaskUrl() = isFeatureAlwaysDisabled()

    // Assets
    fun isCredentialStoreEnabled() = isAssetCredentialStoreEnabled()
    fun isCredentialStoreSupported() = isAssetCredentialStoreEnabled()
    fun isValuePerUserSupported() = isAssetValuePerUserEnabled()
    fun isUserValuesEnabled() = isAssetValuePerUserEnabled()
    /**
     * isUserSession answers from the per-user asset value flag, the same source as the two names
     * above it.
     */
    fun isUserSession() = isAssetValuePerUserEnabled()
    /**
     * isValueFetchEnabled is the only name that reads the global asset value flag.
     */
    fun isValueFetchEnabled() = isAssetsGlobalValueEnabled()

    // Live updates and server
    fun isSignalREnabled() = isSignalRCoreSupportEnabled()
    /**
     * This is negated: it is true only when the SignalR Core flag is false, the opposite of
     * isSignalREnabled and isOrchestratorUpdated.
     */
    fun isLegacyMessaging() = !isSignalRCoreSupportEnabled()
    fun isOrchestratorUpdated() = isSignalRCoreSupportEnabled()
    /**
     * hasNewerVersion answers from the folders flag, not from the SignalR Core flag like the two
     * names above.
     */
    fun hasNewerVersion() = isFoldersEnabled()
    /**
     * Like isAudienceTenant, this is false wherever isFeatureAlwaysDisabled() is false.
     */
    fun isPrerelease() = isFeatureAlwaysDisabled()
}
