/*
 * Builds the Realm database configuration and switches to a separate, encrypted file when a key
 * can be loaded from default shared preferences.
 */
package com.talsavio.orchestrator.misc

import android.app.Application
import com.talsavio.core.CrashReporter
import com.talsavio.preferences.secure.EncryptionKeyProvider
import com.talsavio.preferences.secure.SharedPreferencesKeyValueStore
import com.talsavio.realm.migrations.AppRealmMigration
import io.realm.RealmConfiguration

fun createRealmConfiguration(application: Application): RealmConfiguration {
    // Realm runs AppRealmMigration when an existing file has an older schema version, so raising
    // the version needs matching migration steps.
    val builder = RealmConfiguration.Builder()
        .name("orchestrator.app")
        .schemaVersion(14)
        .migration(AppRealmMigration())

    var keyBytes: ByteArray?
    keyBytes = loadEncryptionKey(application)
    // Without a key, the failure is reported to CrashReporter and the plain file is used instead
    // of aborting.
    return if (keyBytes == null) {
        CrashReporter.recordException(Exception("Attempted to encrypt realm but encryption key was null"))
        builder.build()
    } else {
        // Renaming the file keeps the encrypted database apart from the unencrypted one used on
        // the null path.
        builder.name("encrypted_orchestrator.app")
            .encryptionKey(keyBytes)

        builder.build()
    }
}

/**
 * Loads the realm encryption key using the default shared preferences; null when no key is available.
 */
private fun loadEncryptionKey(application: Application): ByteArray? {
    val sharedPrefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(application)
    val sharedPrefStore = SharedPreferencesKeyValueStore(sharedPrefs)
    return EncryptionKeyProvider.load(application, sharedPrefStore)
}
