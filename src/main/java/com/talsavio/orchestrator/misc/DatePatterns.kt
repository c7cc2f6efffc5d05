/*
 * Chooses date and date-time format patterns by matching the default locale's language against
 * four Language codes, and falls back to a month-first pattern for any other language.
 */
package com.talsavio.orchestrator.misc

import com.talsavio.orchestrator.language.Language
import java.util.Locale

/**
 * Returns the date-time format pattern for the language of the default locale.
 */
fun dateTimePattern(): String {
    // Check by Locale
    val countryCode = Locale.getDefault().language
    return when (countryCode) {
        Language.CHINESE_SIMPLIFIED.code -> "yyyy/MM/dd hh:mm:ss a"
        Language.JAPANESE.code -> "yyyy/MM/dd a hh:mm:ss"
        Language.FRENCH.code -> "dd/MM/yyyy hh:mm:ss a"
        Language.RUSSIAN.code -> "dd.MM.yyyy hh:mm:ss a"
        else -> "MM/dd/yyyy hh:mm:ss a"
    }
}

fun datePattern(): String {
    val countryCode = Locale.getDefault().language
    return when (countryCode) {
        // Chinese and Japanese share one date pattern, while their date-time patterns differ only
        // in where the AM/PM marker sits.
        Language.CHINESE_SIMPLIFIED.code,
        Language.JAPANESE.code -> "yyyy/MM/dd"
        Language.FRENCH.code -> "dd/MM/yyyy"
        Language.RUSSIAN.code -> "dd.MM.yyyy"
        else -> "MM/dd/yyyy" // Default pattern
    }
}
