/*
 * Holds the state of the environment picker and applies a save. loadEnvironments seeds the
 * selection from the stored environment. selectEnvironment replaces the selection only when the
 * pick differs. save writes the pick, logs out both token sources, clears the id token tied to the
 * old environment's API URL, then sets saveEvent for the activity to restart. save expects
 * loadEnvironments to have run; with no selection it still logs out and fires the event.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.ServerEnvironment
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.preferences.secure.IdTokenStore

class EnvironmentSettingsViewModel(
    private val environmentStorage: EnvironmentSource,
    private val runtimeAuthStorage: AuthTokenSource,
    private val diskAuthStorage: AuthTokenSource,
    private val identityServiceIdTokenTracker: IdTokenStore
) : ViewModel() {

    private val _selection = MutableLiveData<EnvironmentSelection>()
    private val _saveEvent = SingleLiveEvent<Unit>()

    val selection: LiveData<EnvironmentSelection> get() = _selection
    val saveEvent: LiveData<Unit> get() = _saveEvent

    fun loadEnvironments() {
        _selection.value = EnvironmentSelection(
            environments = ServerEnvironment.values().toList(),
            selectedEnvironment = environmentStorage.environment
        )
    }

    fun selectEnvironment(newSelectedEnvironment: ServerEnvironment) {
        // Comparing first stops a spinner callback for the already chosen environment from
        // emitting a new value.
        if (newSelectedEnvironment != _selection.value?.selectedEnvironment) {
            _selection.value = EnvironmentSelection(
                environments = ServerEnvironment.values().toList(),
                selectedEnvironment = newSelectedEnvironment
            )
        }
    }

    fun save() {
        // Persist environment if changed
        val currentEnvironment = environmentStorage.environment
        val selectedEnvironment = _selection.value?.selectedEnvironment
        if (selectedEnvironment != null && selectedEnvironment != environmentStorage.environment) {
            environmentStorage.environment = selectedEnvironment
        }

        // Wipe runtime and disk tokens
        runtimeAuthStorage.logout()
        // Logout runs even when the environment is unchanged, so saving the same environment still
        // signs the user out.
        diskAuthStorage.logout()

        // Clear the id token for the previous environment's API URL
        identityServiceIdTokenTracker.clearIdToken(currentEnvironment.apiUrl)

        _saveEvent.value = Unit
    }
}
