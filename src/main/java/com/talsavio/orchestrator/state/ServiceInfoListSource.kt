/*
 * Declares replacing and reading a list of service info entries.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.response.ServiceInfo

interface ServiceInfoListSource {
    fun setServices(services: List<ServiceInfo>)
    fun getServices(): List<ServiceInfo>
}
