/*
 * Declares a device registration flag and a call for clearing device data.
 */
package com.talsavio.orchestrator.state

interface DeviceSession {
    val isDeviceRegistered: Boolean

    fun clearDeviceData()
}
