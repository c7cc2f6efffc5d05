/*
 * Adds an https scheme to URLs lacking an http or https prefix; the saving form also lowercases
 * and adds a trailing slash.
 */
package com.talsavio.core.util

import java.util.Locale

fun String.toFormattedUrl(): String {
  return if (startsWith("http://", ignoreCase = true) || startsWith("https://", ignoreCase = true)) {
    this
  } else {
    "https://$this"
  }
}

fun String.toFormattedUrlForSaving(): String {
  val formattedUrl = toFormattedUrl()
  val cleanUrl = formattedUrl.lowercase(Locale.ROOT)
  
  return if (cleanUrl.endsWith("/")) {
    cleanUrl
  } else {
    "$cleanUrl/"
  }
}
