package com.talsavio.preferences.secure

import android.content.Context
import com.talsavio.core.Logger2
import com.talsavio.preferences.storage.hasKey
import java.security.GeneralSecurityException
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.spec.MGF1ParameterSpec
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

/**
 * Keys kept in a [KeyValueStore] as Base64 text, wrapped by the RSA pair that [AndroidKeyManager]
 * keeps in the Android keystore. The first load makes the key; later loads unwrap the stored one.
 */
object EncryptionKeyProvider {
    private const val WRAPPING_KEY_ALIAS = "key_wrapper"
    private const val REALM_KEY_NAME = "realm_key"
    private const val TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"

    /** The pair allows OAEP with SHA-256; the MGF1 digest stays at the keystore's SHA-1. */
    private val oaepSpec =
        OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT)

    /**
     * Null when the keystore cannot be opened or the stored key cannot be unwrapped.
     */
    fun load(
        context: Context,
        keyValueStore: KeyValueStore,
        keyName: String = REALM_KEY_NAME,
        keySize: KeySize = KeySize.REALM
    ): ByteArray? {
        val keyStore = AndroidKeyManager.loadKeyStore() ?: return null
        if (!keyStore.hasKey(WRAPPING_KEY_ALIAS)) {
            AndroidKeyManager.createKey(context, WRAPPING_KEY_ALIAS)
        }
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            if (keyValueStore.contains(keyName)) {
                val privateKey = keyStore.getKey(WRAPPING_KEY_ALIAS, null) as PrivateKey
                cipher.init(Cipher.DECRYPT_MODE, privateKey, oaepSpec)
                cipher.doFinal(decodeBase64(keyValueStore[keyName].orEmpty()))
            } else {
                val key = ByteArray(keySize.bytes).also { SecureRandom().nextBytes(it) }
                cipher.init(Cipher.ENCRYPT_MODE, keyStore.getCertificate(WRAPPING_KEY_ALIAS).publicKey, oaepSpec)
                keyValueStore.put(keyName, encodeBase64(cipher.doFinal(key)))
                key
            }
        } catch (e: GeneralSecurityException) {
            Logger2.wtf(javaClass.simpleName, e)
            null
        }
    }
}
