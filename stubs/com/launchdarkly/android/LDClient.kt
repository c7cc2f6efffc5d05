// Stand-in for LaunchDarkly's Android client (a hosted flag service that cannot be reached here):
// the flag service's values are those put in [LDClient.served] (none unless a run or test puts one there),
// so every other variation answers the caller's own default; no change is ever announced to the
// registered listeners.
package com.launchdarkly.android

import android.app.Application
import com.google.gson.JsonElement

class LDClient private constructor(val config: LDConfig, val user: LDUser) {
    private val listeners = HashMap<String, MutableSet<FeatureFlagChangeListener>>()

    fun boolVariation(flagKey: String, defaultValue: Boolean): Boolean = served[flagKey] as? Boolean ?: defaultValue

    fun intVariation(flagKey: String, defaultValue: Int): Int = served[flagKey] as? Int ?: defaultValue

    fun jsonVariation(flagKey: String, defaultValue: JsonElement): JsonElement = served[flagKey] as? JsonElement ?: defaultValue

    @Synchronized
    fun registerFeatureFlagListener(flagKey: String, listener: FeatureFlagChangeListener) {
        listeners.getOrPut(flagKey) { HashSet() }.add(listener)
    }

    @Synchronized
    fun unregisterFeatureFlagListener(flagKey: String, listener: FeatureFlagChangeListener) {
        listeners[flagKey]?.remove(listener)
    }

    companion object {
        /** The values the flag service serves, by flag key. */
        @JvmStatic
        val served: MutableMap<String, Any> = java.util.concurrent.ConcurrentHashMap()

        /** Returns at once: there is no flag service to wait for. */
        @JvmStatic
        fun init(application: Application, config: LDConfig, user: LDUser, startWaitSeconds: Int): LDClient =
            LDClient(config, user)
    }
}
