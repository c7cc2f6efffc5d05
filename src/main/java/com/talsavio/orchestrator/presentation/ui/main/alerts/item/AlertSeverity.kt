/*
 * Classifies an alert's severity text, case-insensitively, into a fixed level and picks the
 * matching icon. The original text stays available as severityName for display, so the label is
 * not normalized.
 */
package com.talsavio.orchestrator.presentation.ui.main.alerts.item

import androidx.annotation.DrawableRes
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant

class AlertSeverity (val severityName: String?) {
    private enum class SeverityLevel {
        ERROR,
        WARN,
        SUCCESS,
        INFO,
        FATAL,
        UNKNOWN
    }

    private val severityLevel: SeverityLevel

    init {
        // Example: "WARN" lowercases to "warn" and becomes WARN; null or an unlisted name becomes
        // UNKNOWN.
        severityLevel = when(severityName?.toLowerInvariant()) {
            "info" -> SeverityLevel.INFO
            "warn" -> SeverityLevel.WARN
            "error" -> SeverityLevel.ERROR
            "success" -> SeverityLevel.SUCCESS
            "fatal" -> SeverityLevel.FATAL
            else -> SeverityLevel.UNKNOWN
        }
    }

    /**
     * UNKNOWN falls to the else branch and shows the same icon as ERROR.
     */
    @DrawableRes
    fun getSeverityIconRes(): Int = when(severityLevel) {
        SeverityLevel.INFO -> R.drawable.ic_info_alert
        SeverityLevel.WARN -> R.drawable.ic_warn_alert
        SeverityLevel.ERROR -> R.drawable.ic_error_alert
        SeverityLevel.SUCCESS -> R.drawable.ic_success_alert
        SeverityLevel.FATAL -> R.drawable.ic_fatal_alert
        else -> R.drawable.ic_error_alert
    }
}
