package com.talsavio.orchestrator.network.result

import com.talsavio.orchestrator.api.callback.ApiResult as OrchestratorApiCallback

/**
 * Every variant carries the ApiType of the call that produced it.
 */
sealed class ApiResult<out D>(
    val apiType: ApiType
) {
    class Success<out D>(private val data: D, apiType: ApiType) : ApiResult<D>(apiType) {
        /** Returns the data as the caller's type; the cast is unchecked, so only a null value yields null. */
        fun <D> dataOrNull(): D? = data as? D
    }
    /**
     * Open, unlike the other variants, so specific failures can extend it.
     */
    open class Failure<out D>(val apiFailureResponse: OrchestratorApiCallback.Failure, apiType: ApiType) : ApiResult<D>(apiType)
    class ErrorResult<out D>(val error: OrchestratorApiCallback.ErrorResult, apiType: ApiType) : ApiResult<D>(apiType)
}
