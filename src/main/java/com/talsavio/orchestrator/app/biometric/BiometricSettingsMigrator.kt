/*
 * Moves an older biometric setting to the current scheme in two phases.
 * migrateBiometricSettingsIfNeeded runs without UI: when the old preference flag is set, it
 * removes the flag, enables SSO biometric auth for SSO login types and marks an on-premise
 * migration as pending if the URL base, tenant and user name are all present.
 * showOnPremiseMigrationPrompt later runs the interactive part. It shows a dialog, then a first
 * prompt that decrypts the stored password under a key named after the user name. A second prompt
 * then encrypts that password again under a key from buildUserCacheKey. Failures after the dialog
 * end in abortMigration and success ends in finishMigration, and both clear the pending flag.
 */
package com.talsavio.orchestrator.app.biometric

import android.app.Activity
import android.security.keystore.KeyPermanentlyInvalidatedException
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.talsavio.core.Logger
import com.talsavio.core.breadcrumbs.Breadcrumbs
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.misc.buildUserCacheKey
import com.talsavio.orchestrator.misc.encryption.CipherStorage
import com.talsavio.orchestrator.misc.encryption.KeystoreCipherProvider
import com.talsavio.orchestrator.presentation.ui.views.BiometricAuthenticator
import com.talsavio.preferences.SharedPreferencesStorage
import com.talsavio.preferences.session.SessionStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * The old flag is removed before any other work, so once it has been handled a later call reads
 * false and only logs.
 */
@Suppress("MagicNumber")
fun migrateBiometricSettingsIfNeeded() {
    val preferences = SharedPreferencesStorage
    // A missing key defaults to false, which means "nothing to migrate".
    val hasAnyBiometricAuthEnabled = preferences.getBoolean("HAS_FINGERPRINT_AUTH_ENABLED", false)

    if (hasAnyBiometricAuthEnabled) {
        Logger.info(TAG, "Starting biometric setting migration")

        preferences.remove("HAS_FINGERPRINT_AUTH_ENABLED")

        // These Koin lookups need Koin to have been started before this function runs.
        val sessionStore = GlobalContext.get().get<SessionStore>()
        val loginTypeStorage = GlobalContext.get().get<LoginTypeSource>()
        val biometricProvider = GlobalContext.get().get<LoginStateProvider>()

        // The SSO part runs whether or not the on-premise info is complete.
        migrateSsoBiometricSettings(loginTypeStorage, biometricProvider)

        // If any of the URL base, tenant id or user name is empty, no migration is marked as
        // pending. For example, an empty tenant id skips the pending flag.
        if (sessionStore.isOnPremiseInfoMissing()) {
            Logger.verbose(TAG, "Missing required on-premise info for migration")
        } else {
            Logger.verbose(TAG, "Setting on-premise migration needed")
            biometricProvider.setMigrationPending(true)
        }
    } else {
        Logger.info(TAG, "Biometric setting migration not required")
    }
}

/**
 * The fragment acts as the lifecycle owner for the delay before step 2 and is passed to both
 * biometric prompts. onMigrationCompleted receives the migrated password or null.
 */
fun Fragment.showOnPremiseMigrationPrompt(
    activity : Activity,
    biometricAuthenticator: BiometricAuthenticator,
    onMigrationCompleted: (String?) -> Unit
) {
    Logger.info(TAG, "Showing on-premise biometric migration prompt")
    val builder = AlertDialog.Builder(activity)
    builder.setTitle(R.string.update_authentication_settings_title)
    builder.setMessage(R.string.update_authentication_settings_message)
    builder.setPositiveButton(R.string.common_action_okay) { _, _ ->
        startStep1(activity, biometricAuthenticator, onMigrationCompleted)
    }
    // Cancel hands back null without clearing the pending flag, so the migration stays marked as
    // pending.
    builder.setNegativeButton(R.string.common_action_cancel) { _, _ ->
        Logger.info(TAG, "On-premise biometric migration dismissed")
        onMigrationCompleted(null)
    }
    // The dialog cannot be dismissed with back or an outside tap, so one of the two buttons always
    // decides.
    builder.setCancelable(false)
    builder.show()
}

/**
 * Only CloudRpa and OnPremiseSso get biometric auth turned on here, and other login types are left
 * untouched.
 */
