package com.talsavio.orchestrator.auth.interceptors

import com.talsavio.core.Logger2
import com.talsavio.core.CoroutineScopes
import com.talsavio.core.breadcrumbs.Breadcrumbs
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.app.environment.AppEnvironment
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.net.URL

const val URL_INTERCEPTOR = "UrlInterceptor"

class UrlInterceptor(  private val loginTypeStorage: LoginTypeSource,
                       private val applicationRestartChecker: AppEnvironment) : Interceptor {

    private var baseUrl: HttpUrl? = null
    private var scheme: String? = null
    private var host: String? = null
    private var port: Int = 0

    /**
     * Applies the root of the base url to the request passed in.
     * @param request The current request being sent
     * @return The request with the new url applied
     */
    private fun applyBaseUrl(request: Request): Request {
        val cloudUrl = baseUrl?.let { URL(it.scheme, it.host, it.port, "/") }
        return applyCloudUrl(request, cloudUrl?.toHttpUrlOrNull())
    }

    /**
    * Applies the cloud url to the request passed in, keeping the request's path segments and query parameters.
    * @param request The current request being sent
    * @param expectedUrl The url which should be used for this request
    * @return The request with the new url applied, or the unchanged request if no url could be built
    */
    private fun applyCloudUrl(request: Request, expectedUrl: HttpUrl?): Request {
        val currentUrl = request.url

        val currentPathSegments = currentUrl.pathSegments
        val currentParamNames = currentUrl.queryParameterNames

        val newUrl = expectedUrl?.newBuilder()?.apply {
            currentPathSegments.forEach { addPathSegment(it) }
            currentParamNames.forEach {
                // Only the first value of a repeated query parameter is copied.
                addQueryParameter(it, currentUrl.queryParameter(it))
            }
        }?.build()

        return if (newUrl == null) {
            logUrlException("Cloud url was null", currentUrl.toString())
            request
        } else {
            request.newBuilder().apply { url(newUrl) }.build()
        }
    }

    private fun applyConfiguredUrl(request: Request): Request {
        val currentUrl = request.url

        val newUrl = currentUrl.newBuilder().apply {
            // Qualified so the builder's own members don't shadow the interceptor's fields.
            val scheme = this@UrlInterceptor.scheme
            // A missing scheme or host is only reported; the request keeps its own.
            if(scheme == null) logUrlException("Scheme was null", currentUrl.toString()) else scheme(scheme)

            val host = this@UrlInterceptor.host
            if(host == null) logUrlException("Host was null", currentUrl.toString()) else host(host)

            val port = this@UrlInterceptor.port
            // A parsed port always includes the scheme default, so 0 only means setUrl found no
            // valid url.
            if(port > 0) port(port)
            // A server under a sub-path (https://host/orchestrator) keeps that path before the request's.
            this@UrlInterceptor.baseUrl?.encodedPath?.trimEnd('/')?.takeIf { it.isNotEmpty() }?.let { encodedPath(it + currentUrl.encodedPath) }
        }.build()

        return request.newBuilder().apply { url(newUrl) }.build()
    }

    private fun logUrlException(message: String, url: String) =
        Logger2.logMessageAndReport(
            URL_INTERCEPTOR,
            "logUrlException",
            "Error intercepting url ($url): $message",
            IllegalStateException("Error intercepting url: $message")
        )

    /**
     * @return Whether a host has been set or not yet.
     */
    fun hasHost(): Boolean {
        return host != null
    }

    /**
     * Sets the base url, scheme, host and port to use for later requests.
     * @param url The url to configure for use
     */
    fun setUrl(url: String) {
        Breadcrumbs.addBreadcrumb(URL_INTERCEPTOR, "set url $url")

        // Null for unparsable or non-http(s) urls, which clears every field and makes hasHost
        // false.
        val baseUrl = url.toHttpUrlOrNull()

        this.baseUrl = baseUrl
        this.scheme = baseUrl?.scheme
        this.host = baseUrl?.host
        this.port = baseUrl?.port ?: 0
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (!hasHost()) {
            // No host configured yet: run the restart check and send the request unchanged
            CoroutineScopes.applicationScope.launch {
                applicationRestartChecker.checkForRestart()
            }
            return chain.proceed(request)
        }

        // CloudRpa licensing paths keep the full base url, other CloudRpa paths get only its
        // scheme and host; other login types swap scheme, host and port.
        val url = when(loginTypeStorage.loginType){
            LoginType.CloudRpa -> {
                if (requiresLicenseHeader(request.url.encodedPath)) {
                    applyCloudUrl(request, baseUrl)
                } else {
                    applyBaseUrl(request)
                }
            }
            else -> applyConfiguredUrl(request)
        }

        return chain.proceed(url)
    }
}
