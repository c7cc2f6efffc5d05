/*
 * Pairs an optional failure message with an optional numeric error code.
 */
package com.talsavio.orchestrator.api.callback

data class ErrorInfo(val failureMessage: String?, val errorCode: Int?)
