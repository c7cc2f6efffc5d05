package com.talsavio.orchestrator.api.callback

import okhttp3.Headers

sealed class ApiResult {
    /**
     * headers is a plain constructor parameter and is not stored.
     */
    class Success<out T>(val value: T, headers: Headers? = null) : ApiResult()
    class Failure(
        val errorCode: Int = -1,
        val failureType: ApiCallback.FailureType,
        val failureMessage: String? = null
    ) : ApiResult()
    class ErrorResult(
        val apiErrorType: ApiCallback.ErrorType
    ) : ApiResult()

    /** The value of a success, or null */
    val data: Any? @JvmName("dataOrNull") get() = (this as? Success<*>)?.value

    val isSuccess: Boolean get() = this is Success<*>

    /** Returns the data if successful, or null in case of failure */
    fun <D> getData(): D? {
        /**
         * D is erased, so a wrong D is not caught here and fails where the value is used.
         */
        return (this as? Success<*>)?.value as? D
    }
}
