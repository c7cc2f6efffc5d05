package com.talsavio.orchestrator.repository

/**
 * Queries and changes the signed-in session and the stored credentials.
 */
interface LoginStateProvider {

    fun hasStoredCredentials(): Boolean

    fun setRememberMe(shouldRemember: Boolean)

    fun logout()

    fun resetTokens()

    fun notifyChange()

    fun refreshSession()

    fun isTokenValid(): Boolean

    fun hasTenant(): Boolean

    fun getUserName(): String

    fun clearSession()

    fun isLoggedIn(): Boolean
    fun isSmartLockEnabled(): Boolean

    // Biometric sign-in, as the app's start (re-lock and settings migration) calls it.
    fun isBiometricAuthEnabled(): Boolean
    fun enableBiometricAuth()
    fun setMigrationPending(pending: Boolean)
    fun markSettingsMigrated()
}
