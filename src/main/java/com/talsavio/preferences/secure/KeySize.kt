/*
 * Lists key lengths in bits; bytes divides by eight (256→32, 512→64).
 */
package com.talsavio.preferences.secure

enum class KeySize(val bits: Int) {
    AES_256(256),
    REALM(512);

    val bytes: Int = bits / Byte.SIZE_BITS
}
