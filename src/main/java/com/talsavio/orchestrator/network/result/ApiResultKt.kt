/*
 * Extension helpers sort an ApiResult by its subclass and failure type, and turn callback results
 * into ApiResult wrappers tagged with an ApiType.
 */
package com.talsavio.orchestrator.network.result

import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.api.callback.ApiResult as OrchestratorApiCallback

fun <D> ApiResult<D>.isFailureResult() = this is ApiResult.Failure

fun <D> ApiResult<D>.isSuccess(): Boolean = this is ApiResult.Success

fun <D> ApiResult<D>.isErrorResult(): Boolean = this is ApiResult.ErrorResult

/**
 * True for a Failure whose type is RESOURCE_NOT_FOUND or whose error code is 1002; Success and
 * ErrorResult always give false.
 */
fun ApiResult<*>.isResourceNotFound(): Boolean = when (this) {
    is ApiResult.Failure ->
        apiFailureResponse.failureType == FailureType.RESOURCE_NOT_FOUND ||
            apiFailureResponse.errorCode == 1002
    else -> false
}

fun ApiResult<*>.isNotAssociatedWithOrganizationUnit(): Boolean = when(this){
    is ApiResult.Failure -> apiFailureResponse.failureType == FailureType.NOT_ASSOCIATED_WITH_ORGANIZATION_UNIT_FAILURE
    else -> false
}

fun ApiResult<*>.isAccessDeniedFailure(): Boolean = when (this) {
    is ApiResult.Failure ->
        apiFailureResponse.failureType == FailureType.ACCESS_DENIED_FAILURE
    else -> false
}

/**
 * Builds a Failure that sets only UNKNOWN_FAILURE by name, so every other callback Failure field
 * takes its default.
 */
fun <D> createUnknownFailure(apiType: ApiType): ApiResult<D> = ApiResult.Failure(
    OrchestratorApiCallback.Failure(
        failureType = FailureType.UNKNOWN_FAILURE
    ),
    apiType
)

/**
 * The data default is evaluated as an unchecked cast of this.data at each call, even for Failure
 * or ErrorResult, where it goes unused; callers can pass data to replace it.
 */
fun <D> OrchestratorApiCallback.toOrchestratorApiDataResponse(
    apiType: ApiType,
    data: D = this.data as D
): ApiResult<D> = when (this) {
    is OrchestratorApiCallback.Success<*> -> ApiResult.Success(data, apiType)
    is OrchestratorApiCallback.Failure -> ApiResult.Failure(this, apiType)
    is OrchestratorApiCallback.ErrorResult -> ApiResult.ErrorResult(this, apiType)
}

/**
 * Maps the same three cases as above, but a Success always carries Unit and drops the callback
 * payload.
 */
fun OrchestratorApiCallback.toOrchestratorApiResponse(apiType: ApiType): ApiResult<Unit> = when (this) {
    is OrchestratorApiCallback.Success<*> -> ApiResult.Success(Unit, apiType)
    is OrchestratorApiCallback.Failure -> ApiResult.Failure(this, apiType)
    is OrchestratorApiCallback.ErrorResult -> ApiResult.ErrorResult(this, apiType)
}
