/*
 * Implements PreferenceStorage as a process-wide singleton over one SharedPreferences instance,
 * which must be supplied through initialize or setPreferences before use. Until then, and whenever
 * null is set, reads return their defaults and writes are silently dropped.
 */
package com.talsavio.preferences

import android.content.SharedPreferences
import com.talsavio.preferences.storage.delete

object SharedPreferencesStorage : PreferenceStorage {
    /**
     * Null until initialize or setPreferences is called, and every method below checks for null
     * first.
     */
    private var preferences: SharedPreferences? = null

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        // The elvis fallback covers the uninitialized case, so a missing store reads as
        // defaultValue.
        return preferences?.getBoolean(key, defaultValue) ?: defaultValue
    }

    override fun getString(key: String?): String? {
        return preferences?.getString(key, null)
    }

    override fun getInt(key: String): Int {
        return preferences?.getInt(key, 0) ?: 0
    }

    override fun remove(key: String) {
        preferences?.delete(key)
    }

    override fun contains(key: String): Boolean {
        return preferences?.contains(key) ?: false
    }

    override fun getStringOrEmpty(key: String): String = getString(key) ?: ""

    override fun putBoolean(key: String, value: Boolean) {
        // apply() queues the disk write asynchronously, while the new value is visible in memory
        // at once.
        preferences?.edit()?.apply {
            putBoolean(key, value)
            apply()
        }
    }

    override fun putInt(key: String, value: Int) {
        preferences?.edit()?.apply {
            putInt(key, value)
            apply()
        }
    }

    override fun putString(key: String, value: String, commit: Boolean) {
        preferences?.edit()?.apply {
            putString(key, value)

            // commit() blocks until the write is done and returns a success flag, which is
            // discarded here.
            if (commit) {
                commit()
            } else {
                apply()
            }
        }
    }

    override fun getPreferences(): SharedPreferences? {
        return preferences
    }

    /**
     * Sets the SharedPreferences instance to use for persistence operations.
     */
    fun initialize(sharedPreferences: SharedPreferences) {
        setPreferences(sharedPreferences)
    }

    /**
     * Allows setting a custom SharedPreferences instance
     *
     * @param sharedPreferences The SharedPreferences instance to use
     */
    fun setPreferences(sharedPreferences: SharedPreferences?) {
        // Passing null returns the object to its no-op state.
        preferences = sharedPreferences
    }
}
