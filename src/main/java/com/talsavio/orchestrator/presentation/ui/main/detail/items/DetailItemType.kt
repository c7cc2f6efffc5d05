package com.talsavio.orchestrator.presentation.ui.main.detail.items

/**
 * Kinds of items shown in the detail list.
 */
enum class DetailItemType {
    /** Trigger type selector (time or queue). */
    SELECT_TRIGGER_TYPE,
    /** Button showing the selected process. */
    PROCESS_BUTTON,
    /** Radio button for selecting between mutually exclusive options. */
    RADIO_BUTTON,
    /** Button showing the selected robots. */
    ROBOT_BUTTON,
    /** Button showing the selected user. */
    USER_BUTTON,
    /** Button showing the selected machine. */
    MACHINE_BUTTON,
    /** Button showing the selected connected machine. */
    CONNECTED_MACHINE_BUTTON,
    /** Button that clears the currently selected user. */
    CLEAR_USER,
    /** Button that clears the currently selected machine. */
    CLEAR_MACHINE,
    /** Button that clears the currently selected connected machine. */
    CLEAR_CONNECTED_MACHINE,
    /** Numeric input for the process run time. */
    PROCESS_RUN_TIME,
    /** Queue selection row in queue-based scheduling. */
    QUEUE,
    /** Trigger conditions row in queue-based scheduling. */
    TRIGGER_CONDITIONS,
    /** Plain text item. */
    TEXT,
    /** Row for a process parameter. */
    PARAMETER,
    /** Section header. */
    HEADER,
    /** Empty vertical spacer used to separate detail sections. */
    EMPTY_SPACE,
    /** Text input for the job/trigger name. */
    NAME,
    /** Text input for the job/trigger description. */
    DESCRIPTION,
    /** Timezone selector field. */
    TIME_ZONE,
    /** Execution target row. */
    EXECUTION_TARGET,
    /** Trigger row summarizing the current schedule. */
    TRIGGER,
    /** Row showing the calendar used for non-working day restrictions. */
    NON_WORKING_DAY_RESTRICTIONS,
    /** Row for the duration after which the job is stopped. */
    STOP_JOB_AFTER,
    /** Date/time field for when a trigger should be disabled. */
    DISABLE_SCHEDULE_AT,
    /** Job priority selector. */
    JOB_PRIORITY,
    /** Job type selector. */
    JOB_TYPE,
    /** Uniqueness toggle. */
    IS_UNIQUE,
    /** Toggle for automatic retry. */
    SHOULD_AUTO_RETRY,
    /** Maximum number of retry attempts. */
    MAX_RETRIES,
    /** Toggle to enable the SLA. */
    SLA_ENABLED,
    /** SLA threshold in days. */
    SLA_DAYS,
    /** SLA threshold in hours. */
    SLA_HOURS,
    /** Toggle to enable the risk threshold. */
    RISK_ENABLED,
    /** Risk threshold in days. */
    RISK_DAYS,
    /** Risk threshold in hours. */
    RISK_HOURS,
    /** Risk threshold as a percentage. */
    RISK_PERCENTAGE,
    /** Toggle for auto-starting the process. */
    AUTO_START_PROCESS_ENABLED,
    /** Toggle for keeping the process always running. */
    ALWAYS_RUNNING_PROCESS_ENABLED,
    /** Section header with a background. */
    HEADER_WITH_BACKGROUND
}
