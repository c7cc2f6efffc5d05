/*
 * Delegates AES key creation to AndroidKeyManager and returns its success flag.
 */
package com.talsavio.preferences.secure

fun createAesKey(keyName: String, userAuthenticationRequired: Boolean): Boolean {
    return AndroidKeyManager.generateAesKey(keyName, userAuthenticationRequired)
}
