/*
 * Fetches session statistics from the monitoring API and turns the handled response into an
 * ApiResult holding a list of StatModel.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.MonitoringApi
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.toOrchestratorApiDataResponse
import com.talsavio.orchestrator.data.model.StatModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IdentityServiceRepositoryImpl(private val dashboardStatService: MonitoringApi) : StatsRepository {
    override suspend fun getStats(): ApiResult<List<StatModel>> {
        // The request and its handling run on Dispatchers.IO. The conversion, given
        // StatsRepository.EmptyStats, runs afterwards in the caller's context.
        return withContext(Dispatchers.IO) {
            return@withContext dashboardStatService.getSessionsStats().performAndHandleApiRequest(false)
        }.toOrchestratorApiDataResponse(StatsRepository.EmptyStats)
    }
}
