/*
 * Declares one Retrofit call that fetches the OData $metadata document and discards its body, so
 * the caller sees only the response status.
 */
package com.talsavio.orchestrator.api.endpoints

import com.talsavio.orchestrator.api.PathOverride
import retrofit2.Call
import retrofit2.http.GET

interface MetadataApi {

    @PathOverride("/odata/metadata")
    @GET("odata/\$metadata")
    fun getMetadata(): Call<Void>
}
