/*
 * Holds a replaceable in-memory list of service infos. setServices replaces the contents, and
 * getServices returns the backing list itself, not a copy.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.response.ServiceInfo

class ServiceInfoCache : ServiceInfoListSource {
    private val services: ArrayList<ServiceInfo> = ArrayList()

    override fun setServices(services: List<ServiceInfo>) {
        this.services.clear()
        this.services.addAll(services)
    }

    override fun getServices(): List<ServiceInfo> = services
}
