package com.talsavio.core

// Logging output is disabled; every call is a no-op that returns 0.
object Logger {
    /** The logger itself, for callers that take it as a value. */
    val instance: Logger get() = this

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
        tr: Throwable? = null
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

    fun d(tag: String, msg: String): Int = debug(tag, msg)

    fun i(tag: String, msg: String): Int = info(tag, msg)

    fun e(tag: String, msg: String): Int = error(tag, msg)
}

/** Callers name the same logger as Logger2. */
typealias Logger2 = Logger
