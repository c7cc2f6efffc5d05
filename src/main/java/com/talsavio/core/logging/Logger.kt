package com.talsavio.core.logging

import com.talsavio.core.util.logMessageAndReport

/** The core logger, as imported from this package. */
typealias Logger = com.talsavio.core.Logger

fun Logger.logError(tag: String, methodName: String, message: String, thr: Throwable) =
    logMessageAndReport(tag, methodName, message, thr)
