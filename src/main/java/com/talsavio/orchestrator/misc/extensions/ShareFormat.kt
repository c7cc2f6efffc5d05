/*
 * Builds 'label: value' share lines, with '- ' before the secondary form. Null or empty values
 * print as '-'.
 */
package com.talsavio.orchestrator.misc.extensions

fun String.withPrimaryShareValueFormatting(value: String?): String =
    String.format("%s: %s", this, if (value.isNullOrEmpty()) "-" else value)

fun String.withSecondaryShareValueFormatting(value: String?): String =
    String.format("- %s: %s", this, if (value.isNullOrEmpty()) "-" else value)
