/*
 * Keeps the chosen server environment, loading it lazily from AppSettings by label and caching it
 * in memory, while every assignment updates both the cache and the stored label.
 */
package com.talsavio.orchestrator.state

import com.talsavio.preferences.d.AppSettings

class EnvironmentStore(private val devicePreferences: AppSettings) : EnvironmentSource {
    private var selectedEnvironment: ServerEnvironment? = null

    private val defaultEnvironment get() = ServerEnvironment.PRODUCTION

    override var environment: ServerEnvironment
        get() {
            val env = selectedEnvironment
            // On first read the stored label is matched to an enum label, e.g. "STAGING" gives
            // STAGING, while any unmatched value such as "QA" falls back to PRODUCTION; the result
            // is cached but not written back.
            if (env == null) {
                val sessionEnv = devicePreferences.getCurrentEnvironment()
                val newEnv = when (sessionEnv) {
                    ServerEnvironment.DEVELOPMENT.label -> ServerEnvironment.DEVELOPMENT
                    ServerEnvironment.ALPHA.label -> ServerEnvironment.ALPHA
                    ServerEnvironment.STAGING.label -> ServerEnvironment.STAGING
                    ServerEnvironment.PRODUCTION.label -> ServerEnvironment.PRODUCTION
                    else -> defaultEnvironment
                }
                selectedEnvironment = newEnv
                return newEnv
            } else {
                return env
            }
        }
        set(value) {
            selectedEnvironment = value
            devicePreferences.setCurrentEnvironment(value.label)
        }
}
