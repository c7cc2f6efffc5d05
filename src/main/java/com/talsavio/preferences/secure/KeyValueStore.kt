/*
 * Stores Base64-encoded key data by name and checks its presence.
 */
package com.talsavio.preferences.secure

interface KeyValueStore {
    fun contains(keyName: String): Boolean
    fun put(keyName: String, base64EncodedKeyData: String)
    operator fun get(keyName: String): String?
}
