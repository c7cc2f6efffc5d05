/*
 * Copies a ServiceInfo, taking tenantServiceInstances from the given instance, or null when it is
 * null.
 */
package com.talsavio.orchestrator.misc.extensions

import com.talsavio.orchestrator.data.model.response.ServiceInfo

fun ServiceInfo.mergeWithServiceInstance(serviceInstance: ServiceInfo?): ServiceInfo {
    return copy(tenantServiceInstances = serviceInstance?.tenantServiceInstances)
}
