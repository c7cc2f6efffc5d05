package com.talsavio.websockets

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * A TLS socket factory that trusts what the given trust manager trusts.
 */
fun createSslSocketFactory(trustManager: X509TrustManager): SSLSocketFactory =
    SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }.socketFactory

fun X509TrustManager.getSocketFactory(): SSLSocketFactory = createSslSocketFactory(this)
