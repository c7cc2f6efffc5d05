/*
 * Turns a nullable Boolean into TRUE, FALSE or NULL for event properties.
 */
package com.talsavio.analytics.extensions

import java.util.Locale

fun Boolean?.toUpperCase() = this.toString().uppercase(Locale.ENGLISH)
