/*
 * Declares the suspend calls that fetch robot statistics and license data, each wrapped in an
 * ApiResult, plus two ApiType singletons for the idle and refreshing states.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.data.model.RobotStatModel
import com.talsavio.orchestrator.data.model.response.LicenseDataResponse

internal interface RobotInfoSource {
    suspend fun getRobotStats(): ApiResult<List<RobotStatModel>>
    suspend fun getLicenseData(): ApiResult<LicenseDataResponse>

    object RobotInfoIdle : ApiType()
    object RobotInfoRefreshing : ApiType()
}
