package com.talsavio.core

// Logging output is disabled; every call is a no-op that returns 0.
object Logger {
    /**
     * Callers still evaluate their arguments, so building messages at call sites costs work even
     * though nothing is written.
     */
    fun verbose(
        tag: String,
        msg: String
    ): Int {
        return 0
    }

    fun debug(
        tag: String,
        msg: String
    ): Int {
        return 0
    }

    fun warn(
        tag: String,
        msg: String,
        tr: Throwable
    ): Int {
        return 0
    }

    fun info(
        tag: String,
        msg: String
    ): Int {
        return 0
    }

    fun error(
        tag: String,
        msg: String
    ): Int {
        return 0
    }

    fun error(
        tag: String,
        msg: String,
        tr: Throwable
    ): Int {
        return 0
    }

    fun wtf(
        tag: String,
        tr: Throwable
    ): Int {
        return 0
    }
}
