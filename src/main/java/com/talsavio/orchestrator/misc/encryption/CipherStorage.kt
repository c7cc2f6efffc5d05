/*
 * Stores and reads an encrypted password and its IV in CredentialStore. Entry names come from the
 * caller's key with a "_password" or "_iv" pattern via String.formatQuery, then hashed with
 * Sha256Hasher, and both values are saved base64-encoded. The caller supplies an initialised
 * Cipher: storeCredentials encrypts and saves the IV the cipher picked, while decrypt reads the
 * stored bytes back through a cipher the caller set up in decrypt mode with the IV from
 * getStoredIv. Padding and block size failures are logged and turned into null or false rather
 * than thrown.
 */
package com.talsavio.orchestrator.misc.encryption

import android.util.Base64
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.misc.Sha256Hasher
import com.talsavio.orchestrator.misc.extensions.formatQuery
import com.talsavio.preferences.CredentialStore
import java.nio.charset.Charset
import java.security.spec.InvalidParameterSpecException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.spec.IvParameterSpec

object CipherStorage {

    private val preferences: CredentialStore = CredentialStore.getInstance()

    /**
     * Returns null instead of throwing when the data does not decrypt with this cipher's key and
     * IV, for example after the key was replaced; other exceptions still propagate.
     */
    private fun doFinalSafely(cipher: Cipher, bytes: ByteArray): ByteArray? {
        return try {
            cipher.doFinal(bytes)
        } catch (e: BadPaddingException) {
            Logger2.wtf(javaClass.simpleName, e)
            null
        } catch (e: IllegalBlockSizeException) {
            Logger2.wtf(javaClass.simpleName, e)
            null
        }
    }

    private fun encrypt(password: String, cipher: Cipher): ByteArray? {
        return try {
            cipher.doFinal(password.toByteArray(Charset.defaultCharset()))
        } catch (e: BadPaddingException) {
            Logger2.wtf(javaClass.simpleName, e)
            null
        } catch (e: IllegalBlockSizeException) {
            Logger2.wtf(javaClass.simpleName, e)
            null
        }
    }

    /**
     * Reads the IV the cipher generated when it was initialised for encryption; null if its
     * parameters cannot be read as an IvParameterSpec.
     */
    private fun getEncodedIv(cipher: Cipher): String? {
        var encodedIv: String? = null
        try {
            val spec: IvParameterSpec = cipher.parameters.getParameterSpec(IvParameterSpec::class.java)
            encodedIv = Base64.encodeToString(spec.iv, Base64.DEFAULT)
        } catch (e: InvalidParameterSpecException) {
            Logger2.wtf(javaClass.simpleName, e)
        }
        return encodedIv
    }

    private fun getStoredPassword(key: String): ByteArray? =
        preferences.getPassword(Sha256Hasher.hashString(String.formatQuery("%s_password", key)))
            ?.let {
                Base64.decode(it, Base64.DEFAULT)
            }

    private fun storePassword(key: String, password: ByteArray) {
        Sha256Hasher.hashString(String.formatQuery("%s_password", key))
            ?.let { hashedKey ->
                val encodedPassword = Base64.encodeToString(password, Base64.DEFAULT)
                preferences.putPassword(hashedKey, encodedPassword)
            }
    }

    private fun storeIv(key: String, iv: String) {
        Sha256Hasher.hashString(String.formatQuery("%s_iv", key))
            ?.let { hashedKey ->
                preferences.putIv(hashedKey, iv)
            }
    }

    /**
     * Null when nothing is stored for the key, when no cipher is given, or when decryption fails.
     */
    fun decrypt(key: String, cipher: Cipher?): String? =
        getStoredPassword(key)
            ?.let { bytes ->
                cipher?.let {
                    doFinalSafely(it, bytes)?.let { decrypted ->
                        String(decrypted, Charset.defaultCharset())
                    }
                }
            }

    fun removePassword(key: String) {
        val hashedKey = Sha256Hasher.hashString(String.formatQuery("%s_password", key))
        hashedKey?.let { preferences.removePassword(hashedKey) }
            ?: preferences.removePassword("")
    }

    fun removeIv(key: String) {
        val hashedKey = Sha256Hasher.hashString(String.formatQuery("%s_iv", key))
        hashedKey?.let { preferences.removeIv(hashedKey) }
            ?: preferences.removeIv("")
    }

    /**
     * The IV is stored before the password; if encryption or reading the IV fails, nothing is
     * written and the result is false.
     */
    fun storeCredentials(key: String, password: String, cipher: Cipher?): Boolean =
        cipher?.let {
            encrypt(password, cipher)?.let { encrypted ->
                getEncodedIv(cipher)?.let { iv ->
                    storeIv(key, iv)
                    storePassword(key, encrypted)
                    true
                }
            }
        } ?: false

    /**
     * Returns the IV still base64-encoded, the form KeystoreCipherProvider.getDecryptCryptoObject
     * decodes with Base64.DEFAULT.
     */
    fun getStoredIv(key: String): String? {
        val hashedKey = Sha256Hasher.hashString(String.formatQuery("%s_iv", key))
        return preferences.getIv(hashedKey)
    }
}
