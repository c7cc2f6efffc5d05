/*
 * Lists the screens the app reports, and each label becomes the text after "Screen - " in a
 * ScreenEvent name, so DASHBOARD is sent as "Screen - Dashboard". Only the label leaves the app.
 * Renaming a label therefore splits one screen's data across two names, while renaming a constant
 * does not. Several labels differ from their constant names, as noted below.
 */
package com.talsavio.analytics.screen

/**
 * The Analytics Screen type(s) used to identify the screen tracking event.
 */
enum class AnalyticsScreenType(val label: String) {
  /**
   * The three intro slides differ only by the trailing number in their labels.
   */
  INTRO_SLIDE_1("Intro Slide 1"),
  INTRO_SLIDE_2("Intro Slide 2"),
  INTRO_SLIDE_3("Intro Slide 3"),
  LOGIN_URL("Login URL"),
  LOGIN("Login"),
  BIOMETRIC_ID_PERMISSION("Biometric ID Permission"),
  /**
   * Sent as "Screen - FingerPrint"; the label does not follow the constant name.
   */
  BIOMETRIC("FingerPrint"),
  SMART_LOCK("Smart Lock"),
  RESET_PASSWORD("Reset Password"),
  LOGIN_TYPE("Login Type"),
  CLOUD_LOGIN_WELCOME_MESSAGE("Cloud Login Welcome Message"),
  /**
   * The label uses "On-Premises", while ON_PREMISE_URLS uses "On-Prem".
   */
  ON_PREMISE_WELCOME_MESSAGE("On-Premises Welcome Message"),
  SELECT_SERVICE("Select Service"),
  SWITCH_SERVICE("Switch Service"),
  SIDE_MENU("Side Menu"),
  DASHBOARD("Dashboard"),
  WRONG_NETWORK("Wrong Network"),
  /**
   * The label is the longer "No Internet Connection".
   */
  NO_INTERNET("No Internet Connection"),
  SETTINGS("Settings"),
  NOTIFICATIONS("Notifications"),
  APPEARANCE("Appearance"),
  LICENSE("License"),
  /**
   * Sent as "Telemetry", without "Settings".
   */
  TELEMETRY_SETTINGS("Telemetry"),
  FORCE_UPGRADE("Force Upgrade"),
  FEEDBACK("Feedback"),

  // Orchestrator Shared Screen types
  ROBOT_FILTER_BY_MACHINE("Robots Filter by Machine"),
  ROBOTS("Robots"),
  ROBOT_DETAIL("Robot Detail"),
  FILTER_ROBOTS("Filter Robots"),
  FILTER_MACHINES("Filter Machines"),
  FILTER_JOBS("Filter Jobs"),
  FILTER_SCHEDULES("Filter Schedules"),
  FILTER_TRIGGERS("Filter Triggers"),
  FILTER_ALERTS("Filter Alerts"),
  FILTER_ROBOT_LOGS("Filter Robot Logs"),
  FILTER_MACHINE_LOGS("Filter Machine Logs"),
  FILTER_JOB_LOGS("Filter Job Logs"),
  FILTER_UNATTENDED_MACHINES("Filter Unattended Machines"),
  FILTER_NON_PRODUCTION_MACHINES("Filter NonProduction Machines"),
  /**
   * The constant is singular, but the label is "Filter Queue Transactions".
   */
  FILTER_QUEUE_TRANSACTION("Filter Queue Transactions"),
  FILTER_SELECT_ROBOTS("Filter Select Robots"),
  FILTER_TASKS("Filter Tasks"),
  FILTER_QUEUES("Filter Queues"),
  FILTER_ACTIONS("Filter Actions"),

  // Machine Shared Screen Types
  MACHINES("Machines"),
  /**
   * The constant is plural, but the label is the singular "Machine Detail".
   */
  MACHINE_DETAILS("Machine Detail"),
  UNATTENDED_MACHINES("Unattended Machines"),
  NON_PRODUCTION_MACHINES("NonProduction Machines"),
  ROBOT_LOGS("Robot Logs"),
  MACHINE_LOGS("Machine Logs"),
  JOB_LOGS("Job Logs"),

  // Job Shared Screen Types
  JOBS("Jobs"),
  JOB_DETAIL("Job Detail"),
  JOB_TRIGGERS("Job Triggers"),
  JOB_FILTER_BY_SCHEDULE("Jobs Filter by Schedule"),
  JOB_FILTER_BY_TRIGGER("Jobs Filter by Trigger"),

