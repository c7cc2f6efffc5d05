/*
 * Declares the pair of operations for producing an analytics property map and reporting it.
 */
package com.talsavio.orchestrator.app.analytics

import java.util.HashMap

interface AnalyticsPropertyProvider {
    fun buildProperties(): HashMap<String, String>
    fun reportProperties()
}
