/*
 * Contract for holding navigation state parsed from a launch intent until pendingDestination reads
 * it and clear resets it, with a target tenant kept separately.
 */
package com.talsavio.orchestrator.misc.eventmap

import android.content.Intent

interface NotificationHandler {
    val pendingDestination: NotificationDestination?
    fun handleIntent(intent: Intent)
    fun getDestinationForFragmentKey(fragmentKey: String): NotificationDestination?
    fun clearTargetTenant()
    fun setTargetTenant(tenantName: String)
    fun clear()
    fun getTargetTenant(): String?
}
