/*
 * Lists app shortcut targets, each with the label sent as the event's Type.
 */
package com.talsavio.analytics.shortcut

enum class AppShortcutAnalyticsType(val label: String) {
    START_JOB("Start Job"),
    ACTIONS_INBOX("Actions Inbox"),
    TASKS_INBOX("Tasks Inbox"),
    RECENT_JOBS("Recent Jobs");
}
