/*
 * Checks web URLs and turns null or empty strings into "{}".
 */
package com.talsavio.realm.query

fun String.isValidUrl(): Boolean {
    return androidx.core.util.PatternsCompat.WEB_URL.matcher(this@isValidUrl).matches()
}

fun String?.orEmptyObject() = if (isNullOrEmpty()) "{}" else this
