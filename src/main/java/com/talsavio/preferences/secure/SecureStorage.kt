/*
 * Defines string get, put and remove by key over secure storage.
 */
package com.talsavio.preferences.secure

interface SecureStorage {
    operator fun get(key: String): String?
    fun put(key: String, value: String)
    fun remove(key: String)
}
