/*
 * Appends text plus the platform line separator and returns the builder.
 */
package com.talsavio.orchestrator.misc.extensions

val lineSeparator: String = System.lineSeparator()

fun StringBuilder.appendWithLineSeparator(str: String): StringBuilder {
    append(str)
    return append(lineSeparator)
}