private fun migrateSsoBiometricSettings(
    loginTypeStorage : LoginTypeSource,
    biometricRepository : LoginStateProvider
) {
    val loginType = loginTypeStorage.loginType
    when (loginType) {
        LoginType.CloudRpa,
        LoginType.OnPremiseSso -> {
            Logger.verbose(TAG, "Setting SSO biometric enabled")
            biometricRepository.enableBiometricAuth()
        }
        else -> {
            Logger.info(TAG, "SSO Biometric migration not needed")
        }
    }
}

/**
 * Returns null when no IV is stored or the key has been permanently invalidated. In the second
 * case the key, its stored password and its IV are deleted first.
 */
private fun createDecryptCrypto(userKey: String): BiometricPrompt.CryptoObject? {
    val encodedIv = CipherStorage.getStoredIv(userKey)
    if (encodedIv == null) {
        Logger.error(TAG, "Encoded iv was null")
        return null
    }

    var decryptCryptoObject: BiometricPrompt.CryptoObject? = null
    try {
        decryptCryptoObject = KeystoreCipherProvider.getDecryptCryptoObject(userKey, encodedIv)
    } catch (e: KeyPermanentlyInvalidatedException) {
        Logger.error(TAG, "Key was invalidated")
        deleteInvalidatedKey(userKey)
    }

    return decryptCryptoObject
}

/**
 * The stored password and IV are removed even when the keystore entry could not be deleted, and
 * that failure is only logged.
 */
private fun deleteInvalidatedKey(keyName: String) {
    val keyDeleted = KeystoreCipherProvider.deleteKey(keyName)
    CipherStorage.removePassword(keyName)
    CipherStorage.removeIv(keyName)
    if (!keyDeleted) {
        Logger.error(TAG, "Unable to delete biometric key.")
    }
}

/**
 * Decrypts with the cipher that the successful prompt has unlocked. A null or empty result is
 * reported and ends the migration through abortMigration.
 */
@Suppress("MagicNumber")
private fun Fragment.onStep1Succeeded(
    activity: Activity,
    biometricAuthenticator: BiometricAuthenticator,
    biometricRepository : LoginStateProvider,
    userName : String,
    confirmCrypto: BiometricPrompt.CryptoObject,
    onMigrationCompleted: (String?) -> Unit
) {
    val password = CipherStorage.decrypt(userName, confirmCrypto.cipher)
    if (password.isNullOrEmpty()) {
        val message = "Failed decrypt password with old key name"
        Logger.logMessageAndReport(TAG, "onBiometricAuthStep1Succeeded", message, IllegalStateException(message))
        abortMigration(biometricRepository, onMigrationCompleted)
        return
    }

    // Short pause before the second biometric prompt is shown
    lifecycleScope.launch {
        delay(500)
        startStep2(activity, biometricAuthenticator, biometricRepository, password, onMigrationCompleted)
    }
}

/**
 * Step 1 proves the user can unlock the old key, which is named after the plain user name.
 */
private fun Fragment.startStep1(
    activity: Activity,
    biometricAuthenticator: BiometricAuthenticator,
    onMigrationCompleted: (String?) -> Unit
) {
    Logger.info(TAG, "Starting on-premise biometric migration step 1")
    val sessionStore = GlobalContext.get().get<SessionStore>()
    val biometricRepository = GlobalContext.get().get<LoginStateProvider>()
    // The same user name is both the key alias and the storage key used to find the IV and the
    // password.
    val userName = sessionStore.getUserName()

    val decryptCrypto = createDecryptCrypto(userName)

    if (decryptCrypto == null) {
        Logger.error(TAG, "Failed to create decrypt crypto obj")
        abortMigration(biometricRepository, onMigrationCompleted)
        return
    }

    Logger.info(TAG, "Showing first biometric prompt")
    // On success the unlocked decrypt CryptoObject is passed on. Both onFailed and onError abort
    // the whole migration.
    biometricAuthenticator.authenticateWithCrypto(
        this,
        activity,
        decryptCrypto,
        R.string.biometric_confirm_old_title,
        object : BiometricAuthenticator.AuthCallback {
            override fun onSuccess() {
                onStep1Succeeded(activity, biometricAuthenticator, biometricRepository, userName, decryptCrypto, onMigrationCompleted)
            }

            override fun onFailed() {
                abortMigration(biometricRepository, onMigrationCompleted)
            }

            override fun onError(errorCode: Int, defaultErrorString: CharSequence) {
                abortMigration(biometricRepository, onMigrationCompleted)
            }
        }
    )

}

/**
 * Clears the pending flag and hands back null, so the caller gets no password.
 */
