/*
 * Builds webhook URL strings that carry the device id, push token, tenant, language, user id, task
 * role and a fixed tenant name as path segments after a fixed relay host. It also parses stored
 * URLs back into segment lists padded to the current layout. createWebHookValue wraps a freshly
 * built URL in a WebHookValue, and normalizeWebhookToCurrentFormat handles the reverse direction
 * for older, shorter URLs. The user id and role are read from global state at call time, so the
 * current user should be set before a URL is built.
 */
package com.talsavio.orchestrator.misc

import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.data.model.WebHookEvent
import com.talsavio.orchestrator.data.model.WebHookValue
import com.talsavio.orchestrator.language.LanguageProvider
import com.talsavio.orchestrator.misc.extensions.formatQuery
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant
import com.talsavio.orchestrator.misc.extensions.toUrlEncoded
import java.net.MalformedURLException
import java.net.URL
import org.koin.core.context.GlobalContext

private fun createWebHookUrl(
    pushToken: String,
    deviceSecureId: String,
    userTenantName: String?,
    orchestratorSettingsManager: WebSettingsProvider
): String {
    // The delegate resolves the provider from Koin's global container when it is first read, so
    // Koin must be started before this runs.
    val languageProvider: LanguageProvider by GlobalContext.get().inject()

    // An empty device id is reported, and "" is returned instead of throwing. createWebHookValue
    // then wraps that empty string.
    return if (isNotNullOrEmpty(deviceSecureId)) {
        val languageTag = languageProvider.getCurrentLanguageCodeForWebhook()

        // The fixed tenant name segment is the literal "none" unless local login is enabled.
        val tenantName =
            if (orchestratorSettingsManager.isLocalLoginEnabled) {
                orchestratorSettingsManager.tenantName
            } else {
                "none"
            }

        // The eight placeholders after the host form the path. For example,
        // "/orchestrator_webhook_event/d/p/t/en/12/Role/none" splits on "/" into nine pieces with
        // a leading empty string, which is the size normalizeWebhookToCurrentFormat treats as
        // current.
        String.formatQuery(
            "%s/orchestrator_webhook_event/%s/%s/%s/%s/%s/%s/%s",
            "https://webhook-relay.example",
            deviceSecureId.toUrlEncoded(),
            pushToken.toUrlEncoded(),
            userTenantName?.trim()?.toLowerInvariant()?.toUrlEncoded(),
            languageTag.toUrlEncoded(),
            UserManager.getCurrentUserId(),
            getCurrentTaskRole().displayName,
            tenantName, // fixed_tenant_name
        )
    } else {
        Logger2.logMessageAndReport(
            "WebHookUrlHelper",
            "createWebHookUrl",
            "Device secure id is null or empty. Cannot create Webhook url",
            IllegalStateException("Device secure id is null or empty. Cannot create Webhook url"),
        )
        ""
    }
}

fun createWebHookValue(
    deviceSecureId: String,
    userTenantName: String,
    pushToken: String,
    events: List<WebHookEvent>,
    logRunTimeFilter: Boolean,
    orchestratorSettingsManager: WebSettingsProvider
): WebHookValue {
    // A missing tenant name is only logged, and building the value continues.
    if (userTenantName.isEmpty()) {
        Logger2.instance.debug("WebHookUrlHelper", "Saved tenant name not found")
    }
    // The arguments are positional. Only the URL, logRunTimeFilter and events vary between calls;
    // the two false values and the trailing null are always the same.
    return WebHookValue(
        createWebHookUrl(
            pushToken,
            deviceSecureId,
            userTenantName,
            orchestratorSettingsManager
        ),
        logRunTimeFilter,
        false,
        false,
        events,
        null,
    )
}

/**
 * The returned segments include the leading "" produced by splitting the path. Example:
 * "/orchestrator_webhook_event/d/p/t/en" splits into six pieces and is padded to nine. A trailing
 * slash adds an empty piece and shifts the count. Any other size gives an empty list.
 */
fun normalizeWebhookToCurrentFormat(webhookUrl: String): List<String> {
    return try {
        val pathSegments =
            URL(webhookUrl).path.split("/")
                .toMutableList()
        when (pathSegments.size) {
            6 -> {
                // Format without user id, role and fixed tenant name
                // segments is ["", "orchestrator_webhook_event", deviceId, pushToken, userTenantName, <current_language_tag>]
                pathSegments.add("0")
                pathSegments.add("none")
                pathSegments.add("none")
                pathSegments
            }
            // Current format
            9 -> pathSegments
            8 -> {
                // Missing the fixed tenant name segment
                pathSegments.add("none")
                pathSegments
            }
            else -> {
                emptyList()
            }
        }
    } catch (ex: MalformedURLException) {
        // Only MalformedURLException is caught. It is reported, and the caller gets an empty list,
        // the same result as for an unknown segment count.
        Logger2.logMessageAndReport(
            "WebHookUrlHelper",
            "normalizeWebhookToCurrentFormat",
            "MalformedURLException when parsing url: $webhookUrl",
            ex,
        )
        emptyList()
    }
}
