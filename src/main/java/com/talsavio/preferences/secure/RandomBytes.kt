/*
 * Hands out a fresh 16-byte array of SecureRandom output on every read of bytes, all drawn from
 * one shared generator.
 */
package com.talsavio.preferences.secure

import java.security.SecureRandom

object RandomBytes {
    private val random = SecureRandom()

    val bytes: ByteArray
        get() {
            val bytes = ByteArray(16)
            random.nextBytes(bytes)
            return bytes
        }
}
