/*
 * Joins breadcrumb parts with " - " and passes the text to Logger and CrashReporter.log, which
 * drops it unless Crashlytics is enabled.
 */
package com.talsavio.core.breadcrumbs

import com.talsavio.core.CrashReporter
import com.talsavio.core.Logger

object Breadcrumbs {
    private fun joinNonNull(
        info: String?,
        action: String?,
        detail: String?,
        additionalInfo: Array<out String>
    ): String = ArrayList<String>(additionalInfo.size + 3).apply {
        // Null parts are skipped: info "Login", action null, detail "tap", extra "x" gives "Login
        // - tap - x"; all null with no extras gives an empty string that is still sent.
        info?.let { add(it) }
        action?.let { add(it) }
        detail?.let { add(it) }
        additionalInfo.forEach { add(it) }
    }.joinToString(" - ")

    fun addBreadcrumb(
        info: String? = null,
        action: String? = null,
        detail: String? = null,
        vararg additionalInfo: String = emptyArray(),
    ) {
        val breadcrumb = joinNonNull(info, action, detail, additionalInfo)
        Logger.info("Breadcrumbs", breadcrumb)
        CrashReporter.log(breadcrumb)
    }
}
