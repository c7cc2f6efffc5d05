/*
 * Sends the HTTP side of an SSE hub connection: a negotiate POST, a handshake POST and plain
 * message POSTs, all run asynchronously through one shared OkHttpClient. Each public method builds
 * a Request and hands it to enqueue. It then turns the status code, reason and body text into a
 * single onResult call, with an error string in place of data on failure. The client's in-memory
 * cookie jar stores cookies from responses and sends matching ones back on later requests, so
 * cookies set during negotiate return on the handshake and message calls. Results arrive on
 * OkHttp's callback threads, not on the caller's thread.
 */
package com.talsavio.websockets.sse.client

import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.websockets.connection.core.sse.models.HandshakeResponseMessage
import com.talsavio.websockets.connection.core.sse.models.NegotiateResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

internal class SseHttpClient {
    private val httpClient =
        OkHttpClient.Builder().apply {
            // Every request from this instance shares this one jar, so cookies last as long as the
            // SseHttpClient and are never written to disk.
            cookieJar(InMemoryCookieJar())
        }.build()

    /**
     * Reduces both outcomes of an asynchronous call to two callbacks; onSuccess fires for any HTTP
     * status, so each caller does its own status check.
     */
    private fun enqueue(
        request: Request,
        onSuccess: (Int, String, String?) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(
                call: Call,
                e: IOException,
            ) {
                // Passes on the wrapped cause when there is one, so the caller's message shows the
                // underlying error.
                onError(e.cause ?: e)
            }

            override fun onResponse(
                call: Call,
                response: Response,
            ) {
                val responseBody = response.body
                if (responseBody != null) {
                    // use closes the body after string() has read all of it into memory.
                    responseBody.use {
                        onSuccess(response.code, response.message, it.string())
                    }
                } else {
                    onSuccess(response.code, response.message, null)
                }
            }
        })
    }

    private fun buildNegotiateUrl(
        baseUrl: String,
        negotiateVersion: Int,
    ): String {
        val queryIndex = baseUrl.indexOf('?')
        // Because queryIndex must be above zero, a '?' at index 0 does not count as the start of a
        // query.
        val urlWithoutQuery = if (queryIndex > 0) baseUrl.substring(0, queryIndex) else baseUrl
        val baseWithSlash = if (urlWithoutQuery[urlWithoutQuery.length - 1] == '/') urlWithoutQuery else "$urlWithoutQuery/"
        var negotiateUrl = "${baseWithSlash}negotiate"
        if (queryIndex > 0) {
            negotiateUrl += baseUrl.substring(queryIndex)
        }
        // The check searches the whole original URL, path included, not only the query.
        if (!baseUrl.contains("negotiateVersion")) {
            negotiateUrl += if (negotiateUrl.contains("?")) {
                "&negotiateVersion=$negotiateVersion"
            } else {
                "?negotiateVersion=$negotiateVersion"
            }
        }
        return negotiateUrl
    }

    /**
     * On a 200 the body is parsed; on any other status or an I/O failure onResult gets null and a
     * message. A 200 whose body fails to parse gives null for both arguments.
     */
    fun sendHandshake(
        headers: Headers,
        url: String,
        onResult: (HandshakeResponseMessage?, String?) -> Unit,
    ) {
        val serializedHandshake = createHandshakeRequest()
        val request =
            Request
                .Builder()
                .apply {
                    url(url)
                    headers(headers)
                    post(serializedHandshake.toRequestBody("text/plain".toMediaType()))
                }.build()
        enqueue(
            request = request,
            onSuccess = { code: Int, message: String, body: String? ->
                if (code == HttpURLConnection.HTTP_OK) {
                    onResult(
                        parseHandshakeResponse(body),
                        null,
                    )
                } else {
                    onResult(null, "Failed to perform handshake: $code : $message : $body")
                }
            },
            onError = {
                onResult(null, "Failed to perform handshake: ${it.localizedMessage}")
            },
        )
    }

    /**
     * Success is reported as onResult(null); a non-200 status or an I/O failure gives a message
     * with the code, reason and body where available.
     */
    fun sendMessage(
        headers: Headers,
        url: String,
        bodyContent: String,
        onResult: (String?) -> Unit,
    ) {
        val request =
            Request
                .Builder()
                .apply {
                    url(url)
                    headers(headers)
                    post(
                        bodyContent.toRequestBody(
                            "text/plain".toMediaType(),
                        ),
                    )
                }.build()
        enqueue(
            request = request,
            onSuccess = { code: Int, message: String, body: String? ->
                if (code == HttpURLConnection.HTTP_OK) {
                    onResult(null)
                } else {
                    onResult("Failed to send message: $code : $message : $body")
                }
            },
            onError = {
                onResult("Failed to send message: ${it.localizedMessage}")
            },
        )
    }

    /**
     * Negotiation needs both a 200 and a non-null body; a body that cannot be parsed produces the
     * parse-failure message.
     */
    fun negotiate(
        headers: Headers,
        url: String,
        negotiateVersion: Int,
        onResult: (NegotiateResponse?, String?) -> Unit,
    ) {
        val negotiateUrl = buildNegotiateUrl(url, negotiateVersion)

        // OkHttp's url() throws IllegalArgumentException for a URL it cannot parse; that case is
        // logged and reported, and the method returns without calling onResult.
        val request =
            try {
                Request
                    .Builder()
                    .apply {
                        url(negotiateUrl)
                        // An empty body is sent because OkHttp requires a body for a POST.
                        post(ByteArray(0).toRequestBody())
                        headers(headers)
                    }.build()
            } catch (e: IllegalArgumentException) {
                Logger2.instance.logMessageAndReport("SseHttpClient", "sendNegotiationRequest", "Invalid url: $url", e)
                return
            }

        enqueue(
            request = request,
            onSuccess = { code: Int, message: String, body: String? ->
                if (code == HttpURLConnection.HTTP_OK && body != null) {
                    val negotiationData = parseNegotiateResponse(body)
                    if (negotiationData != null) {
                        onResult(negotiationData, null)
                    } else {
                        onResult(null, "Failed to parse negotiation data")
                    }
                } else {
                    onResult(null, "Failed to negotiate connection: $code : $message : $body")
                }
            },
            onError = {
                onResult(null, "Failed to negotiate connection: ${it.localizedMessage}")
            },
        )
    }

    /**
     * Guards its list with one lock because concurrent calls on the shared client can reach the
     * jar at the same time.
     */
    private class InMemoryCookieJar : CookieJar {
        private val cookies = ArrayList<Cookie>()
        private val lock: Lock = ReentrantLock()

        override fun loadForRequest(url: HttpUrl): List<Cookie> =
            lock.withLock {
                val outputCookies = ArrayList<Cookie>()
                val toRemoveCookies = ArrayList<Cookie>()
                // Expired cookies are collected during the same pass that gathers matching ones.
                // They are removed after the loop so the list is not changed while it is being
                // iterated.
                cookies.forEach { cookie ->
                    if (cookie.expiresAt < System.currentTimeMillis()) {
                        toRemoveCookies.add(cookie)
                        return@forEach
                    }

                    if (cookie.matches(url)) {
                        outputCookies.add(cookie)
                    }
                }

                cookies.removeAll(toRemoveCookies)
                return@withLock outputCookies
            }

        override fun saveFromResponse(
            url: HttpUrl,
            new: List<Cookie>,
        ) {
            lock.withLock {
                new.forEach { newCookie ->
                    var existingPassThrough = false
                    // A new cookie replaces the first stored cookie that has the same name and
                    // matches the response URL; otherwise it is appended, so same-named cookies
                    // for other hosts or paths stay side by side.
                    for (cookieIndex in 0 until cookies.size) {
                        val existingCookie = cookies[cookieIndex]
                        // check if this new cookie matches an existing one (based on the cookie
                        // name), if yes, replace.
                        if (newCookie.name == existingCookie.name && existingCookie.matches(url)) {
                            cookies[cookieIndex] = newCookie
                            existingPassThrough = true
                            break
                        }
                    }

                    if (!existingPassThrough) {
                        cookies.add(newCookie)
                    }
                }
            }
        }
    }
}
