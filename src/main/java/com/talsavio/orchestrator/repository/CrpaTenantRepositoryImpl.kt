/*
 * Resolves the Cloud RPA service list in two network steps and stores the result. getServices
 * first fetches discovery info on the IO dispatcher. On success it records CloudRpa as the login
 * type and follows the discovery's tenantsUrl to fetch the actual service list, which is written
 * to the service storage before being returned. setServiceUrl is separate: it points the session
 * store and the URL interceptor at a chosen base URL, so later requests go there.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.ApiResult as ApiResults
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.DiscoveryApi
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.toOrchestratorApiDataResponse
import com.talsavio.orchestrator.data.model.response.DiscoveryInfo
import com.talsavio.orchestrator.data.model.response.ServiceInfo
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.ServiceInfoListSource
import com.talsavio.preferences.session.SessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CrpaTenantRepositoryImpl(
    private val cloudRpaService: DiscoveryApi,
    private val cloudRpaServicesStorage: ServiceInfoListSource,
    private val loginTypeStorage: LoginTypeSource,
    private val urlInterceptor: UrlInterceptor,
    private val userPreferenceStorage: SessionStore,
    private val analyticsSuperPropertiesRefresher: AnalyticsPropertyProvider,
) : ServiceInfoSource {
    /**
     * Writes the URL to persisted session preferences and to the interceptor, then re-reports
     * analytics properties so they reflect the new base URL.
     */
    override fun setServiceUrl(url: String) {
        url?.let {
            userPreferenceStorage.setUrlBase(url)
            urlInterceptor.setUrl(it)

            // Url changed - refresh analytics properties
            analyticsSuperPropertiesRefresher.reportProperties()
        }
    }

    override suspend fun getServices(): ApiResult<List<ServiceInfo>> {
        val response =
            withContext(Dispatchers.IO) {
                performAndHandleApiRequest(cloudRpaService.getDiscovery())
            }

        // A failed discovery call returns early with LoadingState, so the login type is not
        // changed and no tenant request is made.
        if (!response.isSuccess) {
            return response.toOrchestratorApiDataResponse(ServiceInfoSource.LoadingState)
        }
        // Set only after discovery succeeds and before the tenant list is fetched, so it stays
        // CloudRpa even if the second request fails.
        loginTypeStorage.loginType = LoginType.CloudRpa

        return handleFetchDiscoverySuccess(response.getData<DiscoveryInfo>())
    }

    /**
     * Single-service lookup by name, converted with IdleState rather than the LoadingState used by
     * the list path.
     */
    override suspend fun getService(name: String): ApiResult<ServiceInfo> =
        withContext(Dispatchers.IO) {
            performAndHandleApiRequest(cloudRpaService.getService(name)).toOrchestratorApiDataResponse(ServiceInfoSource.IdleState)
        }

    private suspend fun handleFetchDiscoverySuccess(response: DiscoveryInfo?): ApiResult<List<ServiceInfo>> {
        response?.tenantsUrl?.let { tenantsUrl ->
            val apiResponse =
                withContext(Dispatchers.IO) {
                    performAndHandleApiRequest(cloudRpaService.getServices(tenantsUrl))
                }

            // When the response yields no data, an empty list is passed to setServices, so the
            // storage is still written on an unsuccessful tenant call.
            val services = apiResponse.getData<List<ServiceInfo>>() ?: listOf()
            cloudRpaServicesStorage.setServices(services)

            return apiResponse.toOrchestratorApiDataResponse(ServiceInfoSource.LoadingState, services)
        }

        // Reached when discovery succeeded but carried no tenantsUrl (or no body); reported as
        // RESOURCE_NOT_FOUND with LoadingState.
        Logger2.error("CrpaTenantRepository", "Tenant url was null")
        return ApiResult.Failure(
            ApiResults.Failure(failureType = ApiCallback.FailureType.RESOURCE_NOT_FOUND),
            ServiceInfoSource.LoadingState
        )
    }
}
