package com.talsavio.orchestrator.app.environment

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Registered for the activity callbacks of the application: keeps the started activity on top and
 * runs [onActivityDestroyed] each time an activity is destroyed.
 */
class ActivityTracker(private val onActivityDestroyed: () -> Unit) : Application.ActivityLifecycleCallbacks {

    var currentActivity: Activity? = null
        private set

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) currentActivity = null
        onActivityDestroyed()
    }
}
