/*
 * Declares reading device biometric settings, toggling lock and biometrics, and adding or removing
 * named biometric keys.
 */
package com.talsavio.realm.favorite

import com.talsavio.realm.models.DeviceBiometricSettingsModel

interface SecuritySettingsStore {
    fun getSettings(): DeviceBiometricSettingsModel
    fun setLockEnabled(value: Boolean)
    fun setBiometricsEnabled(value: Boolean)
    fun addBiometricsKey(key: String)
    fun removeBiometricsKey(key: String)
}
