/*
 * Creates Boolean LiveData seeded from PermissionRegistry and refreshes it only when the computed
 * grant state changes. The result can optionally be ANDed with an extra condition.
 */
package com.talsavio.orchestrator.misc

import androidx.lifecycle.MutableLiveData

fun createPermissionLiveData(permissionKey: String): MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
    setValue(PermissionRegistry.instance.isPermissionGranted(permissionKey))
}

fun createPermissionsListLiveData(permissionsList: PermissionsList): MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
    setValue(hasPermissions(permissionsList.allRequiredPermissions, permissionsList.optionalRequiredPermissions))
}

fun createPermissionKeysLiveData(permissionKeys: List<String>): MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
    setValue(PermissionRegistry.instance.areAllGranted(permissionKeys))
}

/**
 * True when every required key is granted and, if any optional keys are given, at least one of
 * them is granted too.
 */
private fun hasPermissions(
    permissionKeys: List<String>,
    optionalPermissionKeys: List<String>,
): Boolean {
    val registry = PermissionRegistry.instance
    val allGranted = registry.areAllGranted(permissionKeys)
    val optionalGranted = optionalPermissionKeys.isEmpty() ||
        registry.hasAnyGrantedPermission(optionalPermissionKeys)
    return allGranted && optionalGranted
}

fun List<PermissionValue>.findAndUpdateLiveDataWithPermissionValueIfDifferent(
    permissionKey: String,
    permissionLiveData : MutableLiveData<Boolean>,
    valueProvider : (() -> Boolean)? = null
) {
    // If no value in the list has this key, the LiveData is left untouched.
    find { it.permissionKey == permissionKey }?.let { permissionValue ->
        updateLiveDataIfChanged(permissionValue.hasPermission, permissionLiveData, valueProvider)
    }
}

fun updateLiveDataWithPermissions(
    permissionKeys: List<String>,
    optionalPermissionKeys: List<String> = emptyList(),
    permissionLiveData: MutableLiveData<Boolean>,
    valueProvider : (() -> Boolean)? = null
) = updateLiveDataIfChanged(hasPermissions(permissionKeys, optionalPermissionKeys), permissionLiveData, valueProvider)

private fun updateLiveDataIfChanged(granted: Boolean, liveData: MutableLiveData<Boolean>, valueProvider: (() -> Boolean)?) {
    // A null valueProvider counts as true, and the provider is only invoked when granted is true;
    // for example, granted true with a provider returning false yields false.
    val newValue = granted && (valueProvider?.invoke() ?: true)
    // Equal values are skipped so observers are not notified again; a never-set LiveData holds
    // null, so its first update always fires.
    if (newValue != liveData.value) {
        liveData.setValue(newValue)
    }
}
