/*
 * Deletes a queue definition by key and reads queue processing data: the current status list
 * filtered by OData, and the records for a number of past days for one queue. The delete returns
 * Void, so only the status shows whether it worked.
 */
package com.talsavio.orchestrator.api.endpoints

import com.talsavio.orchestrator.api.PathOverride
import com.talsavio.orchestrator.data.model.response.QueueProcessingResponse
import com.talsavio.orchestrator.data.model.response.QueuesResponse

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Queue processing, lifecycle and daily report endpoints.
 */
interface QueueProcessingApi {

    /**
     * A null queueDefinitionId makes Retrofit throw while it builds the request, so no request is
     * sent.
     */
    @PathOverride("/odata/QueueDefinitions(-1)")
    @DELETE("odata/QueueDefinitions({id})")
    fun deleteQueueDefinition(
        @Path("id") queueDefinitionId: Int?
    ): Call<Void>

    @PathOverride("/odata/QueueProcessingRecords/UiPathODataSvc.RetrieveQueuesProcessingStatus")
    @GET("odata/QueueProcessingRecords/UiPathODataSvc.RetrieveQueuesProcessingStatus")
    fun getQueueProcessingStatus(
        @Query("\$filter") filter: String?
    ): Call<QueuesResponse>

    /**
     * Both values are path keys inside the function call; daysNo = 7, queueDefinitionId = 3 gives
     * RetrieveLastDaysProcessingRecords(daysNo=7,queueDefinitionId=3).
     */
    @PathOverride("/odata/QueueProcessingRecords/UiPathODataSvc.RetrieveLastDaysProcessingRecords(daysNo={daysNo},queueDefinitionId=-1)")
    @GET("odata/QueueProcessingRecords/UiPathODataSvc.RetrieveLastDaysProcessingRecords(daysNo={daysNo},queueDefinitionId={queueDefinitionId})")
    fun getLastDaysProcessingRecords(
        @Path("daysNo") daysNo: Int,
        @Path("queueDefinitionId") queueDefinitionId: Int
    ): Call<QueueProcessingResponse>
}
