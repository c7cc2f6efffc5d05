/*
 * Stores and removes password and IV strings under keys supplied by the caller, through the shared
 * preference store. The class adds no key naming of its own, so password and IV entries share one
 * key space.
 */
package com.talsavio.preferences

import com.talsavio.preferences.PreferenceStorage
import com.talsavio.preferences.SharedPreferencesStorage

class CredentialStore (private val preferenceStorage: PreferenceStorage){
    companion object{
        fun getInstance(): CredentialStore {
            return CredentialStore(SharedPreferencesStorage)
        }
    }

    fun removePassword(passwordKey: String) {
        preferenceStorage.remove(passwordKey)
    }

    fun removeIv(ivKey: String) {
        preferenceStorage.remove(ivKey)
    }

    /**
     * With SharedPreferencesStorage, this returns null when the key is absent or no preferences
     * have been set.
     */
    fun getPassword(passwordKey: String?): String? {
        return preferenceStorage.getString(passwordKey)
    }

    fun getIv(ivKey: String?): String? {
        return preferenceStorage.getString(ivKey)
    }

    fun putPassword(passwordKey: String, encodedPassword: String) {
        preferenceStorage.putString(passwordKey, encodedPassword)
    }

    /**
     * Writes under whatever key is passed, so it reaches the same entries that the password
     * methods use.
     */
    fun putIv(passwordKey: String, value: String) {
        preferenceStorage.putString(passwordKey, value)
    }
}
