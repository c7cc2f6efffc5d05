/*
 * Turns the outcome of a biometric prompt into a screen event, based on a mode the host screen
 * sets first through setMode. The mode starts as NONE, which acts like REGISTRATION. handleCancel
 * enables biometrics in the repository before emitting FINISH, except in AUTHORIZATION. handleBack
 * emits LOGIN_CONFIRM only in AUTHORIZATION.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.biometric

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talsavio.orchestrator.repository.LoginStateProvider

class BiometricViewModel(
    private val biometricRepository: LoginStateProvider
) : ViewModel() {

    enum class Mode {
        NONE, REGISTRATION, AUTHORIZATION
    }

    enum class BiometricEvent {
        FINISH,
        LOGIN_CONFIRM
    }

    /**
     * Assigning value must happen on the main thread, and LiveData keeps the last event, so an
     * observer that subscribes again receives it once more.
     */
    private val _events = MutableLiveData<BiometricEvent>()
    val events: LiveData<BiometricEvent> = _events

    private var mode: Mode = Mode.NONE

    fun setMode(mode: Mode) {
        this.mode = mode
    }

    fun handleBack() {
        when (mode) {
            Mode.REGISTRATION -> _events.value = BiometricEvent.FINISH
            Mode.AUTHORIZATION -> _events.value = BiometricEvent.LOGIN_CONFIRM
            Mode.NONE -> _events.value = BiometricEvent.FINISH
        }
    }

    fun handleCancel() {
        when (mode) {
            Mode.REGISTRATION -> {
                biometricRepository.enableBiometrics()
                _events.value = BiometricEvent.FINISH
            }
            Mode.AUTHORIZATION -> _events.value = BiometricEvent.FINISH
            Mode.NONE -> {
                biometricRepository.enableBiometrics()
                _events.value = BiometricEvent.FINISH
            }
        }
    }
}
