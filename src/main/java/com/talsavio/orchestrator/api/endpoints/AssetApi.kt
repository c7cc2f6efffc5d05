/*
 * Declares Retrofit calls that read one asset by id with an OData $expand option and list the
 * credential stores.
 */
package com.talsavio.orchestrator.api.endpoints

import com.talsavio.orchestrator.api.PathOverride
import com.talsavio.orchestrator.data.model.AssetValue
import com.talsavio.orchestrator.data.model.response.CredentialsResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AssetApi {

    /**
     * assetId fills the {assetId} slot, so 42 gives odata/Assets(42); the PathOverride value has
     * -1 in that slot instead.
     */
    @PathOverride("/odata/Assets(-1)")
    @GET("odata/Assets({assetId})")
    fun getAsset(@Path("assetId") assetId: Int?, @Query("\$expand") expand: String): Call<AssetValue>

    @PathOverride("odata/CredentialStores")
    @GET("odata/CredentialStores")
    fun getCredentialStores(): Call<CredentialsResponse>
}
