/*
 * Keeps this device's push webhook on the server in step with the current push token and chosen
 * events, and mirrors each outcome into WebHookStateSource. checkConnection must run first. It
 * fetches the token and caches it in pushToken. It then lists the server's webhooks, adopts the
 * one returned by findActiveWebHook and deletes those returned by filterWebHooksList.
 * sendWebHookEvents then uses the cached token and the webHookId learned in that pass to choose
 * between POST, PATCH, DELETE or no call. Each network call goes through
 * performAndHandleApiRequest on Dispatchers.IO. Its result is written back as an event list plus
 * an enabled flag held in the storage's loading value.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.core.CrashReporter
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.api.WebhookApi
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.ApiResult
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.network.result.ApiResult as OrchestratorApiDataResponse
import com.talsavio.orchestrator.network.result.toOrchestratorApiResponse
import com.talsavio.orchestrator.data.model.WebHookEvent
import com.talsavio.orchestrator.data.model.WebHookValue
import com.talsavio.orchestrator.data.model.WebHooksResponse
import com.talsavio.orchestrator.notification.NotificationTokenSource
import com.talsavio.orchestrator.state.WebHookStateSource
import com.talsavio.orchestrator.misc.createWebHookValue
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.preferences.d.AppSettings
import com.talsavio.preferences.session.SessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

/**
 * The three mutable properties below are shared state between checkConnection and
 * sendWebHookEvents.
 */
