/*
 * Routes each Retrofit outcome to one of three abstract hooks: onSuccess with a non-null body,
 * onApiFailure with an ApiFailure, or onError with an ErrorType. Successful responses are checked
 * for a maintenance header, a 204 and an empty body. Error responses are parsed with
 * parseErrorBody and classified by mapFailureType. Transport exceptions are sorted by type, and
 * isOnline tells an offline device apart from a server it cannot reach. Before a hook runs, errors
 * and some failures are reported to analytics, and the full URL is left out in the production
 * flavor. onResponse and onFailure first store the call, the headers and an endpoint tag, and the
 * reporting code and the scanner getters read these later, so an instance holds state for one
 * call.
 */
package com.talsavio.orchestrator.api.callback

import com.squareup.moshi.JsonEncodingException
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.apierror.trackApiErrorResponseEvent
import com.talsavio.analytics.apierror.trackApiFailureResponseEvent
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.BuildConfig
import com.talsavio.orchestrator.auth.interceptors.getTagFromAnnotation
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustException
import com.talsavio.orchestrator.misc.extensions.isValidOrNotLocalHostUrl
import com.talsavio.orchestrator.misc.getEndpointFromUrl
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.Headers
import org.koin.core.context.GlobalContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Retrofit callback that maps responses and errors to success, failure and error events */
abstract class ApiCallback<T>(private val allowNoContent: Boolean = true) : Callback<T> {

    companion object {
        /**
         * Only the presence of this header name is checked, not its value, and it can appear on
         * successful and unsuccessful responses alike.
         */
        private const val MAINTENANCE_MODE_HEADER = "X-UIPATH-Maintenance"
    }

    // The root scope is resolved now, the analytics instance on first use
    private val analytics: AnalyticsGateway by GlobalContext.get().let { koin ->
        lazy(LazyThreadSafetyMode.NONE) { koin.get<AnalyticsGateway>() }
    }

    /**
     * Transport-level or maintenance conditions delivered through onError; no usable HTTP answer
     * is assumed.
     */
    enum class ErrorType {
        CONNECTION_ERROR,
        SSL_HANDSHAKE_ERROR,
        SSL_HANDSHAKE_RECOVERABLE_ERROR,
        TIMEOUT_ERROR,
        UNKNOWN_HOST_ERROR,
        NO_INTERNET_ERROR,
        MAINTENANCE_MODE_ERROR,
        UNKNOWN_ERROR
    }

    /**
     * Outcomes where the server answered (or a body could not be decoded), delivered through
     * onApiFailure.
     */
    enum class FailureType {
        GENERIC_FAILURE,
        NO_DATA_FAILURE,
        MALFORMED_DATA_FAILURE,
        AUTHORIZATION_EXPIRED_FAILURE,
        ACCESS_DENIED_FAILURE,
        RESOURCE_NOT_FOUND,
        INTERNAL_SERVER_FAILURE,
        UNKNOWN_FAILURE,
        BASIC_AUTH_NOT_SUPPORTED_FAILURE,
        NO_CONTENT_FAILURE,
        ORGANIZATION_UNIT_REQUIRED_FAILURE,
        NOT_ASSOCIATED_WITH_ORGANIZATION_UNIT_FAILURE,
        UNKNOWN_ORG_UNIT_FAILURE,
        MAINTENANCE_MODE_FAILURE,
        SERVICE_UNAVAILABLE_FAILURE
    }

    /**
     * errorCode is the code parsed from the error body, or -1 when the body had none or could not
     * be parsed.
     */
    data class ApiFailure(
        val errorCode: Int = -1,
        val failureType: FailureType,
        val failureMessage: String? = null
    )

    /**
     * Stays null until onResponse or onFailure runs, so notifyFailure or handleError invoked
     * earlier finds no URL and skips analytics.
     */
    protected var call: Call<T>? = null
    private var headers: Headers? = null
    /**
     * Holds the endpoint tag taken from the request annotation, not the URL; the local requestUrl
     * values below shadow it, so reporting reads it as this.requestUrl and falls back to
     * getEndpointFromUrl when it is null.
     */
    private var requestUrl: String? = null

