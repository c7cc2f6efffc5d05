/*
 * Wraps android.util.Base64 with DEFAULT flags, whose encoded output contains line breaks.
 */
package com.talsavio.preferences.secure

fun encodeBase64(input: ByteArray): String = android.util.Base64.encodeToString(input, android.util.Base64.DEFAULT)
fun decodeBase64(str: String): ByteArray = android.util.Base64.decode(str, android.util.Base64.DEFAULT)
