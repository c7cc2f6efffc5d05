/*
 * Adds delete and indexed set to SharedPreferences, each through a separate edit block.
 */
package com.talsavio.preferences.storage

import android.content.SharedPreferences
import androidx.core.content.edit

fun SharedPreferences.delete(key: String) = edit {
    remove(key)
}

operator fun SharedPreferences.set(key: String, value: Any?) {
    when (value) {
        is String? -> edit { putString(key, value) }
        is Int -> edit { putInt(key, value) }
        is Boolean -> edit { putBoolean(key, value) }
        is Float -> edit { putFloat(key, value) }
        is Long -> edit { putLong(key, value) }
        else -> throw UnsupportedOperationException("Not yet implemented")
    }
}