    abstract fun onError(errorType: ErrorType)
    abstract fun onApiFailure(failure: ApiFailure)
    abstract fun onSuccess(value: T)

    private fun Headers.hasMaintenanceHeader(): Boolean {
        return names().contains(MAINTENANCE_MODE_HEADER)
    }

    /**
     * Reports to analytics before onError runs, so the report still happens if the subclass hook
     * throws.
     */
    private fun handleError(errorType: ErrorType, t: Throwable?) {
        Logger2.i("ApiCallback", "Encountered Error: $errorType")
        val requestUrl = call?.request()?.url?.toString()
        reportError(requestUrl, errorType, t)
        t?.let { Logger2.wtf("ApiCallback", it) }
        onError(errorType)
    }

    /**
     * Open so subclasses can intercept failures; an override that skips this body also skips
     * analytics reporting and onApiFailure.
     */
    protected open fun notifyFailure(
        errorCode: Int = -1,
        failureType: FailureType,
        failureMessage: String? = null
    ) {
        val requestUrl = call?.request()?.url?.toString()
        reportFailure(requestUrl, failureType, failureMessage)
        if (failureMessage == null) {
            Logger2.i("ApiCallback", "Received Failure: $failureType - $errorCode")
        } else {
            Logger2.i("ApiCallback", "Received Failure: $failureType - $errorCode Failure Message: $failureMessage")
        }
        onApiFailure(ApiFailure(errorCode, failureType, failureMessage))
    }

    /**
     * Maintenance takes precedence: a mapped maintenance code becomes an onError, while a
     * maintenance header on any other failure replaces its type with MAINTENANCE_MODE_FAILURE but
     * keeps the code and message.
     */
    private fun handleResponseFailure(
        response: Response<T>,
        failureType: FailureType,
        errorCode: Int,
        failureMessage: String?
    ) {
        if (failureType == FailureType.MAINTENANCE_MODE_FAILURE) {
            handleError(ErrorType.MAINTENANCE_MODE_ERROR, Throwable("Orchestrator is in Maintenance Mode"))
        } else if (response.headers().hasMaintenanceHeader()) {
            notifyFailure(
                errorCode = errorCode,
                failureType = FailureType.MAINTENANCE_MODE_FAILURE,
                failureMessage = failureMessage
            )
        } else {
            notifyFailure(
                errorCode = errorCode,
                failureType = failureType,
                failureMessage = failureMessage
            )
        }
    }

    /**
     * A handshake failure caused by OrchestratorTrustException is reported as recoverable, so the
     * caller can handle it differently from other handshake failures.
     */
    private fun handleSslHandshakeError(t: SSLHandshakeException) {
        when (t.cause) {
            is OrchestratorTrustException -> {
                handleError(ErrorType.SSL_HANDSHAKE_RECOVERABLE_ERROR, t)
            }

            else -> {
                handleError(ErrorType.SSL_HANDSHAKE_ERROR, t)
            }
        }
    }

