/*
 * Turns a string's UTF-8 bytes, or raw bytes, into the Base64 text of their SHA-256 digest, and
 * returns null if the platform lacks the algorithm.
 */
package com.talsavio.orchestrator.misc

import android.util.Base64
import com.talsavio.core.Logger2
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Sha256Hasher {

    fun hashString(input: String): String? {
        return hashBytes(input.toByteArray(StandardCharsets.UTF_8))
    }

    fun hashBytes(input: ByteArray): String? {
        return try {
            MessageDigest.getInstance("SHA-256").let {
                // Flag 0 is Base64.DEFAULT, so the 44-character result for the 32-byte digest ends
                // with a newline.
                Base64.encodeToString(it.digest(input), 0)
            }
        } catch (e: NoSuchAlgorithmException) {
            Logger2.wtf(Sha256Hasher::class.java.simpleName, e)
            null
        }
    }
}
