/*
 * Fetches a release and a queue definition by key. It then creates a queue definition with POST or
 * updates one by key with PUT, and both writes use the same AddQueueRequest body. The write calls
 * return Void, so no identifier of the created definition comes back through them.
 */
package com.talsavio.orchestrator.api.endpoints

import com.talsavio.orchestrator.api.PathOverride
import com.talsavio.orchestrator.data.model.AddQueueRequest
import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.data.model.ReleaseValue

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Release-based queue creation/update endpoints.
 */
interface ReleaseQueueApi {

    @PathOverride("/odata/Releases(-1)")
    @GET("odata/Releases({releaseId})")
    fun getRelease(
        @Path("releaseId") releaseId: Int?
    ): Call<ReleaseValue>

    @PathOverride("/odata/QueueDefinitions(-1)")
    @GET("odata/QueueDefinitions({queueId})")
    fun getQueueDefinition(
        @Path("queueId") queueId: Int?
    ): Call<QueueDefinitionValue>

    @PathOverride("/odata/QueueDefinitions")
    @POST("odata/QueueDefinitions")
    fun createQueueDefinition(
        @Body request: AddQueueRequest
    ): Call<Void>

    /**
     * queueId picks the definition to update; the body has the same shape as the one
     * createQueueDefinition sends.
     */
    @PathOverride("/odata/QueueDefinitions(-1)")
    @PUT("odata/QueueDefinitions({queueId})")
    fun updateQueueDefinition(
        @Path("queueId") queueId: Int?,
        @Body request: AddQueueRequest
    ): Call<Void>
}
