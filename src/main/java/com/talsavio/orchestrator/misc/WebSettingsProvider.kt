/*
 * Defines a contract for holding web settings taken from a WebSettingsResponse: load, save, update
 * and clear operations, a language setter, and read-only values for authentication endpoints,
 * tenant and branding URLs, and login-feature flags.
 */
package com.talsavio.orchestrator.misc

import com.talsavio.orchestrator.data.model.response.WebSettingsResponse

interface WebSettingsProvider {

    fun loadSettings(settings: WebSettingsResponse)
    fun saveSettings(settings: WebSettingsResponse)
    fun updateSettings(settings: WebSettingsResponse)
    fun clearSettings()
    fun setLanguage(language: String)

    val authority: String
    val clientId: String
    val redirectUri: String
    val tenantName: String
    val apiBaseUrl: String
    val loginUrl: String
    val logoUrl: String

    val isLocalLoginEnabled: Boolean
    val isSignupEnabled: Boolean
    val isForgotPasswordEnabled: Boolean
    val isSamlEnabled: Boolean
    val isMaintenanceMode: Boolean
    val isCustomTheme: Boolean
}
