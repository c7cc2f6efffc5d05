/*
 * Reads the websockets-activity-mode flag as JSON from FeatureFlagClient and converts it to
 * WebsocketFeatureFlags with Gson. Default-constructed flags, serialized to JSON, serve as the
 * fallback passed to the client and as the input when the client returns null.
 */
package com.talsavio.orchestrator.repository

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.orchestrator.data.model.WebsocketFeatureFlags

class WebsocketFeatureFlagProvider(
    private val featureFlagClient: FeatureFlagClient
) {
    private fun parseFlags(jsonElement: JsonElement): WebsocketFeatureFlags {
        return Gson().fromJson(
                jsonElement,
                WebsocketFeatureFlags::class.java
        )
    }

    private fun defaultFlagsJson(): JsonElement {
        return Gson().toJsonTree(
                WebsocketFeatureFlags()
        )
    }

    fun getWebsocketFeatureFlags(): WebsocketFeatureFlags = parseFlags(
        jsonElement = featureFlagClient.getJson(
            flagKey = "websockets-activity-mode",
            fallbackValue = defaultFlagsJson()
        ) ?: defaultFlagsJson()
    )
}
