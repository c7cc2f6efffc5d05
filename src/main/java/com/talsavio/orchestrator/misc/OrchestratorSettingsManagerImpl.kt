/*
 * Holds web settings, received as parallel key and value lists, in private fields and exposes them
 * through the WebSettingsProvider properties. Three entry points fill different fields:
 * saveSettings reads only the SignalR skip-negotiation flag, updateSettings reads the general
 * settings, and loadSettings reads only the build version. setLanguage sets licenseCode directly.
 * Each entry point that takes a response first requires both lists to have the same size;
 * otherwise it logs, leaves a breadcrumb and changes nothing. clearSettings returns every field to
 * its initial value.
 */
package com.talsavio.orchestrator.misc

import com.talsavio.core.Logger2
import com.talsavio.core.breadcrumbs.Breadcrumbs.addBreadcrumb
import com.talsavio.orchestrator.data.model.response.WebSettingsResponse
import com.talsavio.orchestrator.state.SettingsStore

class OrchestratorSettingsManagerImpl(private val fallbackSettings: SettingsStore? = null) :
    WebSettingsProvider {
    /**
     * These initial values are the ones clearSettings restores; ianaTimeZone alone starts
     * non-empty, as Etc/UTC.
     */
    private var organizationUnitEnabled: Boolean = false
    private var mediaRecordingEnabled: Boolean = false
    private var tasksEnabled: Boolean = false
    private var testAutomationEnabled: Boolean = false
    private var skipNegotiation: Boolean = false
    private var timeZone: String = ""
    private var ianaTimeZone: String = "Etc/UTC"
    private var buildVersion: String = ""
    private var installationId: String = ""
    private var activationId: String = ""
    private var signalrUrl: String = ""
    private var licenseCode: String = ""

    /**
     * Each getter returns one field as stored, with no conversion; for example, loginUrl yields
     * the Abp.Timing.TimeZone value and clientId the Timezone.Iana value.
     */
    override val isSamlEnabled: Boolean
        get() = skipNegotiation
    override val isForgotPasswordEnabled: Boolean
        get() = organizationUnitEnabled
    override val isSignupEnabled: Boolean
        get() = tasksEnabled
    /**
     * Becomes true once loadSettings has stored a non-empty Build.Version value, and false again
     * after clearSettings.
     */
    override val isLocalLoginEnabled: Boolean
        get() = buildVersion.isNotEmpty()
    override val loginUrl: String
        get() = timeZone
    override val logoUrl: String
        get() = signalrUrl
    override val isMaintenanceMode: Boolean
        get() = mediaRecordingEnabled
    override val isCustomTheme: Boolean
        get() = testAutomationEnabled
    /**
     * Uses the fallback store's lastUrl when there is a store and that value is non-null;
     * otherwise it returns the stored build version.
     */
    override val tenantName: String
        get() = fallbackSettings?.lastUrl ?: buildVersion
    override val apiBaseUrl: String
        get() = installationId
    override val clientId: String
        get() = ianaTimeZone
    override val authority: String
        get() = licenseCode
    override val redirectUri: String
        get() = activationId

    override fun saveSettings(webSettingsResponse: WebSettingsResponse) {
        val keys = webSettingsResponse.keys
        val values = webSettingsResponse.values
        // The equal-size check keeps values[index] below in range for every key index.
        if (keys.size != values.size) {
            Logger2.instance.error(javaClass.simpleName, "Keys did not match values")
            addBreadcrumb(
                "OrchestratorSettingsManagerImpl",
                "parseFeatureFlags",
                "Keys did not match values"
            )
            return
        }
        // Stops at the first matching key, so a later duplicate is ignored. toBoolean gives true
        // only for "true" in any letter case; any other text sets false.
        for ((index, feature) in keys.withIndex()) {
            if (feature == "Scalability.SignalR.Browser.SkipNegotiation") {
                skipNegotiation = values[index].toBoolean()
                break
            }
        }
    }

    override fun updateSettings(webSettingsResponse: WebSettingsResponse) {
        val keys = webSettingsResponse.keys
        val values = webSettingsResponse.values
        if (keys.size != values.size) {
            Logger2.instance.error(javaClass.simpleName, "Keys did not match values")
            addBreadcrumb(
                "OrchestratorSettingsManagerImpl",
                "parseWebSettings",
                "Keys did not match values"
            )
            return
        }
        // Unlisted keys are ignored, and a repeated key leaves its last value in place, because
        // each match overwrites the field.
        for ((index, key) in keys.withIndex()) {
            when (key) {
                "Abp.Timing.TimeZone" -> timeZone = values[index]
                "Timezone.Iana" -> ianaTimeZone = values[index]
                "IsOrganizationUnitEnabled" -> organizationUnitEnabled =
                    values[index].toBoolean()
                "MediaRecording.Enabled" -> mediaRecordingEnabled = values[index].toBoolean()
                "Tasks.Enabled" -> tasksEnabled = values[index].toBoolean()
                "InstallationId" -> installationId = values[index]
                "ActivationId" -> activationId = values[index]
                "Browser.SignalrUrl" -> signalrUrl = values[index]
                "TestAutomation.Enabled" -> testAutomationEnabled = values[index].toBoolean()
            }
        }
    }

    override fun loadSettings(responseData: WebSettingsResponse) {
        val keys = responseData.keys
        val values = responseData.values
        if (keys.size != values.size) {
            Logger2.instance.error(javaClass.simpleName, "Keys did not match values")
            addBreadcrumb(
                "OrchestratorSettingsManagerImpl",
                "processAuthSettingsResponse",
                "Keys did not match values"
            )
            return
        }
        // indexOf takes the first occurrence; if the key is absent, buildVersion keeps its
        // previous value.
        val versionIndex = keys.indexOf("Build.Version")
        if (versionIndex == -1) {
            Logger2.instance.error(javaClass.simpleName, "Unable to find build version")
            addBreadcrumb(
                "OrchestratorSettingsManagerImpl",
                "processAuthSettingsResponse",
                "Unable to find build version"
            )
            return
        }
        buildVersion = values[versionIndex]
    }

    override fun clearSettings() {
        licenseCode = ""
        timeZone = ""
        ianaTimeZone = "Etc/UTC"
        organizationUnitEnabled = false
        mediaRecordingEnabled = false
        tasksEnabled = false
        buildVersion = ""
        installationId = ""
        activationId = ""
        signalrUrl = ""
        testAutomationEnabled = false
        skipNegotiation = false
    }

    /**
     * The argument is stored as licenseCode, which the authority property returns and
     * clearSettings empties.
     */
    override fun setLanguage(licenseCode: String) {
        this.licenseCode = licenseCode
    }
}
