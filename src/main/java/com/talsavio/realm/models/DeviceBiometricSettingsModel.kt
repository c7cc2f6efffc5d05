/*
 * Biometric settings whose three fields default to false or an empty list.
 */
package com.talsavio.realm.models

data class DeviceBiometricSettingsModel(
    val isSsoBiometricsEnabled: Boolean = false,
    val onPremiseBiometricsKeyNames: List<String> = emptyList(),
    val onPremiseBiometricMigrationNeeded: Boolean = false,
)
