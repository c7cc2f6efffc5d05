package com.talsavio.orchestrator.misc.extensions

import com.talsavio.analytics.shortcut.AppShortcutAnalyticsType
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.repository.ShortcutAction

/**
 * Gets App Shortcut Analytics type from this supported action type.
 *
 * @param orchestratorSupportFeatureManager used to determine which type of user's current orchestrator tenant
 * @return App Shortcut Analytics Type from this shortcut -> action mapping which is then used to report to analytics.
 */
internal fun ShortcutAction.toAppShortcutAnalyticsType(orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager): AppShortcutAnalyticsType {
    return when(this) {
        ShortcutAction.SHOW_JOBS_LIST -> AppShortcutAnalyticsType.RECENT_JOBS
        ShortcutAction.OPEN_START_JOB -> AppShortcutAnalyticsType.START_JOB
        // The same shortcut is reported differently per tenant: ACTIONS_INBOX when the actions
        // inbox is supported, TASKS_INBOX otherwise. The feature check runs on every call.
        ShortcutAction.SHOW_QUICK_ACTION_TASKS -> if (orchestratorSupportFeatureManager.isActionsInboxSupported()) {
            AppShortcutAnalyticsType.ACTIONS_INBOX
        } else {
            AppShortcutAnalyticsType.TASKS_INBOX
        }
    }
}
