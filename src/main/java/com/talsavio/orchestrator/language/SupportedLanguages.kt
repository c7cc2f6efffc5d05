/*
 * Keeps the list of languages reported as supported and checks the device locale against it. The
 * list stays empty until setSupportedLanguages fills it, and until then every locale counts as
 * unsupported. Every read and write of the list holds a lock on it, so it can be set and queried
 * from different threads.
 */
package com.talsavio.orchestrator.language

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.data.model.response.LanguageValue
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant
import java.util.Locale

object SupportedLanguages {
    private val supportedLanguages = ArrayList<LanguageValue>()

    fun clearSupportedLanguages() {
        synchronized(supportedLanguages) {
            supportedLanguages.clear()
        }
    }

    private fun isLanguageSupported(language: Language): Boolean {
        synchronized(supportedLanguages) {
            // The match is on culture, so Simplified Chinese is supported only when an entry is
            // named zh-CN.
            return supportedLanguages.any { it.name == language.culture }
        }
    }

    private fun isSimplifiedChinese(locale: Locale): Boolean {
        val script = locale.script

        // With no script tag the country decides, so zh-CN counts and zh-TW does not; when a
        // script is present, only Hans counts.
        return if (script.isNullOrEmpty()) {
            locale.country.toLowerInvariant() == "cn"
        } else {
            locale.script.toLowerInvariant() == "hans"
        }
    }

    fun isCurrentLanguageSupported(): Boolean {
        val locale = Locale.getDefault()
        val languageTag = locale.language
        // Only the language part of the locale is compared, so fr-CA also maps to French.
        return when (languageTag) {
            Language.ENGLISH.culture -> isLanguageSupported(Language.ENGLISH)
            Language.RUSSIAN.code -> isLanguageSupported(Language.RUSSIAN)
            Language.JAPANESE.culture -> isLanguageSupported(Language.JAPANESE)
            Language.FRENCH.code -> isLanguageSupported(Language.FRENCH)
            Language.CHINESE_SIMPLIFIED.code ->
                isLanguageSupported(Language.CHINESE_SIMPLIFIED) && isSimplifiedChinese(locale)
            else -> false
        }
    }

    fun setSupportedLanguages(supportedLanguagesList: List<LanguageValue>) {
        Logger2.instance.info(SupportedLanguages::class.java.simpleName, "Setting Orchestrator version supported languages list")
        synchronized(supportedLanguages) {
            supportedLanguages.clear()
            supportedLanguages.addAll(supportedLanguagesList)
        }
    }
}
