/*
 * Helpers for listing, matching and filtering push webhooks and their notification events.
 * fetchWebHooksList runs the webhook request on the IO dispatcher and turns it into an ApiResult.
 * The two matching functions normalize each webhook URL into path segments and compare them with
 * the URL-encoded device id and push token. filterEventsByRole copies the events and removes types
 * according to the current folder and task role from UserManager.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.data.model.WebHookEvent
import com.talsavio.orchestrator.data.model.WebHookValue
import com.talsavio.orchestrator.api.WebhookApi
import com.talsavio.orchestrator.api.callback.ApiResult
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.normalizeWebhookToCurrentFormat
import com.talsavio.orchestrator.misc.eventmap.NotificationEventType
import com.talsavio.orchestrator.misc.extensions.toUrlEncoded
import com.talsavio.orchestrator.misc.getCurrentTaskRole
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "WebHookRequestHelper"

suspend fun fetchWebHooksList(webhookApi: WebhookApi, deviceSecurityToken: String): ApiResult =
    withContext(Dispatchers.IO) {
        Logger2.debug(TAG, "Fetching WebHook list")
        val request = webhookApi.getWebhooks()
        request.performAndHandleApiRequest()
    }

fun filterWebHooksList(
    deviceSecureId: String,
    pushToken: String,
    webhooksList: List<WebHookValue>
): List<WebHookValue> {
    Logger2.debug(TAG, "Searching web hooks list with ${webhooksList.size} items")
    val pushTokenEncoded = pushToken.toUrlEncoded()
    val deviceSecureIdEncoded = deviceSecureId.toUrlEncoded()
    val filteredList = mutableListOf<WebHookValue>()
    // Keeps only webhooks with a non-null id whose path has 9 segments, segment 2 equal to the
    // encoded device id and segment 3 different from the encoded push token; a hook for this
    // device with an older token is kept, one with the current token is not.
    webhooksList.forEach { webHook ->
        val webHookPath = normalizeWebhookToCurrentFormat(webHook.url.orEmpty())
        val matchedWebHook: WebHookValue? = webHook
            .id
            ?.let {
                if (deviceSecureIdEncoded.matchesWebHookPath(
                        encodedPushToken = pushTokenEncoded,
                        webHookPathSegments = webHookPath
                    )
                ) {
                    webHook
                } else {
                    null
                }
            }
        matchedWebHook?.let(filteredList::add)
    }

    return filteredList
}

fun findActiveWebHook(
    deviceSecureId: String,
    pushToken: String,
    webHooksList: List<WebHookValue>
): WebHookValue? {
    Logger2.debug(TAG, "Searching web hooks list with ${webHooksList.size} items for active webhook")
    val pushTokenEncoded = pushToken.toUrlEncoded()
    val deviceSecureIdEncoded = deviceSecureId.toUrlEncoded()

    // Checking size == 9 first lets && short-circuit, so indexes 2, 3 and 6 are never read on
    // shorter paths; returns null when no webhook matches.
    return webHooksList.firstOrNull { webHook ->
        val webHookPath = normalizeWebhookToCurrentFormat(webHook.url.orEmpty())

        // Segment 2 holds the device id, 3 the push token and 6 the user id ("0" or the current user)
        webHookPath.size == 9 &&
                webHookPath[3] == pushTokenEncoded &&
                webHookPath[2] == deviceSecureIdEncoded &&
                (webHookPath[6] == "0" || webHookPath[6] == UserManager.getCurrentUserId().toString())
    }
}

fun String?.matchesWebHookPath(
    encodedPushToken: String,
    webHookPathSegments: List<String>,
): Boolean {
    // The size check also guards the indexing here; a null receiver never equals a segment, since
    // segments are non-null Strings, so it yields false.
    return (webHookPathSegments.size == 9) &&
            (webHookPathSegments[2] == this) &&
            (webHookPathSegments[3] != encodedPushToken)
}

private object CompletionEventPredicate {
    fun matches(event: WebHookEvent): Boolean =
            event.eventType == NotificationEventType.TASK_COMPLETED.value
                    || event.eventType == NotificationEventType.TASK_CREATED.value

}

private object RelevantTaskEventPredicate {
    fun matches(event: WebHookEvent): Boolean =
            event.eventType == NotificationEventType.TASK_ASSIGNMENT_CHANGED.value
                    || event.eventType == NotificationEventType.TASK_COMPLETED.value
                    || event.eventType == NotificationEventType.TASK_CREATED.value
                    || event.eventType == NotificationEventType.TASK_FORWARDED.value

}

private fun filterCompletionEvents(events: ArrayList<WebHookEvent>): List<WebHookEvent> {
    // removeAll drops every matching event from the passed list in place, here TASK_COMPLETED and
    // TASK_CREATED; the returned list is that same object.
    events.removeAll(CompletionEventPredicate::matches)
    return events
}

private fun filterRelevantTaskEvents(events: ArrayList<WebHookEvent>): List<WebHookEvent> {
    events.removeAll(RelevantTaskEventPredicate::matches)
    return events
}

fun filterEventsByRole(
    events: List<WebHookEvent>?,
): List<WebHookEvent> {
    // Copying into a new ArrayList keeps the caller's list untouched by the in-place removals
    // below; null input yields an empty list.
    val filteredEvents: ArrayList<WebHookEvent> = events?.let { ArrayList(it) } ?: arrayListOf()
    // In a personal workspace no event is removed, whatever the role.
    if (!UserManager.isCurrentFolderPersonalWorkspace()) {
        //Base on User Role contain different filter
        when (getCurrentTaskRole()) {
            TaskUserType.TASK_ADMIN -> {//Shows all events for the current Folder
            }

            TaskUserType.TASK_VIEWER, TaskUserType.TASK_UNAVAILABLE_USER -> {//Shows limited list of events
                filterRelevantTaskEvents(filteredEvents)
            }

            // TASK_USER loses only completed and created events; the helpers' return values are
            // ignored because they mutate filteredEvents directly.
            TaskUserType.TASK_USER -> {
                filterCompletionEvents(filteredEvents)
            }

        }
    }

    return filteredEvents
}
