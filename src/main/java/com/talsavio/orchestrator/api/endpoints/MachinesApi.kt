/*
 * Declares Retrofit calls that list machines through an OData filter, read runtime counts for one
 * folder and send a ToggleEnabled request for a machine name.
 */
package com.talsavio.orchestrator.api.endpoints

import com.talsavio.orchestrator.api.PathOverride
import com.talsavio.orchestrator.data.model.MachineEnableRequest
import com.talsavio.orchestrator.data.model.response.MachinesResponse
import com.talsavio.orchestrator.data.model.response.RuntimeCountsResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MachinesApi {

    /**
     * The caller's filter is sent as the $filter option, and Retrofit URL-encodes it.
     */
    @PathOverride("/odata/Machines")
    @GET("odata/Machines")
    fun getMachines(@Query("\$filter") filter: String): Call<MachinesResponse>


    /**
     * folderId fills the function argument, so 5 gives ...GetRuntimesForFolder(folderId=5).
     */
    @PathOverride("/odata/Machines/UiPath.Server.Configuration.OData.GetRuntimesForFolder(folderId=-1))")
    @GET("odata/Machines/UiPath.Server.Configuration.OData.GetRuntimesForFolder(folderId={folderId})")
    fun getRuntimesForFolder(@Path("folderId") folderId: Int?): Call<RuntimeCountsResponse>

    /**
     * The single quotes around {machineName} make it an OData string key, so ROBOT1 gives
     * odata/LicensesRuntime('ROBOT1')/...ToggleEnabled; the MachineEnableRequest goes in the body.
     */
    @PathOverride("/odata/LicensesRuntime(machineKey)/UiPath.Server.Configuration.OData.ToggleEnabled")
    @POST("odata/LicensesRuntime('{machineName}')/UiPath.Server.Configuration.OData.ToggleEnabled")
    fun toggleEnabled(
        @Path("machineName") machineName: String,
        @Body request: MachineEnableRequest
    ): Call<Void>
}
