package com.talsavio.orchestrator.repository

/**
 * Queries and changes the signed-in user's Smart Lock and biometric sign-in settings and the key
 * that names the user's stored biometric data.
 */
interface LoginStateProvider {

    /** Name of the signed-in user's keystore key, stored IV and encrypted password. */
    fun getStoredKey(): String

    /** On-premise: the user's key is registered; SSO: the device-wide flag is on. */
    fun isBiometricEnabled(): Boolean

    fun isBiometricAuthEnabled(): Boolean = isBiometricEnabled()

    fun isSsoBiometricEnabled(): Boolean

    /** A password saved before per-user keys still waits to be migrated. */
    fun isBiometricRequired(): Boolean

    fun requestEnableBiometricAuthentication(): Boolean = isBiometricRequired()

    fun setMigrationPending(pending: Boolean)

    fun isSmartLockEnabled(): Boolean

    fun isBiometricAvailable(): Boolean = isSmartLockEnabled()

    fun markSmartLockRegistered()

    fun enrollBiometric() = markSmartLockRegistered()

    fun disableSmartLock()

    /** The Smart Lock and biometric offers are not shown again. */
    fun dismissBiometricPrompt()

    /** Registers the user's key once the password is stored encrypted under it. */
    fun enableBiometricLogin()

    fun confirmBiometricSetup() = dismissBiometricPrompt()

    fun clearBiometric() = enableBiometricLogin()

    fun markSettingsMigrated() = enableBiometricLogin()

    /** Turns SSO biometric sign-in on. */
    fun enableBiometrics()

    fun enableBiometricAuth() = enableBiometrics()

    fun disableBiometric()
}
