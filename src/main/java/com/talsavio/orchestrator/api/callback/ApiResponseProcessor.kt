/*
 * Runs a Retrofit call as a suspend function and turns its outcome into an ApiResult. Successful
 * responses go through processSuccessResponse, non-successful ones through processFailureResponse,
 * and thrown exceptions through mapException. An expired-authorization failure, or a 204 when the
 * caller asks for it, can trigger one token refresh and a single retry on a cloned call with
 * refreshing disabled, so retries cannot chain. Errors and some failure types are reported to
 * analytics before being returned, and the notification lifecycle observer is stopped for each
 * request and restarted afterwards.
 */
package com.talsavio.orchestrator.api.callback

import com.squareup.moshi.JsonEncodingException
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.apierror.trackApiErrorResponseEvent
import com.talsavio.analytics.apierror.trackApiFailureResponseEvent
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.api.callback.ApiCallback.ErrorType
import com.talsavio.orchestrator.api.callback.ApiCallback.ErrorType.*
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType
import com.talsavio.orchestrator.api.callback.ApiCallback.FailureType.*
import com.talsavio.orchestrator.auth.interceptors.TokenRefreshHandler
import com.talsavio.orchestrator.auth.interceptors.TokenRefreshListener
import com.talsavio.orchestrator.auth.interceptors.getTagFromAnnotation
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustException
import com.talsavio.orchestrator.notification.NotificationLifecycle
import com.talsavio.orchestrator.BuildConfig
import com.talsavio.orchestrator.misc.getEndpointFromUrl
import com.talsavio.orchestrator.misc.extensions.isValidOrNotLocalHostUrl
import okhttp3.Headers
import org.koin.core.context.GlobalContext
import retrofit2.Call
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.HttpURLConnection.HTTP_NO_CONTENT
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The call is cloned because a Retrofit Call can run only once. Both refresh flags are false on
 * the retry, so a second expired-token response ends as a Failure instead of another refresh. If
 * the refresh fails, the retry lambda from the caller builds the result from the original
 * response.
 */
private suspend fun <T> attemptToRefreshAccessTokenAndRetry(info: ResponseInfo<T>, retry: () -> ApiResult): ApiResult {
    val wasRefreshed = waitForTokenRefresh()
    return if (wasRefreshed) {
        performAndHandleApiRequest(
            call = info.call.clone(),
            attemptToRefreshToken = false,
            attemptToRefreshTokenOnNoContent = false,
            noContentIsFailure = info.noContentIsFailure,
            noDataIsFailure = info.noDataIsFailure
        )
    } else {
        retry()
    }
}

/**
 * Turns the listener-based refresh into a suspension that lasts until one listener callback
 * resumes it: true on success, false on failure. The handler is looked up in the global Koin
 * context on every call.
 */
private suspend fun waitForTokenRefresh() =
    suspendCoroutine<Boolean> { continuation ->
        val tokenRefreshHandler: TokenRefreshHandler by GlobalContext.get().inject()

        Logger2.verbose("ApiResponseProcessor", "Waiting for token refresh attempt.")
        tokenRefreshHandler.requestRefresh(object : TokenRefreshListener {
            override fun onFailure(exception: Exception) {
                Logger2.verbose("ApiResponseProcessor", "Refresh completed & failure. Done waiting.")
                continuation.resume(false)
            }

            override fun onSuccess() {
                Logger2.verbose("ApiResponseProcessor", "Refresh completed & successful. Done waiting.")
                continuation.resume(true)
            }
        })
    }

/**
 * requestUrl is passed on to reportError as the analytics tag, while the URL comes from the call's
 * own request.
 */
private fun <T> errorResponse(call: Call<T>, requestUrl: String?, errorType: ErrorType, throwable: Throwable?): ApiResult.ErrorResult {
    Logger2.info("ApiResponseProcessor", "Encountered Error: $errorType")
    reportError(call.request().url.toUri().toString(), requestUrl, errorType, throwable)
    if (throwable != null) Logger2.wtf("ApiResponseProcessor", throwable)
    return ApiResult.ErrorResult(errorType)
}

/**
 * Callers here pass either the code parsed from the error body or -1, so code is not necessarily
 * the HTTP status.
 */
private fun <T> httpFailureResponse(call: Call<T>, requestUrl: String?, code: Int,
                                    failureType: FailureType, message: String?): ApiResult.Failure {
    reportFailure(call.request().url.toUri().toString(), requestUrl, failureType, message)
    if(message == null) {
        Logger2.info("ApiResponseProcessor", "Received Failure: $failureType - $code")
    } else {
        Logger2.info("ApiResponseProcessor", "Received Failure: $failureType - $code Failure Message: $message")
    }
    return ApiResult.Failure(code, failureType, message)
}

