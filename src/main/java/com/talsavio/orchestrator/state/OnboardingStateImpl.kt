/*
 * Maps the flags onto AppSettings tutorial flags: isOnboardingCompleted and dismissTour both use
 * the favorite process tutorial flag, while isTourDismissed and resetOnboarding both use the quick
 * tab processes tutorial flag.
 */
package com.talsavio.orchestrator.state

import com.talsavio.preferences.d.AppSettings

class OnboardingStateImpl(private val devicePreferenceStorage: AppSettings) :
    OnboardingState {
    override fun isOnboardingCompleted(): Boolean {
        return devicePreferenceStorage.isFavoriteProcessTutorialCompleted()
    }

    override fun resetOnboarding() {
        devicePreferenceStorage.setQuickTabProcessesTutorialCompleted()
    }

    override fun isTourDismissed(): Boolean {
        return devicePreferenceStorage.isQuickTabProcessesTutorialCompleted()
    }

    override fun dismissTour() {
        devicePreferenceStorage.setFavoriteProcessTutorialCompleted()
    }
}
