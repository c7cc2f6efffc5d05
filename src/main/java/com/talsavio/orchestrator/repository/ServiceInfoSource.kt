/*
 * Declares suspending fetches of all services or of one by id, each wrapped in ApiResult, a setter
 * for the service URL, and two ApiType state markers.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.response.ServiceInfo
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType

interface ServiceInfoSource {
    object IdleState : ApiType()
    object LoadingState : ApiType()

    suspend fun getServices(): ApiResult<List<ServiceInfo>>
    suspend fun getService(id: String): ApiResult<ServiceInfo>
    fun setServiceUrl(serviceUrl: String)
}
