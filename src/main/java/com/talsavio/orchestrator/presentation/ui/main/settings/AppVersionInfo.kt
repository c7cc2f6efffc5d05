/*
 * Builds the text shown for the app's version and analytics properties, and adds environment
 * details whenever the build environment name is anything other than production.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings

import org.koin.core.context.GlobalContext
import android.content.Context
import com.talsavio.orchestrator.BuildConfig
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider

/**
 * Formats the version in two resource passes. For a build with environment "staging" and code 42,
 * the first pass wraps the version name, " [staging]" is appended, the second pass wraps that, and
 * a "Version Code: 42" line is put before it.
 */
fun getVersionInfo(context: Context): String {
    var version = context.getString(R.string.app_version, BuildConfig.VERSION_NAME)
    if (isNotProduction()) {
        version = "$version [${BuildConfig.ENV_NAME}]"
    }
    version = context.getString(R.string.app_version_text, version)
    if (isNotProduction()) {
        version = "Version Code: ${BuildConfig.VERSION_CODE}\n$version"
    }
    return version
}

fun getAnalyticsInfo(): String {
    // Resolve the analytics provider lazily from the root dependency injection scope.
    // The delegate is local to this call, so no synchronization is needed.
    val analytics by lazy(LazyThreadSafetyMode.NONE) {
        GlobalContext.get().get<AnalyticsPropertyProvider>()
    }
    val result = StringBuilder()
    // Each property becomes "key : value " plus a newline. The final trim drops the last entry's
    // trailing space and newline, and an empty map gives an empty string.
    analytics.buildProperties().forEach { (key, value) ->
        result.append("$key : $value \n")
    }
    return result.toString().trim()
}

fun isNotProduction(): Boolean = !isProduction()

/**
 * Uses an exact, case-sensitive match, so any other environment name counts as non-production.
 */
private fun isProduction(): Boolean = BuildConfig.ENV_NAME == "production"
