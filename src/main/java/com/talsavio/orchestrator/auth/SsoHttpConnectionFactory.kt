/*
 * Supplies AppAuth with HTTPS connections that use a trust manager and hostname verifier injected
 * through Koin. A precondition rejects a non-https URI before any connection is opened. Each
 * connection gets a 15-second connect timeout, a 10-second read timeout and no automatic
 * redirects. The TLS setup lives in a companion object. Building its socket factory resolves the
 * trust manager from Koin's global context on first use of the class, so Koin must be started
 * before any connection is requested.
 */
package com.talsavio.orchestrator.auth

import android.net.Uri
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import net.openid.appauth.Preconditions
import net.openid.appauth.connectivity.ConnectionBuilder
import org.koin.core.context.GlobalContext

/**
 * Custom HTTP connection factory for AppAuth.
 */
internal class SsoHttpConnectionFactory : ConnectionBuilder {

    @Throws(IOException::class)
    override fun openConnection(uri: Uri): HttpURLConnection {
        Preconditions.checkNotNull(uri, "Url must not be null")
        Preconditions.checkArgument(HTTPS_SCHEME == uri.scheme, "Only https connections are permitted")
        val connection = URL(uri.toString()).openConnection() as HttpsURLConnection
        connection.run {
            connectTimeout = connectTimeoutMs
            readTimeout = readTimeoutMs
            // Redirect responses are handed back to AppAuth as they are rather than followed.
            instanceFollowRedirects = false
            sslSocketFactory = agnosticSslSocketFactory
            hostnameVerifier = hostnameVerifierLazy
        }
        return connection
    }

    private companion object TlsSetup {
        private const val HTTPS_SCHEME = "https"
        private val connectTimeoutMs = TimeUnit.SECONDS.toMillis(15).toInt()
        private val readTimeoutMs = TimeUnit.SECONDS.toMillis(10).toInt()
        private val trustManagerLazy: OrchestratorTrustManager by GlobalContext.get().inject()
        /**
         * Built once when the companion loads and shared by every connection, so the trust manager
         * is resolved eagerly here, not per request.
         */
        val agnosticSslSocketFactory = getAgnosticSslSocketFactory(trustManagerLazy)
        private val hostnameVerifierLazy: HostnameVerifier by GlobalContext.get().inject()

        private fun getAgnosticSslSocketFactory(trustManager: OrchestratorTrustManager): SSLSocketFactory {
            val trustManagers = arrayOf<TrustManager>(trustManager)
            // The context is initialized with only the injected trust manager and a fresh
            // SecureRandom.
            val context = SSLContext.getInstance("TLSv1.2")
            context.init(null, trustManagers, SecureRandom())
            return context.socketFactory
        }
    }
}
