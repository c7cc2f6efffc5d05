/*
 * Derives the current language from the device's default locale, and falls back to English
 * whenever SupportedLanguages reports that locale as unsupported.
 */
package com.talsavio.orchestrator.language

import com.talsavio.orchestrator.misc.extensions.localizationKey
import java.util.Locale

class LocaleLanguageProvider : LanguageProvider {
    override fun getCurrentLanguage(): Language {
        return if (SupportedLanguages.isCurrentLanguageSupported()) {
            Locale.getDefault().localizationKey()
        } else {
            Language.ENGLISH
        }
    }

    override fun getCurrentLanguageCodeForWebhook(isCulture: Boolean): String {
        // Passing isCulture skips the support check, so the locale's own code is returned even for
        // an unsupported language.
        return if (isCulture || SupportedLanguages.isCurrentLanguageSupported()) {
            val locale = Locale.getDefault()
            val script = locale.script

            if (script.isNullOrEmpty()) {
                locale.language
            } else {
                // For example, zh-Hans-CN gives "zh-Hans", while fr-FR has no script and gives
                // "fr".
                String.format("%s-%s", locale.language, locale.script)
            }
        } else {
            Language.ENGLISH.code
        }
    }
}
