/*
 * Builds the ordered list of NotificationSettingItem rows for the notification settings screen.
 * buildItems always begins with the master notifications toggle and a spacer. It then walks the
 * requested categories in order, appending job and queue rows for GENERAL and task rows for
 * TASK_USER or TASK_ADMIN. Each task group is preceded by its own spacer. Every row's checked
 * state comes from containsEvent against the subscribed webhook events, while feature flags from
 * OrchestratorSupportFeatureManager choose text variants and whether a task forwarded row is
 * added.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.notifications.viewholder

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.WebHookEvent
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.schedule.getFailureTextRes
import com.talsavio.orchestrator.presentation.ui.main.schedule.getSuccessTextRes
import com.talsavio.orchestrator.presentation.ui.main.settings.notifications.NotificationCategory
import com.talsavio.orchestrator.presentation.ui.main.settings.notifications.NotificationResourceIds
import com.talsavio.orchestrator.presentation.ui.main.settings.notifications.NotificationSettingItem
import com.talsavio.orchestrator.presentation.ui.main.settings.notifications.NotificationToggleSetting

object NotificationSettingsFactory {

    /**
     * A spacer item carries only the EMPTY_SPACE setting; the adapter renders it without binding.
     */
    private fun addEmptySpace(list: MutableList<NotificationSettingItem>) {
        list.add(NotificationSettingItem(NotificationToggleSetting.EMPTY_SPACE))
    }

    /**
     * The master row gets a constant true as its third argument, where every other row gets a
     * computed flag, so it does not depend on permissions or on its own state.
     */
    private fun addNotificationToggle(list: MutableList<NotificationSettingItem>, isEnabled: Boolean) {
        list.add(
            NotificationSettingItem(
                NotificationToggleSetting.ENABLE_NOTIFICATIONS,
                isEnabled,
                true,
                localizedString(R.string.notifications_summary)
            )
        )
    }

    /**
     * Appends four rows in fixed order: job faulted, schedule job failed, queue transaction
     * failed, queue transaction abandoned. Each row's third argument is its permission check AND
     * notificationsEnabled. For example, with keys ["Jobs.View"] and notifications on, only the
     * job faulted row gets true, and both queue rows get false.
     */
    private fun addJobItems(
        list: MutableList<NotificationSettingItem>,
        notificationsEnabled: Boolean,
        eventList: List<WebHookEvent>?,
        permissionKeys: List<String>,
        useAlternateText: Boolean
    ) {
        val jobFaulted = NotificationToggleSetting.JOB_FAULTED
        // Each row is checked when its setting's label appears among the subscribed events.
        val isJobFaultedEnabled = containsEvent(eventList, jobFaulted.label)

        val scheduleJobFailed = NotificationToggleSetting.SCHEDULE_JOB_FAILED
        val scheduleJobFailedEnabled = containsEvent(eventList, scheduleJobFailed.label)

        val queueTransactionFailed = NotificationToggleSetting.QUEUE_TRANSACTION_FAILED
        val isQueueTransactionFailedEnabled = containsEvent(eventList, queueTransactionFailed.label)

        val queueTransactionAbandoned = NotificationToggleSetting.QUEUE_TRANSACTION_ABANDONED
        val isQueueTransactionAbandonedEnabled = containsEvent(eventList, queueTransactionAbandoned.label)

        list.run {
            add(
                NotificationSettingItem(
                    jobFaulted,
                    isJobFaultedEnabled,
                    hasJobsView(permissionKeys) && notificationsEnabled,
                    localizedString(R.string.notifications_job_faulted),
                    localizedString(R.string.jobs)
                )
            )
            // This row's texts come from getFailureTextRes and getSuccessTextRes with
            // useAlternateText, which buildItems fills with isExtendedTextEnabled.
            add(
                NotificationSettingItem(
                    scheduleJobFailed,
                    scheduleJobFailedEnabled,
                    hasSchedulesView(permissionKeys) && notificationsEnabled,
                    localizedString(getFailureTextRes(useAlternateText)),
                    localizedString(getSuccessTextRes(useAlternateText))
                )
            )

            // Both queue rows share hasQueuesView, so they are enabled or disabled together.
            add(
                NotificationSettingItem(
                    queueTransactionFailed,
                    isQueueTransactionFailedEnabled,
                    hasQueuesView(permissionKeys) && notificationsEnabled,
                    localizedString(R.string.notifications_transaction_failed),
                    localizedString(R.string.transactions)
                )
            )

            add(
                NotificationSettingItem(
                    queueTransactionAbandoned,
                    isQueueTransactionAbandonedEnabled,
                    hasQueuesView(permissionKeys) && notificationsEnabled,
                    localizedString(R.string.notifications_transaction_abandoned),
                    localizedString(R.string.transactions_activity)
                )
            )
        }
    }

    /**
     * Appends three task rows, then possibly a forwarded row. Their third argument is
     * isIncludingNotificationAndJobIds, which buildItems fills with isGlobalNotificationsEnabled,
     * so these rows are not gated by permission keys.
     */
    private fun addTaskItems(
        list: MutableList<NotificationSettingItem>,
        eventList: List<WebHookEvent>?,
        isIncludingNotificationAndJobIds: Boolean,
        useAlternateText: Boolean,
        isTaskForwardingSupported: Boolean
    ) {
        val taskCreated = NotificationToggleSetting.TASK_CREATED
        val isTaskCreatedEnabled = containsEvent(eventList, taskCreated.label)

        val taskCompleted = NotificationToggleSetting.TASK_COMPLETED
        val isTaskCompletedEnabled = containsEvent(eventList, taskCompleted.label)

        val taskAssignmentChanged = NotificationToggleSetting.TASK_ASSIGNMENT_CHANGED
        val isTaskAssignmentChangedEnabled = containsEvent(eventList, taskAssignmentChanged.label)

        list.run {
            // Texts for each task row are picked from NotificationResourceIds by useAlternateText.
            add(
                NotificationSettingItem(
                    taskCreated, isTaskCreatedEnabled, isIncludingNotificationAndJobIds,
                    localizedString(NotificationResourceIds.getStateStringResId(useAlternateText)),
                    localizedString(NotificationResourceIds.getStatusStringResId(useAlternateText))
                )
            )
            add(
                NotificationSettingItem(
                    taskCompleted, isTaskCompletedEnabled, isIncludingNotificationAndJobIds,
                    localizedString(NotificationResourceIds.getNotifyStringResId(useAlternateText)),
                    localizedString(NotificationResourceIds.getAlertStringResId(useAlternateText))
                )
            )
            add(
                NotificationSettingItem(
                    taskAssignmentChanged, isTaskAssignmentChangedEnabled, isIncludingNotificationAndJobIds,
                    localizedString(NotificationResourceIds.getEventsStringResId(useAlternateText)),
                    localizedString(NotificationResourceIds.getToggleStringResId(useAlternateText))
                )
            )
            // Inside run, this is the list, so the forwarded row lands after the three task rows.
            addTaskForwarded(this, isTaskForwardingSupported, isIncludingNotificationAndJobIds, eventList)
        }
    }

    private fun addTaskForwarded(
        list: MutableList<NotificationSettingItem>,
        isTaskForwardingSupported: Boolean,
        isIncludingNotificationAndJobIds: Boolean,
        eventList: List<WebHookEvent>?
    ) {
        // When forwarding is unsupported, nothing is added and the group ends with the rows
        // already added.
        if (isTaskForwardingSupported) {

            val taskForwarded = NotificationToggleSetting.TASK_FORWARDED
            val isTaskForwardedEnabled = containsEvent(eventList, taskForwarded.label)

            list.add(
                NotificationSettingItem(
                    taskForwarded,
                    isTaskForwardedEnabled,
                    isIncludingNotificationAndJobIds,
                    localizedString(R.string.notifications_task_forwarded),
                    localizedString(R.string.tasks)
                )
            )
        }
    }

    /**
     * Builds the TASK_USER group: only the assignment changed row, whose description comes from
     * getToggleDescriptionResId rather than getToggleStringResId, followed by the optional
     * forwarded row.
     */
    private fun addTaskAssignmentItems(
        list: MutableList<NotificationSettingItem>,
        eventList: List<WebHookEvent>?,
        isIncludingNotificationAndJobIds: Boolean,
        useAlternateText: Boolean,
        isTaskForwardingSupported: Boolean
    ) {
        val taskAssignmentChanged = NotificationToggleSetting.TASK_ASSIGNMENT_CHANGED
        val isTaskAssignmentChangedEnabled = containsEvent(eventList, taskAssignmentChanged.label)

        list.add(
            NotificationSettingItem(
                taskAssignmentChanged,
                isTaskAssignmentChangedEnabled,
                isIncludingNotificationAndJobIds,
                localizedString(NotificationResourceIds.getEventsStringResId(useAlternateText)),
                localizedString(NotificationResourceIds.getToggleDescriptionResId(useAlternateText))
            )
        )
        addTaskForwarded(list, isTaskForwardingSupported, isIncludingNotificationAndJobIds, eventList)
    }

    /**
     * Builds a WebHookEvent from the label and uses List.contains, so matching depends on
     * WebHookEvent's equals. A null event list counts as no subscriptions and yields false.
     */
    fun containsEvent(eventList: List<WebHookEvent>?, eventType: String) = eventList
        ?.contains(WebHookEvent(eventType)) ?: false

    private fun hasJobsView(permissionKeys: List<String>): Boolean {
        return permissionKeys.contains("Jobs.View")
    }

    private fun hasQueuesView(permissionKeys: List<String>): Boolean {
        // Both keys are required: ["Queues.View"] alone gives false.
        return permissionKeys.containsAll(listOf("Queues.View", "Transactions.View"))
    }

    private fun hasSchedulesView(permissionKeys: List<String>): Boolean {
        return permissionKeys.contains("Schedules.View")
    }

    /**
     * Categories are handled in the caller's order and are not deduplicated, so a repeated
     * category appends its rows again. If both TASK_USER and TASK_ADMIN are present, the
     * assignment changed and forwarded settings each appear twice.
     */
    fun buildItems(
        isGlobalNotificationsEnabled: Boolean,
        eventList: List<WebHookEvent>?,
        notificationItemList: List<NotificationCategory>,
        permissionKeys: List<String>,
        orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager
    ): List<NotificationSettingItem> {
        val list = mutableListOf<NotificationSettingItem>()
        // Each feature flag is read once per build, and all rows of this build use that value.
        val isIncludingNotificationAndJobIds =
            orchestratorSupportFeatureManager.isExtendedTextEnabled()
        val useAlternateTaskText =
            orchestratorSupportFeatureManager.isAlternateTaskTextEnabled()
        // True only when provisioning is supported and the current user is automatically
        // provisioned.
        val isRpaTaskEnabled =
            orchestratorSupportFeatureManager.isProvisioningSupported() && UserManager.instance.isAutomaticProvisioned

        // Task items are hidden for automatically provisioned users unless manual provisioning is allowed
        val isTaskEnabled =
            if (!orchestratorSupportFeatureManager.isManualProvisioningAllowed() && isRpaTaskEnabled)
                // For example, with provisioning supported, an automatically provisioned user and
                // manual provisioning not allowed, isTaskEnabled is false and both task categories
                // add nothing, not even their spacer.
                false
            else true

        // The master toggle and its spacer come first on every build, even when
        // notificationItemList is empty.
        addNotificationToggle(list, isGlobalNotificationsEnabled)
        addEmptySpace(list)

        notificationItemList.forEach {
            // GENERAL rows get no leading spacer of their own; categories other than the three
            // handled here add nothing.
            when (it) {
                NotificationCategory.GENERAL -> addJobItems(
                    list,
                    isGlobalNotificationsEnabled,
                    eventList,
                    permissionKeys,
                    isIncludingNotificationAndJobIds
                )
                NotificationCategory.TASK_USER -> {
                    if (isTaskEnabled) {
                        addEmptySpace(list)
                        addTaskAssignmentItems(
                            list,
                            eventList,
                            isGlobalNotificationsEnabled,
                            useAlternateTaskText,
                            orchestratorSupportFeatureManager.isTaskForwardingSupported()
                        )
                    }
                }
                NotificationCategory.TASK_ADMIN -> {
                    if (isTaskEnabled) {
                        addEmptySpace(list)
                        // The admin group gets the full task set, while TASK_USER above gets only
                        // the assignment and forwarded rows.
                        addTaskItems(
                            list,
                            eventList,
                            isGlobalNotificationsEnabled,
                            useAlternateTaskText,
                            orchestratorSupportFeatureManager.isTaskForwardingSupported()
                        )
                    }
                }
                else -> Unit
            }
        }
        return list
    }
}
