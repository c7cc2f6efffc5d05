/*
 * Pairs an error type and value with a callback that retries the call.
 */
package com.talsavio.orchestrator.network.result

import com.talsavio.orchestrator.api.callback.ApiCallback

class RetryableError<out A>(
    val errorType: ApiCallback.ErrorType,
    val value: A,
    val retryCall: () -> Unit,
)
