/*
 * Creates keys inside the Android keystore and opens that keystore for lookup. generateAesKey
 * builds a symmetric AES key and reports the failures it expects as false, while createKey builds
 * an RSA key pair through generateRsaKeyPair and lets failures propagate after logging. On older
 * API levels the RSA generation is wrapped by runWithEnglishLocale, which swaps the default locale
 * through applyLocale and restores it afterwards, so those two locale calls must stay paired.
 * loadKeyStore returns the loaded keystore, or null when loading fails.
 */
package com.talsavio.preferences.secure

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.talsavio.core.CrashReporter
import com.talsavio.core.Logger2
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.ProviderException
import java.security.cert.CertificateException
import java.util.Locale
import javax.crypto.KeyGenerator

object AndroidKeyManager {

    fun generateAesKey(keyName: String, userAuthenticationRequired: Boolean): Boolean {

        // Each of the four caught types returns false, and ProviderException is also recorded
        // through CrashReporter. Any other exception reaches the caller.
        try {
            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            // The key is used for both encryption and decryption in CBC mode with PKCS7 padding,
            // and the authentication flag goes into the spec unchanged.
            keyGenerator.init(KeyGenParameterSpec.Builder(
                    keyName, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(userAuthenticationRequired)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build())
            keyGenerator.generateKey()
            return true
        } catch (e: NoSuchAlgorithmException) {
            Logger2.wtf(javaClass.simpleName, e)
            return false
        } catch (e: ProviderException) {
            Logger2.wtf(javaClass.simpleName, e)
            CrashReporter.instance.recordException(e)
            return false
        } catch (e: NoSuchProviderException) {
            Logger2.wtf(javaClass.simpleName, e)
            return false
        } catch (e: InvalidAlgorithmParameterException) {
            Logger2.wtf(javaClass.simpleName, e)
            return false
        }
    }

    fun createKey(context: Context, keyName: String): Boolean {
        // Returns true on success; any exception is logged and rethrown, so a failure reaches
        // callers as a throw rather than as false.
        try {
            // On API level 23 and below the key pair is generated with an English default locale.
            if (Build.VERSION.SDK_INT > 23) {
                // SDK 24 and later take this direct branch, while SDK 23 goes through
                // runWithEnglishLocale.
                generateRsaKeyPair(keyName)
            } else {
                runWithEnglishLocale(context) {
                    generateRsaKeyPair(keyName)
                }
            }
            return true
        } catch (e: Exception) {
            Logger2.wtf(javaClass.simpleName, e)
            throw e
        }
    }

    private fun generateRsaKeyPair(keyName: String) {
        // Generates an RSA pair for OAEP encryption with SHA-256 digests; any exception propagates
        // to createKey.
        val generator: KeyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
        generator.initialize(KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                .build())
        generator.generateKeyPair()
    }

    fun loadKeyStore(): KeyStore? {
        return try {
            val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
            // load(null) must run before entries are read, because a keystore that has not been
            // loaded throws on access.
            keyStore.load(null)
            keyStore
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
    }

    private fun runWithEnglishLocale(context: Context, action: () -> Unit) {
        // The current default is captured first so that the finally block can restore it even when
        // action throws.
        val initialLocale = Locale.getDefault()
        applyLocale(context, Locale.ENGLISH)
        try {
            action()
        } finally {
            applyLocale(context, initialLocale)
        }
    }

    private fun applyLocale(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        val configuration: Configuration = context.resources.configuration
        configuration.setLocale(locale)
        context.createConfigurationContext(configuration)
    }
}
