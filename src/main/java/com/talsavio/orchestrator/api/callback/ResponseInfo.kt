package com.talsavio.orchestrator.api.callback

import com.talsavio.orchestrator.auth.interceptors.getTagFromAnnotation
import retrofit2.Call
import retrofit2.Response

// ResponseInfo contains the data required to both peek and process API response of type T.
// Getting a new instance will not consume the response body
internal data class ResponseInfo<T> constructor(
        internal val call: Call<T>,
        private val response: Response<T>,
        internal val attemptToRefreshToken: Boolean,
        internal val attemptToRefreshTokenOnNoContent: Boolean,
        internal val noContentIsFailure: Boolean,
        internal val noDataIsFailure: Boolean
) {
        /**
         * These are captured when the instance is created. The response itself stays private, so
         * callers read only these fields.
         */
        internal val code = response.code()
        internal val body = response.body()
        internal val headers = response.headers()
        internal val bodyText = response.raw().request.getTagFromAnnotation()
        internal val errorBody = response.errorBody()
}
