/*
 * Describes a service and its tenant service instances; every field defaults to null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceInfo(
    val id: String? = null,
    val legacyId: Int? = null,
    val name: String? = null,
    val status: String? = null,
    val tenantServiceInstances: List<ServiceInstance>? = null,
    @Json(name = "tenant_url")
    val serviceUrl: String? = null
) {
    /**
     * Returns the first instance whose serviceType is exactly "orchestrator", or null.
     */
    fun findOrchestratorServiceInstance() = tenantServiceInstances?.find {
        it.serviceType == "orchestrator"
    }
}
