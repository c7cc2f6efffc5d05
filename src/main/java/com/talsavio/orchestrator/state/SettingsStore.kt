/*
 * Declares app preference flags and the last URL; beta availability is read-only, unlike the other
 * members.
 */
package com.talsavio.orchestrator.state

interface SettingsStore {
    var isBetaEnabled: Boolean
    val isBetaAvailable: Boolean
    var isShowHints: Boolean
    var isShowTips: Boolean
    var isOfflineMode: Boolean
    var isAutoRefresh: Boolean
    var lastUrl: String?
    var isRememberLogin: Boolean
}
