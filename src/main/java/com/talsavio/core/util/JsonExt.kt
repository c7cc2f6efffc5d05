package com.talsavio.core.util

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import java.io.IOException

/**
 * Moshi conversions for values passed between screens as JSON strings. The models carry
 * generated adapters, which Moshi finds by class.
 */
val jsonMoshi: Moshi = Moshi.Builder().build()

inline fun <reified T> T.toJson(): String = jsonMoshi.adapter(T::class.java).toJson(this)

/**
 * Throws IllegalStateException with [message] when the string is no JSON of T or holds null.
 */
inline fun <reified T> String.parseJsonStringValueOrThrow(
    message: String = "Error parsing ${T::class.java} value."
): T {
    val value = try {
        jsonMoshi.adapter(T::class.java).fromJson(this)
    } catch (e: JsonDataException) {
        throw IllegalStateException(message, e)
    } catch (e: JsonEncodingException) {
        throw IllegalStateException(message, e)
    } catch (e: IOException) {
        throw IllegalStateException(message, e)
    }
    return value ?: throw IllegalStateException(message)
}

inline fun <reified T> String.parseJsonStringValueOrNull(): T? =
    try {
        parseJsonStringValueOrThrow<T>()
    } catch (e: IllegalStateException) {
        null
    }
