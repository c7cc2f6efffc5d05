/*
 * Lists process schedules that match an OData filter, sets their enabled state by posting a
 * request body to the SetEnabled action, and deletes one schedule by key. Both write calls return
 * Void, so success shows only in the response status.
 */
package com.talsavio.orchestrator.api.endpoints

import com.talsavio.orchestrator.api.PathOverride
import com.talsavio.orchestrator.data.model.EnableOrDisableJobRequest
import com.talsavio.orchestrator.data.model.response.SchedulesResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Process schedule management endpoints.
 */
interface ProcessScheduleApi {

    @PathOverride("/odata/ProcessSchedules")
    @GET("odata/ProcessSchedules")
    fun getProcessSchedules(
        @Query("\$filter") filter: String?
    ): Call<SchedulesResponse>

    @PathOverride("/odata/ProcessSchedules/UiPath.Server.Configuration.OData.SetEnabled")
    @POST("odata/ProcessSchedules/UiPath.Server.Configuration.OData.SetEnabled")
    fun setEnabled(
        @Body request: EnableOrDisableJobRequest
    ): Call<Void>

    /**
     * scheduleId is a String placed between the parentheses, so "42" yields
     * odata/ProcessSchedules(42).
     */
    @PathOverride("/odata/ProcessSchedules(-1)")
    @DELETE("odata/ProcessSchedules({scheduleId})")
    fun deleteProcessSchedule(
        @Path("scheduleId") scheduleId: String
    ): Call<Void>
}
