/*
 * Declares one capability query that implementers answer through isEnabled.
 */
package com.talsavio.orchestrator.feature

interface FeatureToggle {
    fun isEnabled(): Boolean
}
