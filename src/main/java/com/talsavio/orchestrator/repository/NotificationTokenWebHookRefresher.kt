/*
 * Re-registers notification webhooks on the server at a given base URL. The entry point fetches
 * all webhooks and keeps those that have an id and whose normalized URL path matches the stored
 * token and the base URL. It deletes them one by one and creates a new webhook for each successful
 * delete. Network calls run on Dispatchers.IO, and failures are logged rather than thrown, so a
 * failure only shrinks the set carried to the next step.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.api.WebhookApi
import com.talsavio.orchestrator.api.callback.ApiResult
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.data.model.WebHookEvent
import com.talsavio.orchestrator.data.model.WebHookValue
import com.talsavio.orchestrator.data.model.WebHooksResponse
import com.talsavio.orchestrator.misc.createWebHookValue
import com.talsavio.orchestrator.misc.normalizeWebhookToCurrentFormat
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.extensions.toUrlEncoded
import com.talsavio.preferences.session.SessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "NotificationTokenWebHookRefresher"

/**
 * Logic for coordinating WebHooks at the user preferred server:
 * 1. Fetching the full list of WebHooks
 * 2. Searching for items matching the device token and the site address.
 * 3. Deleting the matching items from server.
 * 4. Registering a new WebHook for each deleted item, keeping its enabled state and events.
 */
internal suspend fun determineNotificationsEnabledStatus(
    tokenStore: StoredValue,
    webhookApi: WebhookApi,
    sessionStore: SessionStore,
    webSettingsProvider: WebSettingsProvider,
    baseUrl: String?
) {
    // A null base URL becomes an empty string for the fetch, while the later steps receive the
    // nullable value and apply orEmpty themselves.
    val webHooksList = fetchWebHooksList(webhookApi, baseUrl.orEmpty())
    // Any fetch failure or missing body becomes an empty list, so nothing is deleted or recreated
    // in that case.
    val existingWebhooks =
    webHooksOrEmpty(webHooksList).let {
        searchWebHooks(
            tokenStore,
            baseUrl,
            it
        )
    }
    // This filter both deletes and selects: hooks are deleted in list order, and only those the
    // server confirmed as deleted are kept, so a hook still on the server is not registered again.
    val deletedMatchingWebhooks =
    existingWebhooks.filter { hook ->
        deleteWebHook(webhookApi, hook)
    }
    // A null enabled flag becomes false and null events become an empty list; the token and tenant
    // are read again for each new hook.
    deletedMatchingWebhooks.forEach { hook ->
        createNotificationWebHook(
            tokenStore,
            webhookApi,
            sessionStore,
            webSettingsProvider,
            siteAddressAtPreferredServer = baseUrl,
            isEnabled = hook.enabled ?: false,
            events = hook.events ?: emptyList()
        )
    }
}

/**
 * Calls the [WebhookApi] to create a new notification WebHook.
 *
 * @param isEnabled True if the WebHook on the api-server should send notifications to the app
 * @param events the list of notification topics.
 */
private suspend fun createNotificationWebHook(
    tokenStore: StoredValue,
    webhookApi: WebhookApi,
    sessionStore: SessionStore,
    webSettingsProvider: WebSettingsProvider,
    siteAddressAtPreferredServer: String?,
    isEnabled: Boolean,
    events: List<WebHookEvent>
) = withContext(Dispatchers.IO) {
    val webHookData = createWebHookValue(
        tokenStore.value.orEmpty(),
        sessionStore.getTenantName(),
        siteAddressAtPreferredServer.orEmpty(),
        events,
        isEnabled,
        webSettingsProvider
    )
    val result = webhookApi.createWebhook(webHookData).performAndHandleApiRequest()
    val className = this::class.java.simpleName

    // The outcome is only logged, so the caller gets no signal of whether creation succeeded.
    when (result) {
        is ApiResult.Success<*> -> Logger2.i(className, "WebHook API success ${result.value}")
        is ApiResult.Failure -> Logger2.e(className, "WebHook API failure: ${result.failureType}")
        is ApiResult.ErrorResult -> Logger2.e(className, "WebHook API error: ${result.apiErrorType}")
    }
}

private suspend fun deleteWebHook(webhookApi: WebhookApi, webHookValue: WebHookValue): Boolean =
    withContext(Dispatchers.IO) {
        // A hook without an id yields false, so it is neither deleted nor recreated.
        val id = webHookValue.id?.toInt() ?: return@withContext false
        val className = this::class.java.simpleName
        Logger2.i(
            className,
            "Deleting WebHook $id with existing secure id and mismatched push token."
        )
        // With noDataIsFailure set to false, a delete response without a body still counts as
        // success.
        val deleteResult = webhookApi.deleteWebhook(id).performAndHandleApiRequest(
            noDataIsFailure = false
        )

        when (deleteResult) {
            is ApiResult.Success<*> -> {
                true
            }

            is ApiResult.Failure -> {
                Logger2.e(className, "Delete WebHook API failure: ${deleteResult.failureType}")
                false
            }

            is ApiResult.ErrorResult -> {
                Logger2.e(className, "Delete WebHook API error: ${deleteResult.apiErrorType}")
                false
            }
        }
    }


/**
 * The Success value is cast to a nullable WebHooksResponse, and a null response or null inner list
 * is logged and treated as empty.
 */
private fun webHooksOrEmpty(result: ApiResult): List<WebHookValue> {
    return when (result) {
        is ApiResult.Success<*> -> (result.value as WebHooksResponse?)?.value ?: run {
            Logger2.e(
                TAG,
                "Fetched WebHook list but no data available"
            )
            emptyList<WebHookValue>()
        }

        is ApiResult.Failure -> {
            Logger2.e(TAG, "Fetch WebHooks List API failure: ${result.failureType}")
            emptyList<WebHookValue>()
        }

        is ApiResult.ErrorResult -> {
            Logger2.e(TAG, "Fetch WebHooks List API error: ${result.apiErrorType}")
            emptyList<WebHookValue>()
        }
    }
}

private fun searchWebHooks(
    mailId: StoredValue,
    baseUrl: String?,
    list: List<WebHookValue>
): List<WebHookValue> {
    Logger2.i(TAG, "Searching web hooks list with ${list.size} items")
    // Both values are URL-encoded to match encoded path segments; the encoded token is the
    // receiver and the encoded base URL fills the encodedPushToken parameter.
    val baseUrlEncoded = baseUrl.orEmpty().toUrlEncoded()
    val mailIdDecoded = mailId.value.orEmpty().toUrlEncoded()
    // Each hook is paired with its normalized path segments, filtered on that pair and then
    // unpaired, so the result keeps the original hooks in order.
    return list
        .map { baseHook ->
            baseHook to normalizeWebhookToCurrentFormat(
                baseHook.url.orEmpty(),
            )
        }
        .filter {
            it.first.id != null && mailIdDecoded.matchesWebHookPath(
                encodedPushToken = baseUrlEncoded,
                webHookPathSegments = it.second
            )
        }
        .map { it.first }
}
