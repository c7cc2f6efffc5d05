/*
 * Keeps the first locale of the resources' configuration and, on applyLocale, reports the
 * analytics properties again only when the current first locale differs from the stored one.
 */
package com.talsavio.orchestrator.app.locale

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import java.util.Locale

/** Follows the device language: when it changes, the analytics properties are reported again. */
class LocaleManager(resources: Resources) {

    var locale: Locale? = primaryLocale(resources)
        private set

    fun applyLocale(resources: Resources, analyticsRefresher: AnalyticsPropertyProvider) {
        val newLocale = primaryLocale(resources)
        // Kotlin == compares with equals and handles null, so an unchanged locale, or null on both
        // sides, returns without reporting.
        if (newLocale == locale) return
        locale = newLocale
        analyticsRefresher.reportProperties()
    }

    private fun primaryLocale(resources: Resources): Locale? =
        ConfigurationCompat.getLocales(resources.configuration)[0]
}
