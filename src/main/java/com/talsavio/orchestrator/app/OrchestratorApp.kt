/*
 * Starts the app: onCreate brings up Firebase, crash reporting and Koin, then runs the shared init
 * sequence. Configuration changes reapply the locale.
 */
package com.talsavio.orchestrator.app

import android.app.Application
import android.content.res.Configuration
import com.google.firebase.FirebaseApp
import com.talsavio.core.CrashReporter
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.app.locale.LocaleManager
import com.talsavio.orchestrator.injection.initKoin
import org.koin.android.ext.android.get

class OrchestratorApp : Application() {

    /**
     * Both are resolved from Koin on first use without locking, so they must not be read before
     * initKoin. Both are used only in Application callbacks, which run on the main thread.
     */
    private val localeManagerLazy = lazy(LazyThreadSafetyMode.NONE) { get<LocaleManager>() }
    private val analyticsRefresherLazy = lazy(LazyThreadSafetyMode.NONE) { get<AnalyticsPropertyProvider>() }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        getLocaleManager().applyLocale(resources, getAnalyticsRefresher())
    }

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        CrashReporter.init(this, true)
        // Koin must start before init, because init resolves its services through get.
        initKoin(this)
        init(getAnalyticsRefresher())
    }

    private fun getAnalyticsRefresher(): AnalyticsPropertyProvider = analyticsRefresherLazy.value
    private fun getLocaleManager(): LocaleManager = localeManagerLazy.value
}