  // Process Shared Screen Types
  PROCESSES("Processes"),
  PROCESS_DETAIL("Process Detail"),
  EDIT_PROCESS("Edit Process"),

  // Schedule Shared Screen Types
  SCHEDULES("Schedules"),
  /**
   * This has the same text as ScheduleJobOriginScreenType.SCHEDULE_DETAIL, but the two enums are
   * separate types and nothing in the code links them.
   */
  SCHEDULE_DETAIL("Schedule Detail"),
  /**
   * A singular constant with the plural label "Triggers", next to TRIGGER_DETAIL's "Trigger
   * Detail".
   */
  TRIGGER("Triggers"),
  TRIGGER_DETAIL("Trigger Detail"),
  TRIGGER_JOB("Trigger Job"),
  EDIT_TRIGGER("Edit Trigger"),
  /**
   * A plural constant with the singular label "Select Queue".
   */
  SELECT_QUEUES("Select Queue"),
  TRIGGER_CONDITIONS("Trigger Conditions"),

  // Alerts Shared Screen Types
  ALERTS("Alerts"),

  // Asset Shared Screen Types
  ASSETS("Assets"),
  ASSET_DETAIL("Asset Detail"),

  // Queue Shared Screen Types
  QUEUES("Queues"),
  QUEUE_DETAIL("Queue Detail"),
  QUEUE_TRANSACTIONS("Queue Transactions"),
  ADD_QUEUE("Add Queue"),
  EDIT_QUEUE("Edit Queue"),

  // Job Creation Shared Screen Types
  SELECT_PROCESS("Select Process"),
  SELECT_ROBOTS("Select Robots"),
  START_JOB("Start Job"),
  RESTART_JOB("Restart Job"),
  SCHEDULE_JOB("Schedule Job"),
  SELECT_EXECUTION_TARGET("Select Execution Target"),
  SELECT_TRIGGER("Select Trigger"),
  DISABLE_SCHEDULE_AT("Disable Schedule At"),
  STOP_JOB_AFTER("Stop Job After"),
  SELECT_TIMEZONE("Select Timezone"),
  NON_WORKING_DAYS("Non-working Days"),
  EDIT_SCHEDULE("Edit Schedule"),

  // Tasks Shared Screen Types
  QUICK_ACTION_TASKS("Quick Action Tasks"),
  FAVORITE_PROCESSES("Favorite Processes"),
  REORDER_PROCESSES("Reorder Processes"),
  SWITCH_FOLDER("Switch Folder"),
  TASKS("Tasks"),
  /**
   * The label's word order differs from the constant: "Assign Task User". ACTION_ASSIGN_USER
   * follows the same pattern.
   */
  TASK_ASSIGN_USER("Assign Task User"),
  TASK_FORM("Task Form"),

  // Action Center Shared Screen Types
  ACTIONS("Actions"),
  ACTION_ASSIGN_USER("Assign Action User"),
  ACTION_FORM("Action Form"),
  QUICK_ACCESS_ACTIONS("Quick Access - Actions"),
  SELECT_ACTION_USER("Select Action User"),
  ACTION_COMMENTS("Action Comments"),
  FORWARD_ACTION("Forward Action"),

  // Favorite Jobs Feature
  FAVORITE_JOBS("Favorite Jobs"),
  /**
   * The label drops "Favorite", giving "Reorder Jobs".
   */
  REORDER_FAVORITE_JOBS("Reorder Jobs"),
  EDIT_FAVORITE_JOB("Edit Favorite Job"),
  FAVORITE_JOB_CUSTOM_NAME("Favorite Job Custom Name"),

  // Robot Screen Types
  MAINTENANCE_MODE("Maintenance Mode"),
  /**
   * The label is just "Select User", without "Robot".
   */
  SELECT_ROBOT_USER("Select User"),
  SELECT_MACHINE("Select Machine"),
  SELECT_CONNECTED_MACHINE("Select Connected Machine"),
  ON_PREMISE_URLS("On-Prem URLs"),
  ADD_URL_POP_UP("Add URL Pop-Up"),

  // Job Failure Screenshot Screen Types
  JOB_FAILURE_SCREENSHOTS("Job Failure Screenshots"),
  /**
   * The list ends with a semicolon, so any members added to the enum must come after it.
   */
  JOB_FAILURE_SCREENSHOT_VIEWER("Job Failure Screenshot Viewer");
}
