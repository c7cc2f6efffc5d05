package com.talsavio.orchestrator.network.result

/**
 * Subclasses identify which API call produced an ApiResult.
 */
abstract class ApiType {
    /** A result made up locally, with no call behind it. */
    object Fallback : ApiType()
}
