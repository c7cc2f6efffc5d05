/*
 * Lists the screens on which search is tracked, each paired with the display label that
 * SearchEvent sends as its "Screen" property; only the label is sent, never the constant name.
 */
package com.talsavio.analytics.search

/**
 * Labels are sent exactly as written, so NON_PRODUCTION_MACHINES reports "NonProduction Machines"
 * and SELECT_ROBOT_USER reports "Select User".
 */
enum class ScreenType(val label: String) {
    ROBOTS("Robots"),
    MACHINES("Machines"),
    JOBS("Jobs"),
    PROCESSES("Processes"),
    SCHEDULES("Schedules"),
    TRIGGERS("Triggers"),
    ALERTS("Alerts"),
    QUEUES("Queues"),
    ROBOT_LOGS("Robot Logs"),
    MACHINE_LOGS("Machine Logs"),
    JOB_LOGS("Job Logs"),
    UNATTENDED_MACHINES("Unattended Machines"),
    NON_PRODUCTION_MACHINES("NonProduction Machines"),
    ASSETS("Assets"),
    QUEUE_TRANSACTIONS("Queue Transactions"),
    SELECT_PROCESS("Select Process"),
    SELECT_ROBOTS("Select Robots"),
    SELECT_ROBOT_USER("Select User"),
    SELECT_MACHINE("Select Machine"),
    SELECT_CONNECTED_MACHINE("Select Connected Machine"),
    SELECT_SERVICE("Select Service"),
    SELECT_TIMEZONE("Select Timezone"),
    NON_WORKING_DAYS("Non-working Days"),
    SWITCH_FOLDER("Switch Folder"),
    TASKS("Tasks"),
    ACTIONS("Actions"),
    TASKS_ASSIGN_USER("Assign Task User"),
    ACTION_ASSIGN_USER("Assign Action User"),
    SELECT_QUEUE("Select Queue"),
    SELECT_ACTION_USER("Select Action User")
}
