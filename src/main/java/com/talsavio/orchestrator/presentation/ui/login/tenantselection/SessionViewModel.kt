/*
 * Holds session actions for the login selection screen. It can log out both the runtime and the
 * disk auth token stores. It also emits a one-off APP_LAUNCH event when the device-action store
 * contains that type, which the fragment shows as a rate-app dialog.
 */
package com.talsavio.orchestrator.presentation.ui.login.tenantselection

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.UrlValidationListener
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.realm.models.DeviceActionType

class SessionViewModel(
    appShortcutsManager: UrlValidationListener,
    private val deviceActionCountsRepository: RealmItemStore,
    private val runtimeAuthStorage: AuthTokenSource,
    private val diskAuthStorage: AuthTokenSource,
) : ViewModel() {

    /**
     * Its current value also gates recordAppLaunch, so a held value blocks further emits.
     */
    private val actionCountResult = SingleLiveEvent<DeviceActionType>()
    val actionCountLiveData: LiveData<DeviceActionType>
        get() = actionCountResult

    init {
        // Runs once, when the view model is created.
        appShortcutsManager.clearCallback()
    }

    /**
     * Sets APP_LAUNCH only when no value is held and the store contains that type; otherwise the
     * call does nothing, so repeated refreshes do not emit again.
     */
    private fun recordAppLaunch() {
        if (actionCountResult.value != null) return
        if (deviceActionCountsRepository.contains(DeviceActionType.APP_LAUNCH)) {
            if (actionCountResult.value == null) {
                actionCountResult.value = DeviceActionType.APP_LAUNCH
            }
        }
    }

    fun clearAuthTokens(clear: Boolean) {
        // false leaves both stores untouched.
        if (clear) {
            runtimeAuthStorage.logout()
            diskAuthStorage.logout()
        }
    }

    fun refreshOnStart() {
        recordAppLaunch()
    }

    fun refreshOnLogin() {
        recordAppLaunch()
    }
}
