package com.talsavio.preferences.secure

import android.content.SharedPreferences
import com.talsavio.preferences.storage.delete
import com.talsavio.preferences.storage.set

/**
 * Holds the secure preferences file and its key; initialize runs once at startup before any store
 * is used.
 */
object PreferenceScope {
    private lateinit var preferences: SharedPreferences
    private lateinit var encryption: AppShortcut

    fun initialize(preferences: SharedPreferences, encryption: AppShortcut) {
        this.preferences = preferences
        this.encryption = encryption
    }

    /** The secure storage: values are encrypted before they reach the preferences file. */
    object PreferenceDefaults : SecureStorage {
        override fun get(key: String): String? =
            preferences.getString(key, null)?.let { encryption.decrypt(it) }

        override fun put(key: String, value: String) {
            preferences[key] = encryption.encrypt(value)
        }

        override fun remove(key: String) {
            preferences.delete(key)
        }
    }
}
