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

/**
 * Exposes the login-state flags from the session store and the device security settings. The user
 * key, built from login type, session and auth token, names the per-user on-premise biometric
 * data.
 */
class BiometricAuthRepository (
    private val loginTypeStorage: LoginTypeSource,
    private val userPreferenceStorage: SessionStore,
    private val authStorage: AuthTokenSource,
    private val deviceBiometricsDao: SecuritySettingsStore
) : LoginStateProvider {
    override fun isEnabled(): Boolean {
        return userPreferenceStorage.hasSmartLockEnabled()
    }

    override fun resetPreferences() {
        userPreferenceStorage.disableSmartLock()
    }

    override fun clearPreferences() {
        userPreferenceStorage.enableSmartLock()
    }

    override fun setBiometricEnabled(enabled: Boolean) {
        deviceBiometricsDao.setLockEnabled(enabled);
    }

    override val userKey: String
        get() = buildUserCacheKey(loginTypeStorage, userPreferenceStorage, authStorage)

    override fun isKeyRegistered(): Boolean {
        return deviceBiometricsDao.getSettings().onPremiseBiometricsKeyNames.contains(userKey)
    }

    override fun isLoginEnabled(): Boolean {
        val settings = deviceBiometricsDao.getSettings()
        // On-premise login counts only when this user's key is registered; both SSO types share
        // one device-wide flag.
        return when(loginTypeStorage.loginType) {
            LoginType.None -> false
            LoginType.OnPremise -> settings.onPremiseBiometricsKeyNames.contains(userKey)
            LoginType.Sso, LoginType.SsoUnavailable -> settings.isSsoBiometricsEnabled
        }
    }

    override fun isHardwareSupported(): Boolean {
        return deviceBiometricsDao.getSettings().isOnPremiseBiometricMigrationNeeded
    }

    override fun enableBiometrics() {
        deviceBiometricsDao.setBiometricsEnabled(true)
    }

    override val isEnrolled: Boolean
        get() {
            return deviceBiometricsDao.getSettings().isSsoBiometricsEnabled
        }

    override fun disableBiometrics() {
        when (loginTypeStorage.loginType) {
            LoginType.OnPremise -> {
                // The getter rebuilds the key on every access, so it is read once here and all
                // four removals use the same key.
                val userKey = userKey
                // remove the user's keystore key and the stored cipher data
                KeystoreCipherProvider.deleteKey(userKey)
                CipherStorage.removeIv(userKey)
                CipherStorage.removePassword(userKey)
                deviceBiometricsDao.removeBiometricsKey(userKey)
            }
            LoginType.Sso, LoginType.SsoUnavailable -> {
                deviceBiometricsDao.setBiometricsEnabled(false)
            }
            // No login is active, so nothing is removed; the exception is only reported, never
            // thrown.
            LoginType.None -> {
                Logger2.instance.logMessageAndReport("BiometricRepository", "disableBiometricAuth", "Unexpected call to disable biometric auth", IllegalStateException("Unexpected call to disable biometric auth with LoginType.None"))
            }
        }
    }

    override fun removeUserKey() {
        deviceBiometricsDao.removeBiometricsKey(userKey)
    }
}
