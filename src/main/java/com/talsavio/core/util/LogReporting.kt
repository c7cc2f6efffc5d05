/*
 * Logs an error, adds a breadcrumb naming the method, then sends the throwable to the crash
 * reporter, in that order.
 */
package com.talsavio.core.util

import com.talsavio.core.Logger2
import com.talsavio.core.breadcrumbs.Breadcrumbs
import com.talsavio.core.CrashReporter

fun Logger2.logMessageAndReport(tag: String,
                                methodName: String,
                                message: String,
                                thr: Throwable) {
  error(tag, message, thr)
  Breadcrumbs.addBreadcrumb(tag, methodName, message)
  CrashReporter.recordException(thr)
}
