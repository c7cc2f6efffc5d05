package com.talsavio.websockets.transport

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.X509TrustManager

/**
 * What a connection needs from the app, read again on every (re)connect.
 */
interface ConnectionDataProvider {
    fun url(): String
    fun isSamlEnabled(): Boolean
    fun authorizationHeader(): String
    fun accessToken(): String
    fun settingsValue(): String
    fun userFullName(): String
    fun unitId(): String
    fun verifier(): HostnameVerifier
    fun trustManager(): X509TrustManager
}
