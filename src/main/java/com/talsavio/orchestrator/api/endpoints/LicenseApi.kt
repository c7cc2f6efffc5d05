/*
 * Declares Retrofit calls that read the license settings and the per-tenant license usage
 * statistics.
 */
package com.talsavio.orchestrator.api.endpoints

import com.talsavio.orchestrator.api.PathOverride
import com.talsavio.orchestrator.data.model.RobotStatModel
import com.talsavio.orchestrator.data.model.response.LicenseDataResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface LicenseApi {

    @PathOverride("/odata/Settings/UiPath.Server.Configuration.OData.GetLicense")
    @GET("odata/Settings/UiPath.Server.Configuration.OData.GetLicense")
    fun getLicense(): Call<LicenseDataResponse>

    /**
     * Both query values are strings, so callers format numbers themselves; tenantId "1" and days
     * "7" give api/stats/GetLicenseStats?tenantId=1&days=7.
     */
    @PathOverride("/api/stats/GetLicenseStats")
    @GET("api/stats/GetLicenseStats")
    fun getLicenseStats(@Query("tenantId") tenantId: String, @Query("days") days: String): Call<List<RobotStatModel>>
}
