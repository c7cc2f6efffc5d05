/*
 * Abstracts a key-value preference store so that settings classes can be given any backing
 * implementation.
 */
package com.talsavio.preferences

import android.content.SharedPreferences

interface PreferenceStorage {
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean
    fun getString(key: String?): String?
    fun getInt(key: String): Int
    fun remove(key: String)
    fun contains(key: String): Boolean
    fun getStringOrEmpty(key: String): String
    fun putBoolean(key: String, value: Boolean)
    fun putInt(key: String, value: Int)
    /**
     * The commit flag selects the write mode in SharedPreferencesStorage and defaults to false.
     */
    fun putString(key: String, value: String, commit: Boolean = false)
    fun getPreferences(): SharedPreferences?
}
