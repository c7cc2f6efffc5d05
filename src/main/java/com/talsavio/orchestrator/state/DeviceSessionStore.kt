/*
 * Implements DeviceSession by delegating both members to AppSettings: the flag reads
 * isQuickTabTasksTutorialCompleted and clearDeviceData calls setQuickTabTasksTutorialCompleted.
 */
package com.talsavio.orchestrator.state

import com.talsavio.preferences.d.AppSettings

class DeviceSessionStore(private val devicePreferences: AppSettings) : DeviceSession {
    override val isDeviceRegistered: Boolean
        get() = devicePreferences.isQuickTabTasksTutorialCompleted()

    override fun clearDeviceData() {
        devicePreferences.setQuickTabTasksTutorialCompleted()
    }
}