/**
 * A cause of OrchestratorTrustException maps to the recoverable variant. Any other cause,
 * including null, maps to SSL_HANDSHAKE_ERROR.
 */
private fun <T> sslHandshakeResponse(call: Call<T>, requestUrl: String?, throwable: SSLHandshakeException): ApiResult.ErrorResult = throwable.cause.let {
    if (it is OrchestratorTrustException) errorResponse(call, requestUrl, SSL_HANDSHAKE_RECOVERABLE_ERROR, throwable)
    else errorResponse(call, requestUrl, SSL_HANDSHAKE_ERROR, throwable)
}

/**
 * value can be null when the caller allows a missing body or no content. The response headers are
 * kept in the result.
 */
private fun <T> successResponse(value: T?, responseInfo: ResponseInfo<T>): ApiResult {
    Logger2.info("ApiResponseProcessor", "Received Success Response: $value")
    return ApiResult.Success(value, responseInfo.headers)
}

/**
 * The given type is replaced by NO_INTERNET_ERROR whenever isOnline() returns false.
 */
private fun resolveNetworkError(errorType: ErrorType) = if (!isOnline()) NO_INTERNET_ERROR
                                                        else errorType

/**
 * Only the presence of the header name is checked, not its value.
 */
private fun isMaintenanceMode(headers: Headers) = headers.names().contains("X-UIPATH-Maintenance")

/**
 * With the defaults, an expired authorization is refreshed once, a 204 counts as success, and a
 * missing body on any other success code becomes NO_DATA_FAILURE.
 */
suspend fun <T> performAndHandleApiRequest(
    call: Call<T>,
    attemptToRefreshToken: Boolean = true,
    attemptToRefreshTokenOnNoContent: Boolean = false,
    noContentIsFailure: Boolean = false,
    noDataIsFailure: Boolean = true
): ApiResult {
    // The observer is resolved before the try block so that finally can always restart it.
    val notificationLifecycleObserver: NotificationLifecycle = GlobalContext.get().get()
    return try {
        notificationLifecycleObserver.stop()

        val response = call.awaitResponse()
        val info = ResponseInfo(call, response, attemptToRefreshToken, attemptToRefreshTokenOnNoContent,
            noContentIsFailure, noDataIsFailure)

        if (response.isSuccessful) processSuccessResponse<T>(info)
        else processFailureResponse<T>(info)
    } catch (throwable: Throwable) {
        // Cancellation is rethrown so coroutine cancellation still propagates. Every other
        // throwable, including one raised while processing the response, becomes an ApiResult.
        if (throwable is CancellationException) throw throwable
        mapException(call, call.request().getTagFromAnnotation(), throwable)
    } finally {
        notificationLifecycleObserver.start()
    }
}

/**
 * The JvmName is needed because this extension and the top-level function would otherwise compile
 * to static methods with the same JVM signature.
 */
@JvmName("performAndHandleApiRequestOn")
suspend fun <T> Call<T>.performAndHandleApiRequest(
    attemptToRefreshToken: Boolean = true,
    attemptToRefreshTokenOnNoContent: Boolean = false,
    noContentIsFailure: Boolean = false,
    noDataIsFailure: Boolean = true
): ApiResult = performAndHandleApiRequest(this, attemptToRefreshToken, attemptToRefreshTokenOnNoContent,
    noContentIsFailure, noDataIsFailure)

/**
 * Branch order matters only through subtyping. For example, a JsonEncodingException becomes a
 * Failure with code -1 and MALFORMED_DATA_FAILURE rather than an ErrorResult.
 */
private fun <T> mapException(call: Call<T>, url: String?, throwable: Throwable): ApiResult = when (throwable) {
    is ConnectException -> errorResponse(call, url, resolveNetworkError(CONNECTION_ERROR), throwable)
    is SSLHandshakeException -> sslHandshakeResponse(call, url, throwable)
    is SSLPeerUnverifiedException -> errorResponse(call, url, SSL_HANDSHAKE_ERROR, throwable)
    is SocketTimeoutException -> errorResponse(call, url, ErrorType.TIMEOUT_ERROR, throwable)
    is UnknownHostException -> errorResponse(call, url, resolveNetworkError(UNKNOWN_HOST_ERROR), throwable)
    is JsonEncodingException -> httpFailureResponse(call, url, -1, MALFORMED_DATA_FAILURE, null)
    else -> errorResponse(call, url, UNKNOWN_ERROR, throwable)
}

