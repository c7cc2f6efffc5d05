package com.talsavio.orchestrator.presentation.ui.debug.ui

/**
 * Types of the items shown in the debug settings list
 */
enum class DebugSettingType {
    /**
     * HEADER and EMPTY_SPACE are layout rows with no action. Both section headers share HEADER.
     */
    HEADER,
    OVERRIDE_FEATURE_FLAGS,
    FAULTY_TENANT,
    IDENTITY_BYPASS,
    SHOW_ALL_LICENSE,
    EMPTY_SPACE,
    RESET_TOOLTIPS,
    FORCE_ORCHESTRATOR_VERSION,
    LAUNCH_DARKLY_CLOUD_TASKS_PUSH_NOTIFICATIONS,
    LAUNCH_DARKLY_MDM_URL_LOADING,
    LAUNCH_DARKLY_MDM_TELEMETRY_OPT_OUT
}
