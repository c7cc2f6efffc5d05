/*
 * Fetches robot statistics and license data through LicenseApi on the IO dispatcher. Each request
 * is run and handled by performAndHandleApiRequest, then converted into an ApiResult tagged with a
 * RobotInfoSource marker. The class keeps no state of its own besides the service, so the two
 * methods can be called in any order.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.LicenseApi
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.toOrchestratorApiDataResponse
import com.talsavio.orchestrator.data.model.RobotStatModel
import com.talsavio.orchestrator.data.model.response.LicenseDataResponse
import com.talsavio.orchestrator.misc.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LicenseRepositoryImpl(private val licenseService: LicenseApi) :
    RobotInfoSource {

    override suspend fun getRobotStats(): ApiResult<List<RobotStatModel>> {
        // The user name is read before switching to the IO dispatcher, so UserManager is queried
        // on the caller's coroutine context.
        val userName = UserManager.instance.getCurrentUserFullName()
        val response = withContext(Dispatchers.IO) {
            // The second argument is the same fixed string on every call. The request is executed
            // and handled inside the IO context, so only the handled response leaves it.
            licenseService.getLicenseStats(userName, "7")
                .performAndHandleApiRequest()
        }
        // Stats are mapped with RobotInfoIdle, while getLicenseData maps with RobotInfoRefreshing.
        return response.toOrchestratorApiDataResponse(RobotInfoSource.RobotInfoIdle)
    }

    override suspend fun getLicenseData(): ApiResult<LicenseDataResponse> {
        val response = withContext(Dispatchers.IO) {
            // Unlike getLicenseStats, this request takes no user argument.
            licenseService.getLicense().performAndHandleApiRequest()
        }
        return response.toOrchestratorApiDataResponse(RobotInfoSource.RobotInfoRefreshing)
    }
}
