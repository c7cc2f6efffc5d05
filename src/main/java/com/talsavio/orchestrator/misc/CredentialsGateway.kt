/*
 * Declares saving, retrieving and auto sign-in disabling for stored username and password
 * credentials.
 */
package com.talsavio.orchestrator.misc

interface CredentialsGateway {
    fun saveCredentials(username: String, password: String, callback: LocationSettingsCallback)
    fun disableAutoSignIn()
    fun requestStoredCredentials(callback: CredentialCallbacks)
}
