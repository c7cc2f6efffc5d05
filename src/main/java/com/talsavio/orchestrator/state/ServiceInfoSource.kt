/*
 * Declares saving, reading and clearing one selected service info.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.response.ServiceInfo

interface ServiceInfoSource {
    fun saveServiceInfo(serviceInfo: ServiceInfo)
    fun getServiceInfo(): ServiceInfo?
    fun clearServiceInfo()
}
