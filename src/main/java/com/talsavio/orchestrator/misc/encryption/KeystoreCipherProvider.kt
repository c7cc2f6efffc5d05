/*
 * Builds BiometricPrompt CryptoObjects around AES/CBC/PKCS7 ciphers whose key lives in the Android
 * Keystore under a SHA-256 hashed name. The public getters hash the plaintext name, create the key
 * when it is missing, and initialise the cipher for encryption without an IV or for decryption
 * with a base64 IV. If the key has been permanently invalidated, they delete it and try once more,
 * and a second invalidation reaches the caller. Other keystore and cipher failures are logged and
 * give null. An encrypt cipher's IV must be saved, as CipherStorage does, because decryption needs
 * it.
 */
package com.talsavio.orchestrator.misc.encryption

import android.os.Build
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.annotation.RequiresApi
import androidx.biometric.BiometricPrompt.CryptoObject
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.misc.Sha256Hasher
import com.talsavio.preferences.secure.createAesKey
import com.talsavio.preferences.storage.hasKey
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

object KeystoreCipherProvider {

    @RequiresApi(Build.VERSION_CODES.M)
    @Throws(KeyPermanentlyInvalidatedException::class)
    private fun createCipher(keyStore: KeyStore, keyName: String, cipherMode: Int, encodedIv: String?): Cipher? {
        try {
            val cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                KeyProperties.BLOCK_MODE_CBC + "/" +
                KeyProperties.ENCRYPTION_PADDING_PKCS7)
            keyStore.load(null)
            val key = keyStore.getKey(keyName, null) as SecretKey
            // Without an IV the cipher generates a fresh random one for encryption; for CBC
            // decryption the IV used at encryption time must be supplied or the first block comes
            // out wrong.
            if (encodedIv == null) {
                cipher.init(cipherMode, key)
            } else {
                val iv = Base64.decode(encodedIv, Base64.DEFAULT)
                cipher.init(cipherMode, key, IvParameterSpec(iv))
            }
            return cipher
        } catch (e: KeyPermanentlyInvalidatedException) {
            // Rethrown so the public getters can delete and renew the key; every other exception
            // falls through to return null.
            throw KeyPermanentlyInvalidatedException(e.message)
        } catch (e: KeyStoreException) {
            Logger2.wtf(javaClass.simpleName, e)
        } catch (e: CertificateException) {
            Logger2.wtf(javaClass.simpleName, e)
        } catch (e: UnrecoverableKeyException) {
            Logger2.wtf(javaClass.simpleName, e)
        } catch (e: IOException) {
            Logger2.wtf(javaClass.simpleName, e)
        } catch (e: NoSuchAlgorithmException) {
            Logger2.wtf(javaClass.simpleName, e)
        } catch (e: InvalidKeyException) {
            Logger2.wtf(javaClass.simpleName, e)
        } catch (e: InvalidAlgorithmParameterException) {
            Logger2.wtf(javaClass.simpleName, e)
        } catch (e: NoSuchPaddingException) {
            Logger2.wtf(javaClass.simpleName, e)
        }
        return null
    }

    // Creates the AES key in the keystore first if it doesn't exist yet
    @Throws(KeyPermanentlyInvalidatedException::class)
    private fun createCryptoObject(keyName: String, mode: Int, encodedIv: String?): CryptoObject? {
        // Any failure to load the keystore or create the missing key ends in null, not an
        // exception.
        val keyStore = loadKeyStore() ?: return null
        if (keyStore.hasKey(keyName).not()) {
            if (createAesKey(keyName, true).not()) return null
        }
        val cipher = createCipher(keyStore, keyName, mode, encodedIv) ?: return null
        return CryptoObject(cipher)
    }

    private fun loadKeyStore(): KeyStore? = try {
        // Loading with null parameters is how the AndroidKeyStore provider is opened.
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    } catch (e: KeyStoreException) {
        Logger2.wtf(javaClass.simpleName, e)
        null
    } catch (e: NoSuchAlgorithmException) {
        Logger2.wtf(javaClass.simpleName, e)
        null
    } catch (e: CertificateException) {
        Logger2.wtf(javaClass.simpleName, e)
        null
    } catch (e: IOException) {
        Logger2.wtf(javaClass.simpleName, e)
        null
    }

    @Throws(KeyPermanentlyInvalidatedException::class)
    fun getDecryptCryptoObject(plaintextKeyName: String, encodedIv: String): CryptoObject? {
        val hashedKeyName = Sha256Hasher.hashString(plaintextKeyName)
        // If hashing yields null, the literal "fallback_key" is used as the keystore alias.
        val safeHashedKeyName = hashedKeyName ?: "fallback_key"

        return try {
            createCryptoObject(safeHashedKeyName, Cipher.DECRYPT_MODE, encodedIv)
        } catch (e: KeyPermanentlyInvalidatedException) {
            Logger2.error(javaClass.simpleName, "Attempting to renew key during decryption")
            // deleteKey takes the plaintext name and hashes it itself, so the same alias is
            // removed; the retry then finds no key and creates a new one, and anything encrypted
            // under the old key will not decrypt with it.
            deleteKey(plaintextKeyName)
            createCryptoObject(hashedKeyName ?: "fallback_key", Cipher.DECRYPT_MODE, encodedIv)
        }
    }

    @Throws(KeyPermanentlyInvalidatedException::class)
    fun getEncryptCryptoObject(plaintextKeyName: String): CryptoObject? {
        val hashedKeyName = Sha256Hasher.hashString(plaintextKeyName)
        val safeHashedKeyName = hashedKeyName ?: "fallback_key"

        return try {
            createCryptoObject(safeHashedKeyName, Cipher.ENCRYPT_MODE, null)
        } catch (e: KeyPermanentlyInvalidatedException) {
            Logger2.error(javaClass.simpleName, "Attempting to renew key during encryption")
            deleteKey(plaintextKeyName)
            createCryptoObject(hashedKeyName ?: "fallback_key", Cipher.ENCRYPT_MODE, null)
        }
    }

    /**
     * True when deleteEntry returns without throwing; false if the keystore cannot be loaded or
     * deletion fails.
     */
    fun deleteKey(plaintextKeyName: String): Boolean {
        val keyName = Sha256Hasher.hashString(plaintextKeyName)
        val keyStore = loadKeyStore() ?: return false
        return try {
            keyStore.deleteEntry(keyName)
            true
        } catch (e: KeyStoreException) {
            Logger2.wtf(javaClass.simpleName, e)
            false
        }
    }
}
