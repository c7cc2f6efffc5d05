/*
 * Routes breadcrumbs, exceptions and custom keys to Firebase Crashlytics, gated by one flag that
 * init sets. Until init runs with isEnabled true, every other call returns without touching
 * Crashlytics; init also turns Crashlytics collection on or off to match.
 */
package com.talsavio.core

import android.app.Application

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.ktx.Firebase

object CrashReporter {

    /** The reporter itself, for callers that take it as a value. */
    val instance: CrashReporter get() = this

    private var crashlyticsEnabled: Boolean = false

    fun init(
        application: Application,
        isEnabled: Boolean
    ) {
        crashlyticsEnabled = isEnabled

        Firebase.crashlytics.setCrashlyticsCollectionEnabled(crashlyticsEnabled)
        FirebaseAnalytics.getInstance(application)
    }

    fun log(breadcrumb: String) {
        if (crashlyticsEnabled) {
            Firebase.crashlytics.log(breadcrumb)
        }
    }

    fun recordException(throwable: Throwable) {
        if (crashlyticsEnabled) {
            Firebase.crashlytics.recordException(throwable)
        }
    }

    /**
     * logException and reportError are alternate names that go through recordException, so they
     * obey the same flag.
     */
    fun logException(throwable: Throwable) = recordException(throwable)

    fun reportError(throwable: Throwable) = recordException(throwable)

    fun setCustomKeys(
        customKeys: Map<String, Any>
    ) {
        if (!crashlyticsEnabled) return

        Firebase.crashlytics.setCustomKeys {
            // Each value goes to the key overload for its runtime type; anything else, such as a
            // Short 3 or a list, is stored as its toString(), giving "3".
            customKeys.entries.forEach { keyValue ->
                when (val value = keyValue.value) {
                    is Boolean -> key(keyValue.key, value)
                    is Double -> key(keyValue.key, value)
                    is Float -> key(keyValue.key, value)
                    is Int -> key(keyValue.key, value)
                    is Long -> key(keyValue.key, value)
                    is String -> key(keyValue.key, value)
                    else -> key(keyValue.key, value.toString())
                }
            }
        }
    }

}
