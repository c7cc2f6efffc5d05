/*
 * Reads, updates and deletes one release keyed as odata/Releases({releaseId}). The PATCH sends an
 * UpdateProcessRequest body, and the GET can narrow or expand the single ReleaseValue. Both write
 * calls return Void, so only the status reports the result.
 */
package com.talsavio.orchestrator.api.endpoints

import com.talsavio.orchestrator.api.PathOverride
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.UpdateProcessRequest

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Generic release/process OData endpoints (PATCH, DELETE, GET by ID).
 */
interface ReleaseApi {

    @PathOverride("/odata/Releases(-1)")
    @PATCH("odata/Releases({releaseId})")
    fun patchRelease(
        @Path("releaseId") releaseId: Int?,
        @Body request: UpdateProcessRequest
    ): Call<Void>

    /**
     * A null select or expand leaves that option off the request; releaseId must not be null.
     */
    @PathOverride("/odata/Releases(-1)")
    @GET("odata/Releases({releaseId})")
    fun getRelease(
        @Path("releaseId") releaseId: Int?,
        @Query("\$select") select: String?,
        @Query("\$expand") expand: String?
    ): Call<ReleaseValue>

    @PathOverride("/odata/Releases(-1)")
    @DELETE("odata/Releases({releaseId})")
    fun deleteRelease(
        @Path("releaseId") releaseId: Int?
    ): Call<Void>
}