private fun abortMigration(biometricRepository: LoginStateProvider, onMigrationCompleted: (String?) -> Unit) {
    biometricRepository.setMigrationPending(false)
    onMigrationCompleted(null)
}

/**
 * Unlike decryption, no stored IV is needed. An invalidated key is deleted and null is returned.
 */
private fun createEncryptCrypto(cacheKey: String): BiometricPrompt.CryptoObject? {
    var encryptCryptoObject: BiometricPrompt.CryptoObject? = null
    try {
        encryptCryptoObject = KeystoreCipherProvider.getEncryptCryptoObject(cacheKey)
    } catch (e: KeyPermanentlyInvalidatedException) {
        deleteInvalidatedKey(cacheKey)
    }
    return encryptCryptoObject
}

/**
 * Step 2 creates the new key and asks the user to unlock it for encryption.
 */
@Suppress("MagicNumber")
private fun Fragment.startStep2(
    activity: Activity,
    biometricAuthenticator: BiometricAuthenticator,
    biometricRepository : LoginStateProvider,
    password: String,
    onMigrationCompleted: (String?) -> Unit
) {
    Logger.info(TAG, "Starting on-premise biometric migration step 2")
    val sessionStore = GlobalContext.get().get<SessionStore>()
    val loginTypeStorage = GlobalContext.get().get<LoginTypeSource>()
    val authTokenStorage = GlobalContext.get().get<AuthTokenSource>(named("RuntimeAuthStorage"))

    // The new key name is built from the login type, the session and the runtime auth token
    // storage, instead of the plain user name used in step 1.
    val cacheKey = buildUserCacheKey(loginTypeStorage, sessionStore, authTokenStorage)
    val encryptCryptoObject = createEncryptCrypto(cacheKey)

    if (encryptCryptoObject == null) {
        Logger.error(TAG, "Failed to create encrypt crypto obj")
        abortMigration(biometricRepository, onMigrationCompleted)
        return
    }

    Logger.info(TAG, "Showing second biometric prompt")
    biometricAuthenticator.authenticateWithCrypto(
        this,
        activity,
        encryptCryptoObject,
        R.string.biometric_confirm_new_title,
        object : BiometricAuthenticator.AuthCallback {
            override fun onSuccess() {
                onStep2Succeeded(password, biometricRepository, cacheKey, encryptCryptoObject, onMigrationCompleted)
            }

            override fun onFailed() {
                abortMigration(biometricRepository, onMigrationCompleted)
            }

            override fun onError(errorCode: Int, defaultErrorString: CharSequence) {
                abortMigration(biometricRepository, onMigrationCompleted)
            }
        }
    )
}

/**
 * Stores the password with the cipher unlocked by the second prompt. The settings are marked as
 * migrated only when storing succeeds, and otherwise the failure is reported and the migration
 * aborts.
 */
private fun onStep2Succeeded(
    password: String,
    biometricRepository : LoginStateProvider,
    cacheKey: String,
    confirmCrypto: BiometricPrompt.CryptoObject,
    onMigrationCompleted: (String?) -> Unit
) {
    val result = CipherStorage.storeCredentials(cacheKey, password, confirmCrypto.cipher)
    if (result) {
        biometricRepository.markSettingsMigrated()

        Logger.verbose(TAG, "Biometric settings migrated successfully")

        Breadcrumbs.addBreadcrumb(TAG, "migrateBiometricSettingsIfNeeded", "Biometric settings migrated successfully")
        finishMigration(biometricRepository, password, onMigrationCompleted)
    } else {
        val message = "Failed encrypt password with new key name"
        Logger.logMessageAndReport(TAG, "onBiometricAuthStep2Succeeded", message, IllegalStateException(message))
        abortMigration(biometricRepository, onMigrationCompleted)
    }
}

/**
 * The pending flag is cleared before the callback runs, so the callback already sees a finished
 * migration.
 */
private fun finishMigration(biometricRepository: LoginStateProvider, password: String, onMigrationCompleted: (String?) -> Unit) {
    biometricRepository.setMigrationPending(false)
    onMigrationCompleted(password)
    Logger.info(TAG, "Finished on-premise biometric migration")
}

/**
 * True as soon as any one of the three session values is an empty string.
 */
private fun SessionStore.isOnPremiseInfoMissing(): Boolean {
    return getUrlBase().isEmpty() || getTenantId().isEmpty() || getUserName().isEmpty()
}

private const val TAG = "BiometricSettingsMigrator"
