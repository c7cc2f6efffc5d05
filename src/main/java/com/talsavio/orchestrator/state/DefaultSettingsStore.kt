/*
 * Holds app settings as plain in-memory fields with fixed defaults, so values last only as long as
 * this instance.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.presentation.ui.main.settings.isNotProduction

class DefaultSettingsStore : SettingsStore {
    override var isBetaEnabled: Boolean = false
    /**
     * Recomputed on every read: true only when isNotProduction() holds and beta is enabled.
     */
    override val isBetaAvailable: Boolean get() = isNotProduction() && isBetaEnabled

    override var isShowHints: Boolean = true
    override var isShowTips: Boolean = true
    override var isOfflineMode: Boolean = false
    override var isAutoRefresh: Boolean = true
    override var lastUrl: String? = null
    override var isRememberLogin: Boolean = false
}