private suspend fun <T> processFailureResponse(info: ResponseInfo<T>): ApiResult {
    val code = info.code
    val errorBody = parseErrorBody(info.errorBody)
    val failureMessage = errorBody?.failureMessage
    // -1 is used when the error body cannot be parsed or carries no code.
    val errorCode = errorBody?.errorCode ?: -1
    val failureType = mapFailureType(code, errorCode, info.headers)

    return when {
        // The refresh path is taken only for AUTHORIZATION_EXPIRED_FAILURE while refreshing is
        // still allowed. The lambda rebuilds the original failure if the refresh does not succeed.
        failureType == AUTHORIZATION_EXPIRED_FAILURE && info.attemptToRefreshToken -> attemptToRefreshAccessTokenAndRetry(info) {
            handleFailureResponse(info, errorCode, failureType, failureMessage)
        }
        else -> {
            handleFailureResponse(info, errorCode, failureType, failureMessage)
        }
    }
}

/**
 * The maintenance header is checked first, so even a 200 becomes MAINTENANCE_MODE_ERROR. For
 * example, a 200 with a null body and noDataIsFailure true gives Failure(-1, NO_DATA_FAILURE). A
 * 204 refreshes if attemptToRefreshTokenOnNoContent is set, otherwise fails if noContentIsFailure
 * is set, otherwise succeeds with a null value.
 */
private suspend fun <T> processSuccessResponse(info: ResponseInfo<T>): ApiResult {
    val code = info.code
    val body = info.body
    return when {
        isMaintenanceMode(info.headers) -> errorResponse(
            call = info.call, requestUrl = info.bodyText, errorType = MAINTENANCE_MODE_ERROR, throwable = Throwable("Orchestrator is in Maintenance Mode"))
        code != HTTP_NO_CONTENT -> {
            if (body == null) {
                if (info.noDataIsFailure) {
                    handleFailureResponse(info, -1, NO_DATA_FAILURE, null)
                } else {
                    successResponse(body, info)
                }
            } else {
                successResponse(body, info)
            }
        }
        info.attemptToRefreshTokenOnNoContent -> attemptToRefreshAccessTokenAndRetry(info) { handleFailureResponse(info, -1, NO_CONTENT_FAILURE, null) }
        info.noContentIsFailure -> handleFailureResponse(info, -1, NO_CONTENT_FAILURE, null)
        else -> successResponse(body, info)
    }
}

/**
 * Analytics are skipped for a null URL or throwable, for timeouts, for an unknown host while
 * offline, and for URLs that fail isValidOrNotLocalHostUrl. Without a tag, the endpoint derived
 * from the URL is used instead.
 */
private fun reportError(url: String?, tag: String?, errorType: ErrorType, throwable: Throwable?) {
    if (url != null && throwable != null &&
        throwable !is SocketTimeoutException &&
        !(throwable is UnknownHostException && !isOnline())
        && url.isValidOrNotLocalHostUrl()) {
        val analyticsGateway: AnalyticsGateway by GlobalContext.get().inject()
        analyticsGateway.trackApiErrorResponseEvent(url, tag ?: getEndpointFromUrl(url), errorType.toString(), throwable)
    }
}

/**
 * Only these four failure types are reported. An absent tag falls back to the endpoint taken from
 * the URL, which is still computed in production even though the URL itself is dropped there.
 */
private fun reportFailure(url: String?, tag: String?, failureType: FailureType, message: String?) {
    if (url != null && (failureType == RESOURCE_NOT_FOUND ||
                failureType == INTERNAL_SERVER_FAILURE ||
                failureType == NO_CONTENT_FAILURE ||
                failureType == UNKNOWN_FAILURE)) {
        val analyticsGateway: AnalyticsGateway by GlobalContext.get().inject()
        // the full request URL is only reported outside production builds
        val tempRequestUrl = if (BuildConfig.FLAVOR != "production") url else null

        analyticsGateway.trackApiFailureResponseEvent(tempRequestUrl, tag ?: getEndpointFromUrl(url), failureType.name, message)
    }
}

/**
 * An explicit MAINTENANCE_MODE_FAILURE becomes an ErrorResult. Otherwise the maintenance header
 * overrides any failure type with MAINTENANCE_MODE_FAILURE while keeping code and message.
 */
private fun <T> handleFailureResponse(info: ResponseInfo<T>, code: Int, failureType: FailureType, message: String?) = when {
    failureType == MAINTENANCE_MODE_FAILURE -> errorResponse(
        call = info.call,
        requestUrl = info.bodyText,
        errorType = MAINTENANCE_MODE_ERROR,
        throwable = Throwable("Orchestrator is in Maintenance Mode"))
    isMaintenanceMode(info.headers) -> httpFailureResponse(info.call, info.bodyText, code, MAINTENANCE_MODE_FAILURE, message)
    else -> httpFailureResponse(info.call, info.bodyText, code, failureType, message)
}
