/*
 * Lists voice command targets, whose labels match the app shortcut types' labels.
 */
package com.talsavio.analytics.voice

enum class VoiceCommandAnalyticsType(val label: String) {
    START_JOB("Start Job"),
    ACTIONS_INBOX("Actions Inbox"),
    TASKS_INBOX("Tasks Inbox"),
    RECENT_JOBS("Recent Jobs");
}
