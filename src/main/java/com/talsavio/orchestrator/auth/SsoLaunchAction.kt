/*
 * Chooses between a plain SSO login and a logout with the given id token followed by login.
 */
package com.talsavio.orchestrator.auth

sealed class SsoLaunchAction {
    object Login : SsoLaunchAction()
    data class LaunchSsoLogoutThenLogin(val idToken: String) : SsoLaunchAction()
}
