package com.talsavio.orchestrator.auth.interceptors

import com.talsavio.orchestrator.api.data.ResultOrigin
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.network.callback.CallResult
import com.talsavio.orchestrator.api.network.result.ApiResult

/**
 * A ready-made NO_CONTENT_FAILURE result marked with Fallback origin. No network response is
 * behind it.
 */
class NoContentResponse<D> : ApiResult.Failure<D>(
        CallResult.Failure(failureType = ApiCallback.FailureType.NO_CONTENT_FAILURE),
        ResultOrigin.Fallback
)
