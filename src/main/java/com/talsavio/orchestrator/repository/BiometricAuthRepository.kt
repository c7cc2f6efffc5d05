/*
 * Reads and writes the current user's biometric and smart-lock login settings, implementing
 * LoginStateProvider. Smart-lock flags live in the session store, and biometric state lives in the
 * security settings store. The per-user key is rebuilt from the login type, session and auth token
 * sources on every use, so it always reflects the current login. Basic on-premise logins track
 * biometrics per user key, while SSO and cloud logins share one global flag.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.misc.buildUserCacheKey
import com.talsavio.orchestrator.misc.encryption.CipherStorage
import com.talsavio.orchestrator.misc.encryption.KeystoreCipherProvider
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.SecuritySettingsStore

class BiometricAuthRepository (
    private val loginTypeStorage: LoginTypeSource,
    private val userPreferenceStorage: SessionStore,
    private val authStorage: AuthTokenSource,
    private val deviceBiometricsDao: SecuritySettingsStore
) : LoginStateProvider {
    override fun isSmartLockEnabled(): Boolean {
        return userPreferenceStorage.hasSmartLockEnabled()
    }

    override fun disableSmartLock() {
        userPreferenceStorage.disableSmartLock()
    }

    override fun markSmartLockRegistered() {
        userPreferenceStorage.enableSmartLock()
    }

    override fun setMigrationPending(pending: Boolean) {
        deviceBiometricsDao.setLockEnabled(pending)
    }

    override fun getStoredKey(): String = userKey

    /**
     * This is a getter, so it is not cached: each read calls buildUserCacheKey again with the
     * current login state.
     */
    private val userKey: String
        get() = buildUserCacheKey(loginTypeStorage, userPreferenceStorage, authStorage)

    override fun dismissBiometricPrompt() {
        userPreferenceStorage.setDeferredLoginPermissions(true)
    }

    override fun enableBiometricLogin() {
        deviceBiometricsDao.addBiometricsKey(userKey)
    }

    override fun isBiometricEnabled(): Boolean {
        val settings = deviceBiometricsDao.getSettings()
        // Biometrics count as enabled only for a logged-in type; None always yields false. Basic
        // logins check whether this user's key is in the stored key list.
        return when(loginTypeStorage.loginType) {
            LoginType.None -> false
            LoginType.OnPremiseBasic -> settings.onPremiseBiometricsKeyNames.contains(userKey)
            LoginType.OnPremiseSso, LoginType.CloudRpa -> settings.isSsoBiometricsEnabled
        }
    }

    override fun isBiometricRequired(): Boolean {
        return deviceBiometricsDao.getSettings().onPremiseBiometricMigrationNeeded
    }

    override fun enableBiometrics() {
        deviceBiometricsDao.setBiometricsEnabled(true)
    }

    override fun isSsoBiometricEnabled(): Boolean {
        return deviceBiometricsDao.getSettings().isSsoBiometricsEnabled
    }

    override fun disableBiometric() {
        when (loginTypeStorage.loginType) {
            LoginType.OnPremiseBasic -> {
                // Reads the key once so the keystore deletion, both cipher removals and the
                // settings removal all use the same value.
                val userKey = userKey
                // remove the user's keystore key and the stored cipher data
                KeystoreCipherProvider.deleteKey(userKey)
                CipherStorage.removeIv(userKey)
                CipherStorage.removePassword(userKey)
                deviceBiometricsDao.removeBiometricsKey(userKey)
            }
            LoginType.OnPremiseSso, LoginType.CloudRpa -> {
                deviceBiometricsDao.setBiometricsEnabled(false)
            }
            // With no login type there is nothing to remove, so the call is only logged and
            // reported.
            LoginType.None -> {
                Logger2.instance.logMessageAndReport("BiometricRepository", "disableBiometricAuth", "Unexpected call to disable biometric auth", IllegalStateException("Unexpected call to disable biometric auth with LoginType.None"))
            }
        }
    }

    /**
     * Only drops the key from the settings list; the keystore key and stored IV and password stay
     * in place, unlike in disableBiometric.
     */
    fun removeUserKey() {
        deviceBiometricsDao.removeBiometricsKey(userKey)
    }
}
