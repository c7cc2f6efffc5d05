/*
 * A fixed ApiResult failure for any data type D. It wraps a callback Failure of type
 * NO_CONTENT_FAILURE with ApiType.Fallback and takes no arguments.
 */
package com.talsavio.orchestrator.auth.interceptors

import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.ApiResult as CallResult
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType

class NoContentResponse<D> : ApiResult.Failure<D>(
        CallResult.Failure(failureType = ApiCallback.FailureType.NO_CONTENT_FAILURE),
        ApiType.Fallback
)
