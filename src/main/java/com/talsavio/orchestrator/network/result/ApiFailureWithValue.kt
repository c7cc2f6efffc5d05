/*
 * Holds an API failure response together with a related value.
 */
package com.talsavio.orchestrator.network.result

import com.talsavio.orchestrator.api.callback.ApiCallback

open class ApiFailureWithValue<out A>(
    val apiFailureResponse: ApiCallback.ApiFailure,
    val value: A
)
