/*
 * Reports the app's current language and the language code that is sent for webhooks.
 */
package com.talsavio.orchestrator.language

interface LanguageProvider {
    fun getCurrentLanguage(): Language
    fun getCurrentLanguageCodeForWebhook(isCulture: Boolean = false): String
}
