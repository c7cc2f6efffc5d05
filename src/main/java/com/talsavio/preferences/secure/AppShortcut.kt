package com.talsavio.preferences.secure

import android.content.Context
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The AES-256 key of the secure preferences. Each value is encrypted with a fresh IV, stored in
 * front of the cipher text.
 */
class AppShortcut private constructor(private val key: SecretKeySpec) {

    fun encrypt(value: String): String {
        val iv = RandomBytes.bytes
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
        return encodeBase64(iv + cipher.doFinal(value.toByteArray(Charsets.UTF_8)))
    }

    fun decrypt(encrypted: String): String {
        val data = decodeBase64(encrypted)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(data, 0, IV_SIZE))
        return String(cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE), Charsets.UTF_8)
    }

    companion object {
        private const val KEY_NAME = "secure_preferences_key"
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
        private const val IV_SIZE = 16

        /**
         * Throws when the keystore cannot give the key: secure values are never stored in plain text.
         */
        fun create(context: Context, keyValueStore: KeyValueStore): AppShortcut {
            val key = EncryptionKeyProvider.load(context, keyValueStore, KEY_NAME, KeySize.AES_256)
                ?: throw IllegalStateException("Secure preferences key unavailable")
            return AppShortcut(SecretKeySpec(key, "AES"))
        }
    }
}
