/*
 * Declares the Retrofit calls for service discovery: one fixed discovery_ route relative to the
 * base URL, and two calls whose full address the caller supplies per request.
 */
package com.talsavio.orchestrator.api.endpoints

import com.talsavio.orchestrator.api.PathOverride
import com.talsavio.orchestrator.data.model.response.DiscoveryInfo
import com.talsavio.orchestrator.data.model.response.ServiceInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface DiscoveryApi {

    @PathOverride("/getDiscovery")
    @GET("discovery_")
    fun getDiscovery(): Call<DiscoveryInfo>

    @PathOverride("/getServices")
    @GET
    fun getServices(
        @Url url: String,
        @Query("serviceType") serviceType: String = "orchestrator"
    ): Call<List<ServiceInfo>>

    @PathOverride("/getService")
    @GET
    fun getService(@Url url: String): Call<ServiceInfo>
}
