/*
 * Contract for a welcome flag that can be read and cleared.
 */
package com.talsavio.orchestrator.state

interface WelcomeFlagStorage {
    fun clearWelcomeFlag()
    fun isWelcomeShown(): Boolean
}
