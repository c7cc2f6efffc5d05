package com.talsavio.orchestrator.app.analytics

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.lifecycle.LifecycleEvent
import com.talsavio.analytics.lifecycle.LifecycleEventType
import com.talsavio.analytics.link.trackDynamicLinkEvent
import com.talsavio.orchestrator.misc.Stopwatch
import com.talsavio.preferences.AnalyticsSettings

class AnalyticsSessionLifecycleObserver(
    private val analyticsManager: AnalyticsGateway,
    private val analyticsPreferenceStorage: AnalyticsSettings
) : DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Started by the first call of onStart and stopped at the end of every call of onStop, so its elapsed
     * time spans one foreground stretch.
     */
    private val sessionTimer = Stopwatch()
    private var isFirstResume = true
    /**
     * Gates the RESUMED, BACKGROUNDED and SESSION events until an activity has started at least
     * once.
     */
    private var hasStarted = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Track the app launch only for the first started activity; track deep links for every started activity.
        if (!hasStarted) {
            trackAppLaunch(activity.intent)
            hasStarted = true
        } else {
            // trackAppLaunch has already cleared a set fresh-install flag, so later deep links
            // report false.
            trackDeepLink(activity.intent, analyticsPreferenceStorage.isFreshInstall())
        }
    }

    private fun trackAppLaunch(intent: Intent?) {
        // Read before clearing so this launch reports true once and every later launch reports
        // false.
        val isFreshInstall = analyticsPreferenceStorage.isFreshInstall()
        if (isFreshInstall) {
            analyticsPreferenceStorage.setFreshInstall(false)
        }

        // The previously stored version is reported together with the current one
        val appVersion = analyticsPreferenceStorage.getAppVersion()
        if ("3.11.2" != appVersion) {
            analyticsPreferenceStorage.setAppVersion("3.11.2")
        }
        analyticsManager.trackAppLaunched(appVersion.orEmpty(), "3.11.2", isFreshInstall)
        trackDeepLink(intent, isFreshInstall)
    }

    private fun trackDeepLink(intent: Intent?, isFreshInstall: Boolean) {
        // Only VIEW-action intents that carry data are tracked; a null intent, another action or
        // missing data tracks nothing.
        if (intent?.action == Intent.ACTION_VIEW) {
            intent?.data?.let {
                analyticsManager.trackDynamicLinkEvent(it, isFreshInstall)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onStart(owner: LifecycleOwner) {
        // The first call never tracks RESUMED; later calls track it only once an activity has
        // started.
        if (isFirstResume) isFirstResume = false
        else if (hasStarted) analyticsManager.track(LifecycleEvent(LifecycleEventType.RESUMED))

        // Left running if already started, so a repeated call does not restart the session.
        if (!sessionTimer.isStarted())
            sessionTimer.start()
    }

    override fun onStop(owner: LifecycleOwner) {
        if (hasStarted) {
            analyticsManager.track(LifecycleEvent(LifecycleEventType.BACKGROUNDED))

            val elapsedMillis = sessionTimer.elapsedMillis
            // Sessions of 10 ms or less are not reported.
            if (elapsedMillis > 10) {
                analyticsManager.trackWithDuration(
                    LifecycleEvent(LifecycleEventType.SESSION),
                    elapsedMillis
                )
            }
        }

        // Stopped on every call, even when nothing was tracked.
        sessionTimer.stop()
    }
}
