/*
 * A callback for when a network connection becomes available.
 */
package com.talsavio.orchestrator.misc.internet

interface InternetAvailableListener {
    fun onInternetAvailable()
}