class WebHookNotificationProcessorImpl(
    private val webHooksService: WebhookApi,
    private val notificationTokenFinder: NotificationTokenSource,
    private val webhookStateStorage: WebHookStateSource,
    private val userPreferences: SessionStore,
    private val orchestratorSettingsManager: WebSettingsProvider,
    devicePreferences: AppSettings,
) : WebHookNotificationProcessor {
    /**
     * Each accessor locks on the instance separately, so a single read or write is atomic but a
     * read followed by a write is not. checkConnection sets this and sendWebHookEvents reads it.
     */
    @set:Synchronized
    @get:Synchronized
    var pushToken: String? = null

    /**
     * Becomes true once a webhook list has been fetched and read, whether or not a matching
     * webhook was found; nothing in this class sets it back to false. isEnabled reports this
     * value.
     */
    @set:Synchronized
    @get:Synchronized
    var active: Boolean = false

    /**
     * Server id of the adopted webhook; while null, an enabled update with events creates a
     * webhook by POST instead of PATCH. Cleared only after a successful DELETE of the active
     * webhook.
     */
    @set:Synchronized
    @get:Synchronized
    var webHookId: Int? = null

    /**
     * Read once when the object is built, so every created webhook and every list match uses this
     * same value for the lifetime of the instance.
     */
    val deviceId = devicePreferences.getDeviceSecureId().orEmpty()

    /**
     * Clears the mirrored state: no events, and a null enabled flag rather than false.
     */
    private fun resetStoredState(stateStorage: WebHookStateSource) {
        stateStorage.setEvents(emptyList())
        stateStorage.setLoading(null)
    }

    /**
     * Events are stored as given, even when null; the enabled flag is written through setLoading.
     */
    private fun storeEventsAndEnabled(
        stateStorage: WebHookStateSource,
        events: List<WebHookEvent>?,
        enabled: Boolean
    ) {
        stateStorage.setEvents(events)
        stateStorage.setLoading(enabled)
    }

    /**
     * Returns the listed webhooks. When the request failed, errored, or succeeded without a list,
     * it resets the stored state and returns null. A null here makes fetchWebHooksList return the
     * raw fetch result and skip matching and deletion.
     */
    private fun extractWebHookValues(result: ApiResult): List<WebHookValue>? {
        return when (result) {
            is ApiResult.Success<*> -> {
                // The cast targets a nullable type, so a success carrying no body reaches the null
                // check below instead of throwing.
                val response = result.value as WebHooksResponse?
                if (response?.value == null) {
                    Logger2.error(TAG, "Fetched WebHook list but no data available")
                    resetStoredState(webhookStateStorage)
                }

                response?.value
            }

            is ApiResult.Failure -> {
                resetStoredState(webhookStateStorage)
                null
            }

            is ApiResult.ErrorResult -> {
                resetStoredState(webhookStateStorage)
                null
            }
        }
    }

    /**
     * Needs the token cached by an earlier checkConnection; without it, no request is sent and a
     * failure is returned. Results are mapped with the Skipped marker, whereas checkConnection
     * uses Completed.
     */
    override suspend fun sendWebHookEvents(enabled: Boolean, events: List<WebHookEvent>): OrchestratorApiDataResponse<Unit> {
        val htmlString = pushToken
        val result = if (htmlString == null) {
            Logger2.error(TAG, "Push token was null when updating webhook events")
            ApiResult.Failure(
                failureType = ApiCallback.FailureType.UNKNOWN_FAILURE, failureMessage = "Push Token was null"
            )
        } else {
            applyWebHookEvents(htmlString, enabled, events)
        }

        return result.toOrchestratorApiResponse(WebHookNotificationProcessor.Skipped)
    }

    override suspend fun checkConnection(): OrchestratorApiDataResponse<Unit> {
        // A missing token clears the stored state and returns a failure without any network call;
        // the previously cached pushToken is left as it was.
        val token = notificationTokenFinder.fetchNotificationToken()
        if (token == null) {
            resetStoredState(webhookStateStorage)
            Logger2.error(TAG, "Push token was null when updating webhooks")
            return ApiResult.Failure(
                failureType = ApiCallback.FailureType.UNKNOWN_FAILURE, failureMessage = "Push Token was null"
            ).toOrchestratorApiResponse(WebHookNotificationProcessor.Completed)
        }
        // Cached before the fetch, so later sendWebHookEvents calls use this token even if the
        // fetch fails.
        pushToken = token
        val result = fetchWebHooksList(token)
        return result.toOrchestratorApiResponse(WebHookNotificationProcessor.Completed)
    }

    override fun isEnabled(): Boolean = active

    /**
     * Executes a prepared create or update call on the IO dispatcher. On success with a body, the
     * returned id, events and enabled flag replace local state, and a null enabled counts as
     * false. On failure or error, only the flag is rewritten with its current value. This turns
     * null into false: after resetStoredState the null flag becomes false, while true stays true.
     */
    private suspend fun createOrUpdateWebHook(
        stateStorage: WebHookStateSource,
        call: Call<WebHookValue>,
    ) = withContext(Dispatchers.IO) {
        val result = call.performAndHandleApiRequest()
        when (result) {
            is ApiResult.Success<*> -> {
                val value: WebHookValue? = result.value as WebHookValue?
                Logger2.debug(TAG, "WebHook API success " + value)
                if (value != null) {
                    webHookId = value.id
                    val events = value.events
                    val enabled = value.enabled
                    storeEventsAndEnabled(stateStorage, events, enabled == true)
                }
            }

            is ApiResult.Failure -> {
                Logger2.error(TAG, "WebHook API failure: " + result.failureType)
                val enabledState = stateStorage.observeLoading().value ?: false
                stateStorage.setLoading(enabledState)
            }

            is ApiResult.ErrorResult -> {
                Logger2.error(TAG, "WebHook API error: " + result.apiErrorType)
                val enabledState = stateStorage.observeLoading().value ?: false
                stateStorage.setLoading(enabledState)
            }
        }

        result
    }

    /**
     * With no id, it POSTs a new webhook and always sends enabled as true, whatever the enabled
     * argument is. With an id, it PATCHes that webhook using the given flag.
     */
    private suspend fun createOrUpdateWebHookIfPossible(
        token: String,
        id: Int?,
        enabled: Boolean,
        events: List<WebHookEvent>,
    ): ApiResult {
        return if (id == null) {
            Logger2.debug(TAG, "WebHook id not saved. Creating WebHook via POST")
            createOrUpdateWebHook(
                webhookStateStorage,
                webHooksService.createWebhook(
                    createWebHookValue(
                        deviceId,
                        userPreferences.getTenantDisplayName(),
                        token,
                        events,
                        true,
                        orchestratorSettingsManager
                    )
                )
            )
        } else {
            Logger2.debug(
                TAG,
                "WebHook id " + id + " saved. Modifying WebHook via PATCH"
            )
            createOrUpdateWebHook(
                webhookStateStorage,
                webHooksService.updateWebhook(
                    id,
                    createWebHookValue(
                        deviceId,
                        userPreferences.getTenantDisplayName(),
                        token,
                        events,
                        enabled,
                        orchestratorSettingsManager
                    )
                )
            )
        }
    }

    /**
     * With resetState true, the target is the active webhook: success clears the stored state and
     * webHookId, and failure rewrites the flag as in createOrUpdateWebHook. With resetState false,
     * the stored state is untouched and failures are only reported to CrashReporter. The
     * parameters shadow the class properties of the same names.
     */
    private suspend fun deleteWebHookWithId(
        webHooksService: WebhookApi,
        webhookStateStorage: WebHookStateSource,
        id: Int,
        resetState: Boolean
    ): ApiResult {
        return withContext(Dispatchers.IO) {
            val call = webHooksService
                .deleteWebhook(id)

            // Unlike the create and update calls, this passes noDataIsFailure = false to
            // performAndHandleApiRequest.
            val result = call.performAndHandleApiRequest(noDataIsFailure = false)
            when (result) {
                is ApiResult.Success<*> -> {
                    if (resetState) {
                        resetStoredState(webhookStateStorage)
                        webHookId = null
                    }
                }

                is ApiResult.Failure -> {
                    Logger2.error(TAG, "Delete WebHook API failure: " + result.failureType)
                    if (resetState) {
                        val enabledState = webhookStateStorage.observeLoading().value ?: false
                        webhookStateStorage.setLoading(enabledState)
                    } else {
                        CrashReporter.recordException(Exception("Unable to delete inactive Webhook. Delete WebHook API failure: " + result.failureType))
                    }
                }

                is ApiResult.ErrorResult -> {
                    Logger2.error(TAG, "Delete WebHook API error: " + result.apiErrorType)
                    if (resetState) {
                        val enabledState = webhookStateStorage.observeLoading().value ?: false
                        webhookStateStorage.setLoading(enabledState)
                    } else {
                        CrashReporter.recordException(Exception("Unable to delete inactive Webhook. Delete WebHook API error: " + result.apiErrorType))
                    }
                }
            }

            result
        }
    }

    /**
     * The active webhook is handled before any deletions. The deletions run one after another and
     * their results are discarded, so the caller sees the outcome of the active update.
     */
    private suspend fun fetchWebHooksList(token: String): ApiResult {
        val fetchResult =
            fetchWebHooksList(
                webHooksService,
                token
            )

        val webHooks = extractWebHookValues(fetchResult) ?: return fetchResult

        val activeWebHook = findActiveWebHook(deviceId, token, webHooks)
        val updateResult: ApiResult? = updateActiveWebHookIfPossible(activeWebHook, token)

        // Other webhooks of this device whose push token no longer matches are removed.
        val staleWebHooks = filterWebHooksList(deviceId, token, webHooks)

        staleWebHooks.forEach {
            val staleId = it.id
            if (staleId != null) {
                Logger2.debug(
                    TAG,
                    "Delete WebHook (active=false) " + staleId + " with existing secure id and mismatched push token."
                )
                // Passing resetState false means a failed deletion here never clears the stored
                // events or webHookId belonging to the adopted webhook.
                deleteWebHookWithId(webHooksService, webhookStateStorage, staleId, false)
            }
        }

        return updateResult ?: fetchResult
    }

    /**
     * Adopts a fetched webhook: its id becomes webHookId, and its events, after
     * filterEventsByRole, are stored with its enabled flag. If any events survive, a copy carrying
     * only those events goes on to the URL check. If none survive, the webhook is deleted as the
     * active one. For example, events [A, B] filtered to an empty list lead to a DELETE and then
     * cleared state. A null id in that case yields a failure without a call.
     */
    private suspend fun setActiveWebHookData(
        token: String,
        webHook: WebHookValue
    ): ApiResult {
        Logger2.debug(TAG, "Found WebHook with matching push url.")
        Logger2.debug(
            TAG,
            "WebHook has id " + webHook.id + " enabled: " + webHook.enabled
        )
        webHookId = webHook.id

        val events = webHook.events
        val filteredEvents = filterEventsByRole(events)
        val enabled = webHook.enabled

        storeEventsAndEnabled(webhookStateStorage, filteredEvents, enabled == true)

        var result: ApiResult
        if (filteredEvents.isNotEmpty()) {
            // The positional arguments keep every field of the fetched webhook except events,
            // which is replaced by the filtered list.
            val updatedWebHook = WebHookValue(webHook.url, webHook.enabled, webHook.subscribeToAllEvents, webHook.allowInsecureSsl, filteredEvents, webHook.id)
            result = updateWebHookUrlIfNecessary(token, updatedWebHook)
        } else {
            val id = webHook.id
            result = if (id != null) {
                Logger2.debug(
                    TAG,
                    "No events are enabled. Deleting Active WebHook(" + id + ") via DELETE"
                )
                deleteWebHookWithId(webHooksService, webhookStateStorage, id, true)
            } else {
                ApiResult.Failure(
                    failureType = ApiCallback.FailureType.UNKNOWN_FAILURE, failureMessage = "Webhook id was null"
                )
            }
        }

        return result
    }

    /**
     * Without a match, the stored state is cleared and a plain success is returned.
     */
    private suspend fun updateActiveWebHookIfPossible(
        value: WebHookValue?,
        token: String
    ): ApiResult {
        var result: ApiResult
        if (value == null) {
            Logger2.debug(
                TAG,
                "Did not find any matching WebHooks with Push Token"
            )
            resetStoredState(webhookStateStorage)
            result = ApiResult.Success(null)
        } else {
            result = setActiveWebHookData(token, value)
        }

        // Set after either branch, regardless of whether the update succeeded.
        active = true
        return result
    }

    /**
     * Chooses the request from the flag, the events and the id. Enabled with events creates or
     * updates: POST without an id, PATCH with one. No events with an id sends a DELETE whatever
     * the flag. Disabled with events and an id sends a PATCH with enabled false. In every other
     * case, meaning no id and either disabled or no events, it returns success with no call and
     * leaves state unchanged.
     */
    private suspend fun applyWebHookEvents(
        token: String,
        enabled: Boolean,
        events: List<WebHookEvent>
    ): ApiResult {
        Logger2.debug(
            TAG,
            "Attempting to update WebHook to enabled state: " + enabled + " " + events + " " + webHookId
        )
        // Read once into a local, so every branch tests the same value even if another caller
        // changes the property meanwhile.
        val webHookId = this.webHookId
        // An enabled request with no events and no webhook id sends nothing and returns success;
        // the stored events and flag stay as they were.
        val result: ApiResult = if (enabled && events.isEmpty() && webHookId == null) {
            Logger2.debug(TAG, "Enabled but no events are enabled with no webhook id. Returning success.")
            ApiResult.Success(null)
        } else if (enabled && events.isNotEmpty()){
            Logger2.debug(
                TAG,
                "Enabled with events, creating or updating webhook with id $webHookId"
            )

            createOrUpdateWebHookIfPossible(token, webHookId, enabled, events)
        }else if (events.isEmpty() && webHookId != null) {
            Logger2.debug(
                TAG,
                "No events are enabled. Deleting Active WebHook($webHookId) via DELETE"
            )
            deleteWebHookWithId(webHooksService, webhookStateStorage, webHookId, true)
        } else  if (webHookId == null){
            Logger2.debug(TAG, "Not enabled with no webhook id. Returning success.")
            ApiResult.Success(null)
        }else{
            Logger2.debug(
                TAG,
                "Enabled with events, creating or updating webhook with id $webHookId"
            )

            createOrUpdateWebHookIfPossible(token, webHookId, enabled, events)
        }

        return result
    }

    /**
     * Compares only the URL of the fetched webhook with the one createWebHookValue builds from the
     * current device, tenant and token. A mismatch re-sends the webhook through
     * applyWebHookEvents. That call sees the webHookId just set by setActiveWebHookData, so it
     * PATCHes that id when the id is non-null.
     */
    private suspend fun updateWebHookUrlIfNecessary(
        token: String,
        webHook: WebHookValue
    ): ApiResult {
        val enabled = webHook.enabled
        val events = webHook.events
        // A fetched webhook without an enabled flag or an event list cannot be rebuilt, so this
        // returns a failure without sending a request.
        val result: ApiResult = if (enabled == null || events == null) {
            ApiResult.Failure(
                failureType = ApiCallback.FailureType.UNKNOWN_FAILURE, failureMessage = "Failed to update webhook with null values"
            )
        } else {
            val expectedWebHook = createWebHookValue(
                deviceId,
                userPreferences.getTenantDisplayName(),
                token,
                events,
                enabled,
                orchestratorSettingsManager
            )
            if (webHook.url == expectedWebHook.url) {
                Logger2.debug(
                    TAG,
                    "Active webhook correct url. No need to update."
                )
                ApiResult.Success(null)
            } else {
                applyWebHookEvents(token, enabled, events)
            }
        }

        return result
    }

    companion object {
        private const val TAG: String = "WebHookNotificationProcessor"
    }
}
