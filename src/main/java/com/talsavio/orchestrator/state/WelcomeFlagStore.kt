/*
 * Backs the welcome flag with the AppSettings process tutorial flag: clearWelcomeFlag marks that
 * tutorial completed and isWelcomeShown reads it back.
 */
package com.talsavio.orchestrator.state

import com.talsavio.preferences.d.AppSettings

class WelcomeFlagStore(private val devicePreferenceStorage: AppSettings) :
    WelcomeFlagStorage {
    override fun clearWelcomeFlag() {
        devicePreferenceStorage.setProcessTutorialCompleted()
    }

    override fun isWelcomeShown(): Boolean {
        return devicePreferenceStorage.isProcessTutorialCompleted()
    }
}
