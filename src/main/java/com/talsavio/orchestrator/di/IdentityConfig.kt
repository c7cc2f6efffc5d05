/*
 * Builds the AuthConfig for sign-in. configFor reads the stored login type and picks the cloud or
 * on-premise variant. Both variants delegate to buildConfig, and the only thing that differs
 * between them is the requested scope string. Both redirect URIs take their scheme from the
 * redirect_url string resource, so that resource must hold a valid URI scheme.
 */
package com.talsavio.orchestrator.di

import android.content.Context
import android.net.Uri
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.auth.AuthConfig
import com.talsavio.orchestrator.state.CredentialStore
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.preferences.session.SessionStore

fun cloudConfig(
    context: Context,
    identityServiceDomainStorage: CredentialStore,
    userPreferenceStorage: SessionStore,
): AuthConfig = buildConfig(context, DeploymentType.CLOUD, identityServiceDomainStorage, userPreferenceStorage)

private fun buildConfig(
    context: Context,
    deploymentType: DeploymentType,
    identityServiceDomainStorage: CredentialStore,
    userPreferenceStorage: SessionStore,
): AuthConfig =
    AuthConfig(
        clientId = "YOUR_CLIENT_ID",
        loginRedirectUri = Uri.parse(loginRedirectUrl(context)),
        logoutRedirectUri = Uri.parse(logoutRedirectUrl(context)),
        authorizationScope = scopesFor(deploymentType),
        identityServiceDomainStorage = identityServiceDomainStorage,
        userPreferenceStorage =userPreferenceStorage
    )

/**
 * Cloud requests the on-premise scopes plus three more. The when is exhaustive over
 * DeploymentType, so adding a type fails compilation until it gets a scope string.
 */
private fun scopesFor(deploymentType: DeploymentType) = when (deploymentType) {
    DeploymentType.CLOUD -> "offline_access openid profile email OrchestratorApiUserAccess Directory OMS IdentityServerApi"
    DeploymentType.ON_PREMISE -> "offline_access openid profile email OrchestratorApiUserAccess"
}

private fun loginRedirectUrl(context: Context) = "${context.getString(R.string.redirect_url)}://oauthredirect?client_triggered_redirect=true"
private fun logoutRedirectUrl(context: Context) = "${context.getString(R.string.redirect_url)}://oauthredirect"

fun configFor(
    context: Context,
    loginTypeStorage: LoginTypeSource,
    identityServiceDomainStorage: CredentialStore,
    userPreferenceStorage: SessionStore,
): AuthConfig = when (loginTypeStorage.loginType) {
    // Only CloudRpa selects the cloud config, and every other login type falls through to
    // on-premise.
    LoginType.CloudRpa -> cloudConfig(context, identityServiceDomainStorage, userPreferenceStorage)
    else -> onPremiseConfig(context, identityServiceDomainStorage, userPreferenceStorage)
}


fun onPremiseConfig(
    context: Context,
    identityServiceDomainStorage: CredentialStore,
    userPreferenceStorage: SessionStore,
): AuthConfig = buildConfig(context, DeploymentType.ON_PREMISE, identityServiceDomainStorage, userPreferenceStorage)
