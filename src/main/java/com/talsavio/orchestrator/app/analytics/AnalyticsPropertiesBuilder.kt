/*
 * Builds the analytics super-property map from device, language, login, workspace, appearance,
 * identity-provider and tenant state, read fresh on each call. It also sets a fixed subset of
 * these values as crash reporter custom keys. reportProperties rebuilds the map and hands it to
 * the gateway. One launch id is generated per builder instance and is repeated in every map it
 * builds.
 */
package com.talsavio.orchestrator.app.analytics

import android.os.Build
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.environment.PlatformHost
import com.talsavio.analytics.environment.WorkspaceType
import com.talsavio.core.CrashReporter
import com.talsavio.orchestrator.data.model.AppearanceSettingItemType
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.appearance.AppearanceSetting
import com.talsavio.orchestrator.misc.extensions.idpFromToken
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.extensions.prtIdFromToken
import com.talsavio.orchestrator.misc.extensions.subFromToken
import com.talsavio.orchestrator.presentation.ui.main.folder.ProvisionType
import com.talsavio.preferences.session.SessionStore
import java.net.URL
import java.util.HashMap
import java.util.UUID

class AnalyticsPropertiesBuilder(
    private val analyticsManager: AnalyticsGateway,
    private val loginTypeStorage: LoginTypeSource,
    private val userPreferences: SessionStore,
    private val runtimeAuthStorage: AuthTokenSource,
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val orchestratorSettingsManager: WebSettingsProvider,
    private val appearanceSettingsManager: AppearanceSetting
) : AnalyticsPropertyProvider {

    /**
     * Created once when the builder is constructed, so every map from the same instance carries
     * the same id, and a new instance starts a new one.
     */
    private val appLaunchId: String = UUID.randomUUID().toString()

    override fun buildProperties(): HashMap<String, String> {
        val properties = HashMap<String, String>()

        val deviceType = Build.MODEL
        val language = UserManager.currentSettings.code
        val loginType = loginTypeStorage.loginType
        val baseUrl = userPreferences.getUrlBase()
        val unitType = resolveUnitType(
            orchestratorSupportFeatureManager.isFolderSupported,
            orchestratorSettingsManager.isForgotPasswordEnabled
        )
        // The tenant name is sent under "Build Version"; the map skips it when blank, but the
        // crash keys below receive it as is.
        val buildVersion = orchestratorSettingsManager.tenantName
        val appearance = appearanceLabel(appearanceSettingsManager.selectedType)
        val platformType = resolvePlatformType(loginType, baseUrl)
        // Only an on-premise SSO or cloud login with a non-empty refresh token yields a
        // token-derived value; every other case gives "None".
        val identityProvider = resolveIdentityProvider(loginType, runtimeAuthStorage.getRefreshToken())

        properties["app_launch_id"] = appLaunchId
        properties["Device Type"] = deviceType
        properties["Language"] = language
        properties["Unit Type"] = unitType.label
        properties["Appearance"] = appearance
        properties["Identity Provider"] = identityProvider

        // Trimming means a whitespace-only tenant name is also left out.
        if (buildVersion.trim().isNotEmpty()) {
            properties["Build Version"] = buildVersion
        }

        // Empty when the login is neither cloud nor on-premise, or when an on-premise base URL is
        // empty or maps to no PlatformHost.
        if (platformType.isNotEmpty()) {
            properties["Platform Type"] = platformType
        }

        // Arguments bind by position: apiBaseUrl becomes installationId, redirectUri becomes
        // activationId and authority becomes licenseCode.
        addLoginTypeProperties(
            properties,
            runtimeAuthStorage,
            loginType,
            orchestratorSettingsManager.apiBaseUrl,
            orchestratorSettingsManager.redirectUri,
            orchestratorSettingsManager.authority
        )

        // Unlike the map, these keys include the login type name, and they include build version
        // and platform type even when empty; no account or user ids are sent here.
        CrashReporter.setCustomKeys(
            mapOf(
                "App Launch Id" to appLaunchId,
                "Login Type" to loginType.name,
                "Language" to language,
                "Unit Type" to unitType.label,
                "Appearance" to appearance,
                "Identity Provider" to identityProvider,
                "Build Version" to buildVersion,
                "Platform Type" to platformType
            )
        )

        return properties
    }

    override fun reportProperties() {
        // A full rebuild, so the crash keys are also reset on each report.
        analyticsManager.setSuperProperties(buildProperties())
    }

    private fun addLoginTypeProperties(
        properties: MutableMap<String, String>,
        runtimeAuthStorage: AuthTokenSource,
        loginType: LoginType,
        installationId: String,
        activationId: String,
        licenseCode: String
    ) = when (loginType) {
        LoginType.CloudRpa -> {
            // A null refresh token adds nothing; the three keys are added together only when both
            // the token's account id and licenseCode are non-empty.
            runtimeAuthStorage.getRefreshToken()?.let {
                val accountId = prtIdFromToken(it)
                if (accountId.isNotEmpty() && licenseCode.isNotEmpty()) {
                    properties["Account_Id"] = accountId
                    properties["License_Code"] = licenseCode
                    properties["Sub"] = subFromToken(it)
                }
            }
            Unit
        }
        LoginType.OnPremiseBasic, LoginType.OnPremiseSso -> {
            // Both ids must be non-empty; tenant and user ids are then added one by one, each only
            // when the current user has it.
            if (installationId.isNotEmpty() && activationId.isNotEmpty()) {
                properties["Installation_Id"] = installationId
                properties["Activation_Id"] = activationId
                UserManager.getCurrentUser()?.let { currentUser ->
                    currentUser.tenantId?.let { properties["Tenant_Id"] = it }
                    currentUser.id?.let { properties["User_Id"] = it.toString() }
                }
            }
            Unit
        }
        LoginType.None -> Unit
    }

    /**
     * Folder support wins: with both flags true the result comes from the folder, not the
     * organization unit.
     */
    private fun resolveUnitType(folderEnabled: Boolean, orgUnitEnabled: Boolean): WorkspaceType = when {
        folderEnabled -> resolveFolderUnitType()
        orgUnitEnabled -> resolveOrganizationUnitType()
        else -> WorkspaceType.NONE
    }

    /**
     * A personal workspace is checked before the provision type; a missing current folder or an
     * unmatched provision type gives NONE.
     */
    private fun resolveFolderUnitType(): WorkspaceType {
        if (UserManager.isCurrentFolderPersonalWorkspace()) {
            return WorkspaceType.PERSONAL_WORKSPACE
        }
        val provisionType = UserManager.currentFolder?.provisionType
        return when (provisionType) {
            ProvisionType.AUTOMATIC.value -> WorkspaceType.MODERN
            ProvisionType.MANUAL.value -> WorkspaceType.CLASSIC
            else -> WorkspaceType.NONE
        }
    }

    private fun resolveOrganizationUnitType(): WorkspaceType {
        return if (UserManager.currentOrganizationUnit == null) WorkspaceType.NONE else WorkspaceType.ORGANIZATION_UNIT
    }

    /**
     * For example, OnPremiseBasic with a valid token gives "None", while a cloud login whose token
     * has no identity provider gives "Unknown".
     */
    private fun resolveIdentityProvider(loginType: LoginType, refreshToken: String?): String {
        if ((loginType == LoginType.OnPremiseSso || loginType.isCloud) && isNotNullOrEmpty(refreshToken)) {
            val idp = idpFromToken(refreshToken)

            // If no identity provider can be read from the refresh token then mark it 'Unknown'
            return if (idp.isEmpty()) {
                "Unknown"
            } else {
                idp
            }
        }

        return "None"
    }

    /**
     * An empty base URL gives null; a non-empty string that java.net.URL cannot parse throws
     * MalformedURLException out of buildProperties.
     */
    private fun resolveEnvironment(baseUrl: String): PlatformHost? {
        return if (baseUrl.isNotEmpty()) {
            val uri = URL(baseUrl)
            PlatformHost.fromHost(uri.host)
        } else {
            null
        }
    }

    private fun resolvePlatformType(loginType: LoginType, baseUrl: String): String {
        return when {
            // Cloud is tested first, so a login type reporting both cloud and on-premise is
            // labeled as cloud.
            loginType.isCloud -> {
                PlatformHost.CLOUD.displayName
            }
            loginType.isOnPremise -> {
                // Unknown hosts and an empty base URL both end as an empty string.
                return resolveEnvironment(baseUrl)?.displayName ?: ""
            }
            else -> ""
        }
    }

    /**
     * A null selection and any type not listed both map to "None".
     */
    private fun appearanceLabel(item: AppearanceSettingItemType?) = item?.let {
        when (it) {
            AppearanceSettingItemType.SYSTEM_DEFAULT -> "System Default"
            AppearanceSettingItemType.LIGHT -> "Light"
            AppearanceSettingItemType.DARK -> "Dark"
            else -> "None"
        }
    } ?: "None"
}
