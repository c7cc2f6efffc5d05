/*
 * Keeps the selected service info in memory and stores it as Moshi JSON in a SessionStore, along
 * with its name as the tenant display name. Reads use the in-memory value first and decode the
 * stored JSON only when that is null.
 */
package com.talsavio.orchestrator.state

import com.squareup.moshi.Moshi
import com.talsavio.orchestrator.data.model.response.ServiceInfo
import com.talsavio.preferences.session.SessionStore

class ServiceInfoStore(userPreferenceStorage: SessionStore) : ServiceInfoSource {
    private val userPreferences: SessionStore = userPreferenceStorage
    private var cachedServiceInfo: ServiceInfo? = null
    private val serviceInfoJsonAdapter = Moshi.Builder()
        .build()
        .adapter(ServiceInfo::class.java)

    override fun saveServiceInfo(serviceInfo: ServiceInfo) {
        cachedServiceInfo = serviceInfo
        // A null name is stored as an empty string.
        userPreferences.setTenantDisplayName(serviceInfo.name ?: "")
        userPreferences.setSelectedServiceInfo(serviceInfoJsonAdapter.toJson(serviceInfo))
    }

    override fun getServiceInfo(): ServiceInfo? {
        if (cachedServiceInfo == null) {
            val serializedValue = userPreferences.getSelectedServiceInfo()
            // An empty stored value means nothing was saved, so null is returned; if decoding
            // gives null, the cache stays null and the next call reads storage again.
            if (serializedValue.isNotEmpty()) {
                cachedServiceInfo = serviceInfoJsonAdapter.fromJson(serializedValue)
            }
        }
        return cachedServiceInfo
    }

    override fun clearServiceInfo() {
        userPreferences.clearSelectedServiceInfo()
        // Clears the stored JSON and the cache but not the tenant display name that
        // saveServiceInfo wrote.
        cachedServiceInfo = null
    }
}
