/*
 * Stores device lock and biometric settings in Realm: every call opens a transaction, gets the
 * record from findOrCreateBiometricSettings and reads or changes it. getSettings returns a
 * converted model, the two flags go through updateExpanded and updateEnabled, and biometric key
 * names live in the record's tags list.
 */
package com.talsavio.realm.favorite

import com.talsavio.realm.models.DeviceBiometricSettingsModel
import com.talsavio.realm.query.findOrCreateBiometricSettings
import com.talsavio.realm.query.toBiometricSettingsModel

class RealmSecuritySettingsStore : SecuritySettingsStore {

    override fun getSettings(): DeviceBiometricSettingsModel {
        var settings = DeviceBiometricSettingsModel()
        RealmTransactions.runTransaction { realm ->
            val model = realm.findOrCreateBiometricSettings()
            settings = model.toBiometricSettingsModel()
        }
        return settings
    }

    override fun setLockEnabled(value: Boolean) {
        RealmTransactions.runTransaction { realm ->
            val model = realm.findOrCreateBiometricSettings()
            model.updateExpanded(value)
        }
    }

    override fun setBiometricsEnabled(value: Boolean) {
        RealmTransactions.runTransaction { realm ->
            val model = realm.findOrCreateBiometricSettings()
            model.updateEnabled(value)
        }
    }

    override fun addBiometricsKey(onPremiseBiometricsKeyName: String) {
        RealmTransactions.runTransaction { realm ->
            val model = realm.findOrCreateBiometricSettings()
            val keys = model.tags
            // The contains check keeps tags free of duplicate names, so adding the same key twice
            // stores it once.
            if (!keys.contains(onPremiseBiometricsKeyName)) {
                keys.add(onPremiseBiometricsKeyName)
            }
        }
    }

    override fun removeBiometricsKey(onPremiseBiometricsKeyName: String) {
        RealmTransactions.runTransaction { realm ->
            val model = realm.findOrCreateBiometricSettings()
            // Removing a name that is not in tags leaves the list unchanged.
            model.tags.remove(onPremiseBiometricsKeyName)
        }
    }
}
