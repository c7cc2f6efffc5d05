/*
 * Adds a keystore check for whether a named key can be read.
 */
package com.talsavio.preferences.storage

import com.talsavio.core.Logger2
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException

/**
 * Returns true only if getKey with a null password finds a key. The three caught exceptions are
 * logged and count as absent. In this extension javaClass refers to the KeyStore receiver, so its
 * class name becomes the log tag.
 */
fun KeyStore.hasKey(keyName: String): Boolean {
    return try {
        getKey(keyName, null) != null
    } catch (e: NoSuchAlgorithmException) {
        Logger2.wtf(javaClass.simpleName, e)
        false
    } catch (e: UnrecoverableKeyException) {
        Logger2.wtf(javaClass.simpleName, e)
        false
    } catch (e: KeyStoreException) {
        Logger2.wtf(javaClass.simpleName, e)
        false
    }
}
