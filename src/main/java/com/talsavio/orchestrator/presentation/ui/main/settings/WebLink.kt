/*
 * Maps each help or legal link to its web address. The two documentation links pick a localized
 * address from the current language setting each time getUrl is called, while the terms link
 * always returns one fixed address.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings

import com.talsavio.orchestrator.language.Language
import com.talsavio.orchestrator.misc.UserManager

enum class WebLink {
    NOTIFICATIONS_HELP,
    HELP_CENTER,
    LICENSE_TERMS;

    private fun getPushNotificationsUrl(): String {
        val currentLanguage = UserManager.currentSettings
        // French, Japanese and Russian have localized pages, and any other value gets the default
        // page.
        return when (currentLanguage) {
            Language.FRENCH -> "https://guide.vendor.example/lang-fr/docs/about-push-notifications"
            Language.JAPANESE -> "https://guide.vendor.example/lang-ja/docs/about-push-notifications"
            Language.RUSSIAN -> "https://guide.vendor.example/lang-ru/docs/about-push-notifications"
            else -> "https://guide.vendor.example/docs/about-push-notifications"
        }
    }

    private fun getDocsUrl(): String {
        val currentLanguage = UserManager.currentSettings
        return when (currentLanguage) {
            Language.FRENCH -> "https://docs.vendor.example/orchestrator/lang-fr"
            Language.JAPANESE -> "https://docs.vendor.example/orchestrator/lang-ja"
            Language.RUSSIAN -> "https://docs.vendor.example/orchestrator/lang-ru"
            else -> "https://docs.vendor.example/orchestrator"
        }
    }

    private fun getTermsUrl(): String {
        return "https://www.vendor.example/legal/terms-of-use"
    }

    /**
     * Covers all three constants without an else branch, so adding a constant requires adding a
     * branch here.
     */
    fun getUrl(): String {
        return when (this) {
            NOTIFICATIONS_HELP -> getPushNotificationsUrl()
            HELP_CENTER -> getDocsUrl()
            LICENSE_TERMS -> getTermsUrl()
        }
    }
}
