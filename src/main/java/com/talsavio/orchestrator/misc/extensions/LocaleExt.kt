/*
 * Maps a locale's language code to one of the app's supported languages, and any code not listed
 * here falls back to English.
 */
package com.talsavio.orchestrator.misc.extensions

import com.talsavio.orchestrator.language.Language
import java.util.Locale

fun Locale.localizationKey(): Language {
    return when (this.language) {
        Language.FRENCH.code -> Language.FRENCH
        Language.RUSSIAN.code -> Language.RUSSIAN
        Language.JAPANESE.code -> Language.JAPANESE
        Language.CHINESE_SIMPLIFIED.code -> Language.CHINESE_SIMPLIFIED
        else -> Language.ENGLISH
    }
}
