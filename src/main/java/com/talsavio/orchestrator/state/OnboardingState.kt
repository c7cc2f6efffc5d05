/*
 * Contract for reading and setting two onboarding flags, completion and tour dismissal.
 */
package com.talsavio.orchestrator.state

interface OnboardingState {
    fun isOnboardingCompleted(): Boolean
    fun resetOnboarding()
    fun isTourDismissed(): Boolean
    fun dismissTour()
}
