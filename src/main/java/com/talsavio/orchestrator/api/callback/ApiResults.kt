/*
 * Predicates over ApiResult that check for success, any failure, or a failure of one FailureType.
 */
package com.talsavio.orchestrator.api.callback

/**
 * The cast runs only after isFailure passes, so it cannot throw.
 */
fun ApiResult.isAccessDenied(): Boolean =
    isFailure(this) && (this as ApiResult.Failure).failureType == ApiCallback.FailureType.ACCESS_DENIED_FAILURE

fun isFailure(result: ApiResult) = result is ApiResult.Failure

fun isResourceNotFound(result: ApiResult): Boolean =
    isFailure(result) && (result as ApiResult.Failure).failureType == ApiCallback.FailureType.RESOURCE_NOT_FOUND

fun isSuccess(result: ApiResult) = result is ApiResult.Success<*>
