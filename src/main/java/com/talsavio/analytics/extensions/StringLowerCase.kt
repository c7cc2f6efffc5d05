/*
 * Lowercases with English locale rules; a null receiver becomes the text null.
 */
package com.talsavio.analytics.extensions

import java.util.Locale

fun String?.toLowerCase() = this.toString().lowercase(Locale.ENGLISH)
