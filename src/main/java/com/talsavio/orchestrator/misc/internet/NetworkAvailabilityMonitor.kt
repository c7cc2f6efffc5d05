/*
 * Registers itself as a ConnectivityManager network callback for cellular or Wi-Fi networks and
 * passes each onAvailable on to the listener. start and stop may be called in any order and any
 * number of times: start always unregisters first, and stop ignores the error for a callback that
 * isn't registered.
 */
package com.talsavio.orchestrator.misc.internet

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class NetworkAvailabilityMonitor(
    context: Context,
    private val internetDetectionListener: InternetAvailableListener,
    private val connectivityManager: ConnectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager,
    private val networkRequest: NetworkRequest = NetworkRequest.Builder().apply {
        /**
         * When a request has several transport types, a network with any one of them matches, so
         * either cellular or Wi-Fi qualifies.
         */
        addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    }.build()
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        // This can fire once for each matching network, including at registration when one is
        // already connected, so the listener may be called repeatedly.
        internetDetectionListener.onInternetAvailable()
    }

    fun start() {
        // Registering the same callback object twice throws, so any earlier registration is
        // removed first.
        stop()
        connectivityManager.registerNetworkCallback(networkRequest, this)
    }

    fun stop() {
        try {
            // This throws IllegalArgumentException if the callback was never registered or is
            // already removed, and that case is swallowed.
            connectivityManager.unregisterNetworkCallback(this)
        } catch (ignored: IllegalArgumentException) {
            // no-op
        }
    }
}
