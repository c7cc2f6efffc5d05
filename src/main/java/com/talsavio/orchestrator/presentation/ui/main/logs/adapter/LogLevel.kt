package com.talsavio.orchestrator.presentation.ui.main.logs.adapter

import com.talsavio.orchestrator.R

/**
 * Defines possible log levels.
 */
enum class LogLevel {
    /**
     * Constant names must match the upper-cased level text, because LogViewHolder looks them up
     * with valueOf.
     */
    INFO,
    ERROR,
    TRACE,
    WARN;

    /**
     * Gets a drawable icon resource ID for the current log level.
     */
    fun getIconResId() = when (this) {
        INFO -> R.drawable.ic_info
        ERROR -> R.drawable.ic_error
        TRACE -> R.drawable.ic_trace
        WARN -> R.drawable.ic_warn
    }
}
