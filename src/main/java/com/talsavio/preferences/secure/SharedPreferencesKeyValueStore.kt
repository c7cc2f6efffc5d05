/*
 * Implements KeyValueStore on SharedPreferences, writing through the storage set extension.
 */
package com.talsavio.preferences.secure

import android.content.SharedPreferences
import com.talsavio.preferences.storage.set

class SharedPreferencesKeyValueStore(private val sharedPreferences: SharedPreferences) : KeyValueStore {

    override fun contains(keyName: String): Boolean = sharedPreferences.contains(keyName)

    override fun put(keyName: String, base64EncodedKeyData: String) {
        sharedPreferences[keyName] = base64EncodedKeyData
    }

    /**
     * A missing key yields "" rather than null, so presence must be checked with contains.
     */
    override fun get(keyName: String): String? = sharedPreferences.getString(keyName, "")
}