    protected open fun handleSuccess(value: T) {
        Logger2.i("ApiCallback", "Received Success Response: $value")
        onSuccess(value)
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        this.call = call
        this.headers = response.headers()
        // The endpoint tag is read from the request inside the raw OkHttp response, which is the
        // request actually sent.
        requestUrl = response.raw().request.getTagFromAnnotation()
        if (response.isSuccessful) {
            handleResponse(response)
        } else {
            handleErrorResponse(response)
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        this.call = call
        // Set the tag to prepare to map is as analytics event
        requestUrl = call.request().getTagFromAnnotation()
        // ConnectException and UnknownHostException are split by isOnline, so both become
        // NO_INTERNET_ERROR when there is no wifi or cellular transport. A JsonEncodingException
        // is treated as a malformed-data failure, not an error, and reportFailure does not send it
        // to analytics.
        when (t) {
            is ConnectException -> {
                val errorType =
                    if (isOnline()) ErrorType.CONNECTION_ERROR else ErrorType.NO_INTERNET_ERROR
                handleError(errorType, t)
            }

            is SSLHandshakeException -> {
                handleSslHandshakeError(t)
            }

            is SSLPeerUnverifiedException -> {
                handleError(ErrorType.SSL_HANDSHAKE_ERROR, t)
            }

            is SocketTimeoutException -> {
                handleError(ErrorType.TIMEOUT_ERROR, t)
            }

            is UnknownHostException -> {
                val errorType =
                    if (isOnline()) ErrorType.UNKNOWN_HOST_ERROR else ErrorType.NO_INTERNET_ERROR
                handleError(errorType, t)
            }

            is JsonEncodingException -> {
                notifyFailure(failureType = FailureType.MALFORMED_DATA_FAILURE)
            }

            else -> {
                handleError(ErrorType.UNKNOWN_ERROR, t)
            }
        }
    }

    /**
     * Example: a 400 whose body holds errorCode 1101 maps to ORGANIZATION_UNIT_REQUIRED_FAILURE; a
     * 400 with no parsable body gets errorCode -1 and GENERIC_FAILURE.
     */
    private fun handleErrorResponse(response: Response<T>) {
        val code = response.code()
        val parsed = parseErrorBody(response.errorBody())
        val failureMessage = parsed?.failureMessage
        val errorCode = parsed?.errorCode ?: -1
        val failureType = mapFailureType(code, errorCode, response.headers())
        handleResponseFailure(response, failureType, errorCode, failureMessage)
    }

    /**
     * The order matters: the maintenance header wins over everything, then a 204 when
     * allowNoContent is set. With allowNoContent false, a 204 has a null body in Retrofit and so
     * ends as NO_DATA_FAILURE.
     */
    private fun handleResponse(response: Response<T>) {
        val code = response.code()
        val value = response.body()
        if (response.headers().hasMaintenanceHeader()) {
            handleError(ErrorType.MAINTENANCE_MODE_ERROR, Throwable("Orchestrator is in Maintenance Mode"))
        } else if (allowNoContent && code == 204) {
            notifyFailure(failureType = FailureType.NO_CONTENT_FAILURE)
        } else if (value == null) {
            notifyFailure(failureType = FailureType.NO_DATA_FAILURE)
        } else {
            handleSuccess(value)
        }
    }

    private fun reportError(requestUrl: String?, errorType: ErrorType, t: Throwable?) {
        if (requestUrl == null || t == null) {
            return
        }
        // && binds tighter than ||, so timeouts are never reported, while an unknown host is
        // skipped only when the device is offline.
        if (t is SocketTimeoutException || t is UnknownHostException && !isOnline()) {
            return
        }
        if (requestUrl.isValidOrNotLocalHostUrl()) {
            analytics.trackApiErrorResponseEvent(
                url = requestUrl.takeUnless { BuildConfig.FLAVOR == "production" },
                endpoint = this.requestUrl ?: getEndpointFromUrl(requestUrl),
                errorType = errorType.toString(),
                throwable = t
            )
        }
    }

    /**
     * Only the four types listed are sent to analytics; authorization, access-denied, maintenance
     * and the other failures are logged but not tracked.
     */
    private fun reportFailure(
        requestUrl: String?,
        failureType: FailureType,
        failureMessage: String?
    ) {
        if (requestUrl == null) {
            return
        }
        val validFailureType =
            failureType in listOf(
                FailureType.RESOURCE_NOT_FOUND,
                FailureType.INTERNAL_SERVER_FAILURE,
                FailureType.NO_CONTENT_FAILURE,
                FailureType.UNKNOWN_FAILURE
            )
        if (validFailureType && requestUrl.isValidOrNotLocalHostUrl()) {
            analytics.trackApiFailureResponseEvent(
                url = requestUrl.takeUnless { BuildConfig.FLAVOR == "production" },
                endpoint = this.requestUrl ?: getEndpointFromUrl(requestUrl),
                failureType = failureType.name,
                message = failureMessage
            )
        }
    }

    /**
     * headers is assigned only in onResponse, so after onFailure it still holds the previous
     * response's headers, or null.
     */
    protected fun getHeadersForScanner() = headers

    protected fun getCallForScanner() = call
}
