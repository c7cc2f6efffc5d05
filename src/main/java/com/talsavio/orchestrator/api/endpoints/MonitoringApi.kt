/*
 * Declares the Retrofit reads for monitoring jobs, alerts, queue processing and statistics. Jobs
 * and alerts take their OData $top, $filter and $orderby options from the caller. The queue and
 * stats calls take no parameters, and their query is fixed in the path.
 */
package com.talsavio.orchestrator.api.endpoints

import com.talsavio.orchestrator.api.PathOverride
import com.talsavio.orchestrator.data.model.StatModel
import com.talsavio.orchestrator.data.model.response.AlertsResponse
import com.talsavio.orchestrator.data.model.response.JobsResponse
import com.talsavio.orchestrator.data.model.response.QueueProcessingResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface MonitoringApi {

    /**
     * top and expand are nullable, and Retrofit leaves out a null option, so getJobs(null, null,
     * f, o) sends only $filter and $orderby.
     */
    @PathOverride("/odata/Jobs")
    @GET("odata/Jobs")
    fun getJobs(
        @Query("\$top") top: Int?, @Query("\$expand") expand: String?,
        @Query("\$filter") filter: String, @Query("\$orderby") orderByName: String
    ): Call<JobsResponse>

    /**
     * Unlike getJobs, every option here is required, so each request carries a $top count.
     */
    @PathOverride("/odata/Alerts")
    @GET("odata/Alerts")
    fun getAlerts(
        @Query("\$filter") filter: String,
        @Query("\$top") number: Int,
        @Query("\$orderby") orderByName: String
    ): Call<AlertsResponse>

    /**
     * The route fixes daysNo=1 and queueDefinitionId=0, so every call asks for the same one-day
     * window with the same queue argument.
     */
    @PathOverride("/odata/QueueProcessingRecords/UiPathODataSvc.RetrieveLastDaysProcessingRecords(daysNo=1,queueDefinitionId=0)")
    @GET("odata/QueueProcessingRecords/UiPathODataSvc.RetrieveLastDaysProcessingRecords(daysNo=1,queueDefinitionId=0)")
    fun getQueueProcessingRecords(): Call<QueueProcessingResponse>

    /**
     * Both stats calls decode their reply as a list of StatModel entries.
     */
    @PathOverride("/api/Stats/GetJobsStats")
    @GET("api/Stats/GetJobsStats")
    fun getJobsStats(): Call<List<StatModel>>

    @PathOverride("/api/Stats/GetSessionsStats")
    @GET("api/Stats/GetSessionsStats")
    fun getSessionsStats(): Call<List<StatModel>>
}
